/*
 * Holds the settings of a bar that scrolls another component, horizontally or vertically, in steps
 * of 4. Its look comes from XScrollableBarUI, and the getters expose the component, orientation,
 * step and arrow size given here.
 */
package com.pelviren.java;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * A bar that scrolls its component with two arrow buttons instead of a scroll bar.
 */
public class XScrollableBar extends JComponent implements SwingConstants {

  private Component component;
  private boolean horizontal;
  private boolean smallArrows;
  private int increment;

  public XScrollableBar(Component comp, int orientation) {
    this.component = comp;
    // Any orientation other than HORIZONTAL counts as vertical.
    this.horizontal = orientation == HORIZONTAL;
    this.smallArrows = true;
    this.increment = 4;
    setUI(XScrollableBarUI.createUI(this));
  }

  public Component getComponent() {
    return component;
  }

  public int getIncrement() {
    return increment;
  }

  public boolean isHorizontal() {
    return horizontal;
  }

  public boolean isSmallArrows() {
    return smallArrows;
  }
}
