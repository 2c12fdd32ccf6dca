/*
 * A JMenuBar that returns its menus cast to XMenu, so menus read through getXMenu must be XMenu
 * instances.
 */
package com.pelviren.java;

import javax.swing.JMenuBar;

public class XMenuBar
  extends JMenuBar
{
  public XMenu getXMenu(int item)
  {
    return (XMenu)super.getMenu(item);
  }
}
