/*
 * JButton whose look depends on XLookFeel.UI_STYLE and the static isButton switch. When isButton
 * is false, the default constructor picks a UI and mouse-over flag by style and adds an unpainted
 * etched border, zero margins, no focus on click and a MouseOverListener; isOpaque then reports
 * false. When isButton is true, construction stops after super() and opacity follows JButton.
 */
package com.pelviren.java;

import com.pelviren.bjnet.client.MouseOverListener;
import com.pelviren.client.XLookFeel;
import com.pelviren.work.XLet;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicButtonUI;

public class XButton2 extends JButton {

  private String nameId = null;
  public String getNameId() {
    return this.nameId == null ? "" : this.nameId;
  }

  public XButton2() {
    super();
    if (XButton2.isButton) {
      return;
    }
    switch (XLookFeel.UI_STYLE) {
      case 1:
      case 8:
        if (XLet.isWINDOWS) {
          setBasicButtonUI();
        }
        break;
      case 7:
        this.isMouseOverHandler = false;
        break;
    }

    // Styles 1, 7 and 8 get a raised etch and every other style a lowered one.
    int etchType =
        (XLookFeel.UI_STYLE == 1) ||
        (XLookFeel.UI_STYLE == 8) ||
        (XLookFeel.UI_STYLE == 7) ? EtchedBorder.RAISED :
                                    EtchedBorder.LOWERED;
    setBorder(new EtchedBorder(etchType));
    setMargin(new Insets(0, 0, 0, 0));
    setBorderPainted(false);
    setRequestFocusEnabled(false);
    addMouseListener(new MouseOverListener(this));
  }

  public boolean isOpaque() {
    if (isButton) {
      return super.isOpaque();
    }
    else {
      return false;
    }
  }

  public void setBasicButtonUI() {
    setUI(new BasicButtonUI());
    this.isMouseOverHandler = true;
  }

  public void setNameId(String id) {
    this.nameId = id;
  }

  public XButton2(Icon icon) {
    this();
    setIcon(icon);
  }

  public void setEnabled(boolean b) {
    super.setEnabled(b);
  }

  public void paint(Graphics g) {
    super.paint(g);
  }

  /**
   * Public flag that is cleared for style 7 and set again by setBasicButtonUI.
   */
  public boolean isMouseOverHandler = true;
  public static boolean isButton = false;
  static {
    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
  }
}
