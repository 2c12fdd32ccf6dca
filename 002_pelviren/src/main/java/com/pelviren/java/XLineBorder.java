/*
 * A line border that draws its rings in a cycling list of colors, with insets fixed at 3 pixels
 * left and right whatever the thickness.
 */
package com.pelviren.java;

import com.pelviren.client.XSystem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.LineBorder;

public class XLineBorder
  extends LineBorder
{
  private Color[] colors = null;
  /**
   * Public and returned by both getBorderInsets overloads, so changing it affects every component
   * using this border; the Insets passed in is ignored.
   */
  public Insets insets = new Insets(0, 3, 0, 3);
  
  public java.awt.Insets getBorderInsets(Component c)
  {
    return this.insets;
  }
  
  public java.awt.Insets getBorderInsets(Component c, java.awt.Insets insets)
  {
    return this.insets;
  }
  
  public XLineBorder(Color[] colors, int thickness, boolean roundedCorners)
  {
    // The base border gets no color because paintBorder takes colors from the array, which must be
    // non-null and non-empty.
    super(null, thickness, roundedCorners);
    this.colors = colors;
  }
  
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
    Color oldColor = g.getColor();
    int colorIndex = -1;
    int count = this.colors.length - 1;
    
    int i = 0;
    // With customFlag zero, one ring is drawn per unit of thickness, each one pixel further in;
    // e.g. thickness 3 with two colors paints rings 0, 1, 2 in colors 0, 1, 0.
    for (; (XSystem.customFlag != 0) || (i < this.thickness); i++)
    {
      colorIndex++;
      if (XSystem.customFlag == 0)
      {
        // cycle through the colors, one per ring
        if (colorIndex > count) {
          colorIndex = 0;
        }
        g.setColor(this.colors[colorIndex]);
        if (this.roundedCorners)
        {
          g.drawRoundRect(x + i, y + i, width - i - i - 1, height - i - i - 1, this.thickness, this.thickness);
          continue;
        }
      }
      g.drawRect(x + i, y + i, width - i - i - 1, height - i - i - 1);
    }
    g.setColor(oldColor);
  }
}
