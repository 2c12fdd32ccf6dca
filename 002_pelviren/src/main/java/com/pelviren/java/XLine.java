/*
 * A JLabel drawn as a fixed-size line, either as a solid colored block or with an etched border.
 * Its actual, minimum, preferred and maximum sizes are all set from one Dimension so layouts can't
 * stretch it, and setWidth applies all four again after changing the width.
 */
package com.pelviren.java;

import com.pelviren.client.XLookFeel;
import com.pelviren.client.XSystem;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.border.LineBorder;

public class XLine
  extends JLabel
{
  public static final int TYPE_DEFAULT = 0;
  public static final int TYPE_COLOR = 1;
  /**
   * One Dimension passed to all four size setters; setWidth changes it in place.
   */
  private Dimension size = null;
  
  public XLine(int wid)
    throws Exception
  {
    this(wid, 1, TYPE_DEFAULT, null);
  }
  
  public XLine(int wid, int hei, int type)
    throws Exception
  {
    this(wid, hei, type, null);
  }
  
  public XLine(int wid, int hei, int type, Color color)
    throws Exception
  {
    super();
    this.size = new Dimension(wid, hei);
    if (XSystem.customFlag == 0)
    {
      if (type == TYPE_COLOR)
      {
        // The default fill is dark gray (80, 80, 80), and a border in the background color keeps
        // the edge the same shade.
        if (color == null) {
          color = XLookFeel.getColor(80, 80, 80);
        }
        setOpaque(true);
        setBackground(color);
        setBorder(new LineBorder(getBackground()));
      }
      else
      {
        // The etched style is one pixel taller than requested, e.g. XLine(200) ends up 200 by 2.
        this.size.height += 1;
        setBorder(XLookFeel.getEtchedBorder());
      }
    }
    else
    {
      setBorder(XLookFeel.getEtchedBorder());
    }
    setSize(this.size);
    setMaximumSize(this.size);
    setPreferredSize(this.size);
    setMinimumSize(this.size);
  }
  
  public void setWidth(int wid)
    throws Exception
  {
    // Keeps the current height, including any extra etched pixel.
    this.size.setSize(wid, this.size.getHeight());
    setSize(this.size);
    setMaximumSize(this.size);
    setPreferredSize(this.size);
    setMinimumSize(this.size);
  }
}
