/*
 * A JFrame base whose work-item handlers do nothing, while isHelp and isWorkItem always return
 * false.
 */
package com.pelviren.java;

import java.util.HashMap;

import javax.swing.JFrame;

public class XMainJFrame
  extends JFrame
{
  public boolean isHelp()
  {
    return false;
  }
  
  public boolean isWorkItem(String itemId)
    throws Exception
  {
    return false;
  }
  
  public void doWorkItem(String itemId)
    throws Exception
  {}
  
  public void doWorkItem(String itemId, HashMap dataMap) throws Exception {}
  
  public void doWorkItem(String itemId, String dataTxt) throws Exception {}
}
