package com.pelviren.java;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Arrow button of a scrollable bar, square with the given width, optionally with a small arrow.
 */
public class XScrollableBarButton extends BasicArrowButton {

  private int width;
  private boolean smallArrows;

  public XScrollableBarButton(int direction, int width, boolean small) {
    super(direction);
    this.width = width;
    this.smallArrows = small;
  }

  public Dimension getPreferredSize() {
    return new Dimension(width, width);
  }

  public void paintTriangle(Graphics g, int x, int y, int size, int direction, boolean isEnabled) {
    super.paintTriangle(g, x, y, smallArrows ? size / 2 : size, direction, isEnabled);
  }

  public void setSmallArrows(boolean small) {
    this.smallArrows = small;
    repaint();
  }
}
