/*
 * A JMenuItem carrying an identifier string and a public XFrame field.
 */
package com.pelviren.java;

import com.pelviren.client.XSystem;

import javax.swing.JMenuItem;

public class XMenuItem
  extends JMenuItem
{
  private String itemId = null;
  public XFrame linkFrame = null;
  
  public String getId()
  {
    // With customFlag zero an unset id reads as an empty string.
    if ((XSystem.customFlag == 0) && (this.itemId == null)) {
      return "";
    }
    return this.itemId;
  }
  
  public XMenuItem(String labelNm)
  {
    super(labelNm);
  }
  
  public void setId(String itemId)
  {
    this.itemId = itemId;
  }
}
