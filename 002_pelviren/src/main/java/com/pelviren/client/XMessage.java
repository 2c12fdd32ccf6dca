/*
 * Shows information, warning, error, yes/no and option dialogs through JOptionPane, using one
 * shared instance. That instance holds the parent component and a default title; getSelf(owner,
 * title) changes both for every later caller. Each message is shown in a read-only text area so
 * its line breaks survive. paneOptions builds an XMessagePane without showing it.
 */
package com.pelviren.client;

import java.awt.Component;
import java.awt.Toolkit;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * 메시지 창(정보, 경고, 오류, 확인, 선택)을 보여준다.
 */
public class XMessage {

  /**
   * Created by the first getSelf call with no parent and the project's message title.
   */
  private static XMessage self = null;

  /**
   * 메시지 창의 부모 창
   */
  private Component owner = null;

  /**
   * 기본 제목
   */
  private String title = "";

  private XMessage(Component owner, String title) {
    this.owner = owner;
    this.title = title == null ? "" : title;
  }

  public static XMessage getSelf() {
    if (self == null) {
      self = new XMessage(null, XSystem.projectMessageTitle);
    }
    return self;
  }

  /**
   * 부모 창과 기본 제목을 정하고 메시지 객체를 돌려준다.
   */
  public static XMessage getSelf(Component owner, String title) {
    // Changes the shared instance, so every later message from any caller uses this parent and
    // title until they are set again.
    getSelf().owner = owner;
    getSelf().title = title == null ? "" : title;
    return self;
  }

  private String title(String title) {
    // A null or empty per-call title falls back to the default.
    return (title == null || title.length() < 1) ? this.title : title;
  }

  public static void beep() {
    Toolkit.getDefaultToolkit().beep();
  }

  /**
   * 여러 줄의 메시지를 보여줄 객체를 만든다.
   */
  public static Object getMessageObject(String msg) {
    // A text area keeps line breaks. It is made read-only, transparent and given the label font so
    // it reads like a label.
    JTextArea text = new JTextArea(msg);
    text.setEditable(false);
    text.setOpaque(false);
    text.setFont(UIManager.getFont("Label.font"));
    return text;
  }

  private void show(String msg, String title, int type) {
    JOptionPane.showMessageDialog(owner, getMessageObject(msg), title(title), type);
  }

  public void msg(String msg, String title) {
    show(msg, title, JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * @param isBeep 메시지를 보이기 전에 소리를 낸다.
   */
  public void msg(String msg, String title, boolean isBeep) {
    if (isBeep) {
      beep();
    }
    msg(msg, title);
  }

  public void war(String msg, String title) {
    show(msg, title, JOptionPane.WARNING_MESSAGE);
  }

  public void err(String msg, String title) {
    show(msg, title, JOptionPane.ERROR_MESSAGE);
  }

  public boolean msgYesNo(String msg, String title) {
    return JOptionPane.showConfirmDialog(owner, getMessageObject(msg), title(title),
        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
  }

  /**
   * @return 누른 선택 항목의 순번 (창을 닫으면 -1)
   */
  public int msgOptions(Object[] message, Object[] options, int defaultIndex, String title) {
    // defaultIndex must index options, or the lookup throws. Closing the dialog returns -1.
    return JOptionPane.showOptionDialog(owner, message, title(title), JOptionPane.DEFAULT_OPTION,
        JOptionPane.PLAIN_MESSAGE, null, options, options[defaultIndex]);
  }

  /**
   * 버튼의 동작을 호출자가 정하는 메시지 창을 만든다 (XMessagePane.display 로 보여준다).
   */
  public XMessagePane paneOptions(Object[] message, Object[] options, int defaultIndex,
                                  boolean isModal, String title, String nameId) {
    // Only built, not shown; the caller sets up its buttons and then calls display.
    XMessagePane pane = new XMessagePane(owner, title(title), isModal, message, options, defaultIndex);
    pane.setName(nameId);
    return pane;
  }
}
