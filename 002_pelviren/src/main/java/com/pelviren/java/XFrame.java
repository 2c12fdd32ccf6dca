package com.pelviren.java;

import com.pelviren.client.XMessage;

import java.awt.Dimension;

import javax.swing.JInternalFrame;

/**
 * 메인 창의 작업 영역에 열리는 업무 화면의 기본 클래스이다.
 */
public class XFrame extends JInternalFrame {

  /**
   * 업무 화면에서 쓰는 메시지 객체
   */
  public static XMessage xmsg = XMessage.getSelf();

  /**
   * 화면 아이디
   */
  public String nameId = null;

  public XFrame() {
    super("", true, true, true, true);
  }

  /**
   * <p>내용에 맞게 크기를 정한다.
   * @param width 0 보다 크면 이 너비
   * @param height 0 보다 크면 이 높이
   * @param isMinSize true 이면 내용보다 작게 하지 않는다.
   */
  public void viewPack(int width, int height, boolean isMinSize) {
    pack();
    Dimension size = getSize();
    int w = width > 0 ? width : size.width;
    int h = height > 0 ? height : size.height;
    if (isMinSize) {
      w = Math.max(w, size.width);
      h = Math.max(h, size.height);
    }
    setSize(w, h);
  }

  /**
   * 작업 영역보다 크면 작업 영역에 맞춘다.
   */
  public void setViewSize() {
    if (getParent() == null) {
      return;
    }
    Dimension desk = getParent().getSize();
    setSize(Math.min(getWidth(), desk.width), Math.min(getHeight(), desk.height));
  }
}
