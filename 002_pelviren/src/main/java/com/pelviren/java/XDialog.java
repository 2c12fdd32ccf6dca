package com.pelviren.java;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * 레이아웃 패널을 가진 대화상자의 기본 클래스이다.
 */
public class XDialog extends JDialog {

  /**
   * 대화상자 아이디
   */
  public String nameId = null;

  /**
   * 내용 패널과 레이아웃
   */
  public XPanel xbody = null;
  public com.pelviren.client.XLayout xlay = null;

  /**
   * 도움말 아이디
   */
  public String linkHelpId = null;

  /**
   * 대화상자를 연 창
   */
  public Frame parent = null;

  public XDialog(Frame owner, String nameId) throws Exception {
    super(owner);
    this.nameId = nameId;
    xbody = new XPanel();
    xlay = xbody.xlay;
    getContentPane().add(new XScrollPane(xbody));
  }

  /**
   * 내용에 맞게 크기를 정한다.
   */
  public void viewPack() {
    pack();
  }

  public void setLinkHelpId(String helpId) {
    linkHelpId = helpId;
  }
}
