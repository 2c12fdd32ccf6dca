/*
 * A JMenu carrying an identifier string and a typed accessor for its XMenuItem entries.
 */
package com.pelviren.java;

import com.pelviren.client.XSystem;

import javax.swing.JMenu;

public class XMenu
  extends JMenu
{
  private String menuId = null;
  
  public String getId()
  {
    // With customFlag zero an unset id reads as an empty string.
    if ((XSystem.customFlag == 0) && (this.menuId == null)) {
      return "";
    }
    return this.menuId;
  }
  
  public XMenu(String label)
  {
    super(label);
  }
  
  public XMenuItem getXItem(int item)
  {
    // Throws ClassCastException if the entry at that index is not an XMenuItem.
    return (XMenuItem)super.getItem(item);
  }
  
  public void setId(String menuId)
  {
    this.menuId = menuId;
  }
}
