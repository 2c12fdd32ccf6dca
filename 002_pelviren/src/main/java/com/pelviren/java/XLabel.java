/*
 * A JLabel that can act as a link, with an optional underline, link colors and a cursor that
 * changes while the mouse is over it, plus an identifier string and one-time space padding of its
 * text. setLinkStyle turns on the underline before enabling the link, because setLinkEnable
 * ignores the request when customFlag is zero and no underline is set. The mouse-over cursor works
 * through XEvent enter and exit listeners, which are attached at most once per label.
 */
package com.pelviren.java;

import com.pelviren.client.XEvent;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

public class XLabel
  extends JLabel
{
  /**
   * Identifier returned by getNameId, where null reads as an empty string.
   */
  private String nameId = null;
  /**
   * Cursor shown while the mouse is over the label; null turns the change off in
   * setMouseOverCursorChange.
   */
  private Cursor mouseOverCursor = null;
  private boolean underline = false;
  private boolean linkEnable = false;
  /**
   * Set once the enter and exit listeners are attached, so repeated setMouseOverCursor calls don't
   * stack duplicate listeners.
   */
  private boolean mouseOverListening = false;
  public static final Color LINK_ENABLE;
  public static final Color LINK_DISABLE;
  /**
   * True until setText(String, int) has padded the text once; later calls store the text unpadded.
   */
  private boolean padPending = true;
  /**
   * Tag handed to the XEvent enter and exit listeners, set in the static initializer.
   */
  private static String eventTag;
  
  // undoes the XOR obfuscation of a string constant
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // The key repeats every five characters, so position 5 uses the same key as position 0, and
      // running the routine twice gives back the input.
      switch (i % 5)
      {
      case 0: 
        key = 10;
        break;
      case 1: 
        key = 100;
        break;
      case 2: 
        key = 27;
        break;
      case 3: 
        key = 1;
        break;
      default: 
        key = 59;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    // Interning makes equal results share one String instance.
    return new String(chars).intern();
  }
  
  public String getNameId()
  {
    return this.nameId == null ? "" : this.nameId;
  }
  
  public void setMouseOverCursor()
  {
    setMouseOverCursor(Cursor.HAND_CURSOR);
  }
  
  /**
   * The underline is set first because setLinkEnable returns early without it when customFlag is
   * zero; returns this so calls can be chained.
   */
  public XLabel setLinkStyle()
  {
    setUnderline(true);
    setLinkEnable(true);
    return this;
  }
  
  public boolean isLinkEnable()
  {
    return this.linkEnable;
  }
  
  public XLabel() {}
  
  /**
   * Builds a string of len blanks; zero or a negative len gives an empty string.
   */
  private static String spaces(int len)
  {
    StringBuffer sb = new StringBuffer();
    for (int c = 0; c < len; c++) {
      sb.append(" ");
    }
    return sb.toString();
  }
  
  public XLabel(String labelNm)
  {
    this(labelNm, null, null);
  }
  
  public XLabel(String labelNm, String id)
  {
    this(labelNm, id, null);
  }
  
  /**
   * When a template label is given, its text, sizes, location and opacity replace those set from
   * labelNm, and the hand cursor is turned on for mouse-over.
   */
  public XLabel(String labelNm, String id, JLabel lbl)
  {
    super(labelNm);
    this.nameId = id;
    if (lbl != null)
    {
      setText(lbl.getText());
      setSize(lbl.getSize());
      setPreferredSize(lbl.getPreferredSize());
      setMinimumSize(lbl.getMinimumSize());
      setMaximumSize(lbl.getMaximumSize());
      setLocation(lbl.getLocation());
      setOpaque(lbl.isOpaque());
      setMouseOverCursor();
    }
  }
  
  public void setNameId(String nameId)
  {
    this.nameId = nameId;
  }
  
  /**
   * Integer.MIN_VALUE clears the mouse-over cursor but leaves any listeners in place; other values
   * are passed to the Cursor constructor as a cursor type.
   */
  public void setMouseOverCursor(int mouseOverCursor)
  {
    if (mouseOverCursor == Integer.MIN_VALUE)
    {
      this.mouseOverCursor = null;
      return;
    }
    this.mouseOverCursor = new Cursor(mouseOverCursor);
    if (this.mouseOverListening) {
      return;
    }
    this.mouseOverListening = true;
    addMouseListener(XEvent.getMouseEntered(this, eventTag, ""));
    addMouseListener(XEvent.getMouseExited(this, eventTag, ""));
  }
  
  public void setMouseOverCursorChange(String txt)
    throws Exception
  {
    if (this.mouseOverCursor == null) {
      return;
    }
    if (txt.equals(""))
    {
      setCursor(this.mouseOverCursor);
      return;
    }
    if (txt.equals("")) {
      setCursor(XTool.DEFAULT_CURSOR);
    }
  }
  
  public void setUnderline(boolean underline)
  {
    this.underline = underline;
  }
  
  /**
   * The underline is drawn after the label, 4 pixels below the text ascent and as wide as the
   * text. Right-aligned labels anchor it to the right edge, e.g. 60 px of text in a 100 px label
   * gives a line from x 40 to 100.
   */
  public final void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    if (this.underline)
    {
      Graphics2D g2 = (Graphics2D)g;
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      FontMetrics fm = g.getFontMetrics();
      int width = fm.stringWidth(getText());
      int yPosition = fm.getAscent() + 4;
      if (XSystem.customFlag == 0) {
        if (getHorizontalAlignment() != RIGHT) {
          g.drawLine(0, yPosition, width, yPosition);
        } else {
          g.drawLine(getWidth() - width, yPosition, getWidth(), yPosition);
        }
      }
    }
  }
  
  /**
   * With customFlag zero the call is ignored unless the label is underlined, and the cursor is the
   * hand when enabled or the default otherwise. With any other flag the field isn't stored and the
   * cursor type is 1 or 0, but the color still changes.
   */
  public void setLinkEnable(boolean linkEnable)
  {
    int flag = XSystem.customFlag;
    if (flag == 0)
    {
      if (!this.underline) {
        return;
      }
      this.linkEnable = linkEnable;
    }
    int cursorType = linkEnable ? 1 : 0;
    if (flag == 0) {
      cursorType = linkEnable ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR;
    }
    setMouseOverCursor(cursorType);
    setForeground(linkEnable ? LINK_ENABLE : LINK_DISABLE);
  }
  
  /**
   * Only the first call pads. With text position RIGHT the blanks go before the text, otherwise
   * after, e.g. ("Save", 2) gives "  Save" or "Save  ".
   */
  public void setText(String text, int space)
  {
    if (XSystem.customFlag == 0)
    {
      if (this.padPending)
      {
        text = getHorizontalTextPosition() == RIGHT ? spaces(space) + text : text + spaces(space);
        this.padPending = false;
      }
    }
    super.setText(text);
  }
  
  static
  {
    eventTag = decode("");
    // Enabled links are drawn blue (0, 0, 200) and disabled ones gray (100, 100, 100).
    LINK_ENABLE = new Color(0, 0, 200);
    LINK_DISABLE = new Color(100, 100, 100);
  }
}
