/*
 * Opens one shared dictionary dialog, set up with the "addr" init parameter, for a text component,
 * and records where the selection lies in that component's text. The dialog is created on first
 * use and then reused. Its target and selection range are refreshed only while
 * XSystem.pendingCount is zero; otherwise the dialog shows again with the previous ones.
 */
package com.pelviren.client.gui;

import com.pelviren.client.XSystem;

import javax.swing.text.JTextComponent;

public class XDlgDictAddr extends XDlgDict {
  private static XDlgDictAddr instance;

  private static String initParam;

  static {
    // Decode the init parameter with a five-byte XOR key
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 56; break;
        case 1: key = 102; break;
        case 2: key = 4; break;
        case 3: key = 19; break;
        default: key = 70; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    initParam = "addr";
    instance = null;
  }

  public XDlgDictAddr() throws Exception {
  }

  public static void doWork(JTextComponent text) throws Exception {
    if (XSystem.pendingCount == 0) {
      if (instance == null) {
        instance = new XDlgDictAddr();
        instance.newClassInitParam(initParam);
      }
      instance.text = text;
      instance.indexStart = text.getSelectionStart();
      instance.indexEnd   = text.getSelectionEnd();
    }
    if (XSystem.pendingCount == 0) {
      // A negative selection start falls back to the caret position, which gives an empty range at
      // the caret.
      if (instance.indexStart < 0) {
        instance.indexStart = text.getCaretPosition();
        instance.indexEnd   = instance.indexStart;
      }
    }
    instance.setVisible(true);
  }

}
