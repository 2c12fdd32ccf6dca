/*
 * Picks and applies the Swing look and feel, then forces a single UI font onto every font default.
 * The style number is saved per project in the system parameters: 0 means the platform look, and n
 * means the n-th installed look. setUIStyle lets the user pick, saves the choice and then calls
 * doSystemUIStyle, which reads the number back, applies the look and then calls doInitUIStyle.
 * doInitUIStyle replaces the fonts and refreshes all open windows. The colour and border fields
 * are shared statics read elsewhere.
 */
package com.pelviren.client;


import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.util.Enumeration;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.FontUIResource;

/**
 * 화면 스타일(Look and Feel), 글꼴, 색상을 관리한다.
 */
public class XLookFeel {

  /**
   * 화면 스타일 번호: 0 시스템 스타일, 1 이상은 설치된 스타일의 순번 + 1
   */
  public static int UI_STYLE = 0;

  /**
   * Name and size given to every FontUIResource default by doInitUIStyle.
   */
  public static String UI_FONT_NAME = "Dialog";
  public static int UI_FONT_SIZE = 12;

  public static boolean IS_XPOS = false;
  public static boolean isChangeEnableBorder = false;

  public static Color EDIT_FONT_COLOR = Color.black;
  public static Color LABEL_FONT_COLOR = new Color(0, 0, 128);
  public static Color ENABLE_BACKGROUND = Color.white;
  public static Color DISABLE_BACKGROUND = new Color(238, 238, 238);
  public static Border ENABLE_BORDER = new LineBorder(new Color(122, 138, 153));
  public static Border DISABLE_BORDER = new LineBorder(new Color(184, 207, 229));

  /**
   * The key includes the project id, so each project keeps its own style.
   */
  private static String uiStyleKey() {
    return XSystem.getProjectId() + ".uiStyle";
  }

  /**
   * 저장된 화면 스타일을 적용한다.
   */
  public static void doSystemUIStyle() throws Exception {
    // Falls back to 0, the platform look, when nothing is stored.
    UI_STYLE = XSystem.sysParam.getInt(uiStyleKey(), 0);
    UIManager.LookAndFeelInfo[] infos = UIManager.getInstalledLookAndFeels();
    // The number is one-based over the installed looks, so with 3 installed, 1 to 3 are valid and
    // 4 or -1 reset to 0.
    if (UI_STYLE < 0 || UI_STYLE > infos.length) {
      UI_STYLE = 0;
    }
    UIManager.setLookAndFeel(UI_STYLE == 0 ? UIManager.getSystemLookAndFeelClassName()
                             : infos[UI_STYLE - 1].getClassName());
    // setLookAndFeel installs fresh defaults, so the fonts have to be replaced after it and not
    // before.
    doInitUIStyle();
  }

  /**
   * 글꼴을 다시 설정하고 열린 창에 현재 스타일을 적용한다.
   */
  public static void doInitUIStyle() throws Exception {
    Enumeration keys = UIManager.getDefaults().keys();
    while (keys.hasMoreElements()) {
      Object key = keys.nextElement();
      Object value = UIManager.get(key);
      // Keeps each font's style, such as bold, and changes only its name and size.
      if (value instanceof FontUIResource) {
        UIManager.put(key, new FontUIResource(UI_FONT_NAME, ((FontUIResource) value).getStyle(),
                                              UI_FONT_SIZE));
      }
    }
    // Window.getWindows includes hidden windows, so they pick up the new look too.
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++) {
      SwingUtilities.updateComponentTreeUI(windows[i]);
    }
  }

  /**
   * <p>화면 스타일을 고르게 하고 적용한다.
   * @param isReset true 이면 묻지 않고 시스템 스타일로 되돌린다.
   * @return 스타일이 바뀌었으면 true
   */
  public static boolean setUIStyle(boolean isReset) throws Exception {
    int style = 0;
    if (!isReset) {
      UIManager.LookAndFeelInfo[] infos = UIManager.getInstalledLookAndFeels();
      JComboBox styles = new JComboBox();
      // The platform look's class name is entry 0 and the installed names follow, so the combo
      // index equals the style number: with Metal and Nimbus installed, index 2 selects infos[1].
      styles.addItem(UIManager.getSystemLookAndFeelClassName());
      for (int i = 0; i < infos.length; i++) {
        styles.addItem(infos[i].getName());
      }
      styles.setSelectedIndex(UI_STYLE);
      // Cancel returns 1 and closing the dialog returns -1; either leaves the style unchanged.
      if (XMessage.getSelf().msgOptions(new Object[] {styles, " "},
          new Object[] {"OK", "Cancel"}, 0, "UI Style") != 0) {
        return false;
      }
      style = styles.getSelectedIndex();
    }
    // Choosing the current style, or resetting when it is already 0, saves and applies nothing.
    if (style == UI_STYLE) {
      return false;
    }
    // Saved before applying, because doSystemUIStyle reads the number back from the parameters.
    XSystem.sysParam.setInt(uiStyleKey(), style);
    doSystemUIStyle();
    return true;
  }

  public static void setFontAndColor(JComponent com, Color color, Font font) {
    com.setForeground(color);
    com.setFont(font);
  }

  public static Color getColor(int r, int g, int b) {
    return new Color(r, g, b);
  }

  public static Border getEmptyBorder(int top, int left, int bottom, int right) {
    return new EmptyBorder(top, left, bottom, right);
  }

  public static Border getEtchedBorder() {
    return new EtchedBorder();
  }

  public static Border getLineBorder(Color color, int thickness, boolean rounded) {
    return new LineBorder(color, thickness, rounded);
  }

  public static Border getLineBorder(int r, int g, int b) {
    return new LineBorder(new Color(r, g, b));
  }
}
