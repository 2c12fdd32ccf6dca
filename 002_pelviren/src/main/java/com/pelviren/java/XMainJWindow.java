/*
 * A JWindow base with three doWorkItem overloads, taking an item id alone, with a map or with
 * text, all doing nothing.
 */
package com.pelviren.java;

import java.util.HashMap;

import javax.swing.JWindow;

public class XMainJWindow
  extends JWindow
{
  public void doWorkItem(String itemId)
    throws Exception
  {}
  
  public void doWorkItem(String itemId, HashMap dataMap) throws Exception {}
  
  public void doWorkItem(String itemId, String dataTxt) throws Exception {}
}
