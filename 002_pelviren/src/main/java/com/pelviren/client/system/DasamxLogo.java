package com.pelviren.client.system;

import com.pelviren.client.XTool;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

/**
 * 로그인 창 옆에 보이는 로고 창이다.
 */
public class DasamxLogo extends JWindow {

  private static DasamxLogo self = null;

  private DasamxLogo(JFrame owner, Image logo) {
    super(owner);
    getContentPane().add(new JLabel(new ImageIcon(logo)));
    pack();
  }

  public static DasamxLogo getSelf() {
    return self;
  }

  /**
   * <p>로그인 창을 만들 때 로고 창을 준비한다.
   * @param owner 로그인 창
   * @param panel 로그인 창의 패널
   * @param logo 로고 이미지 이름 (비었으면 로고 창이 없다)
   */
  public static void doWork(JFrame owner, JPanel panel, String logo) throws Exception {
    Image image = XTool.getImage(logo);
    if (image == null) {
      return;
    }
    self = new DasamxLogo(owner, image);
  }

  /**
   * 로그인 창이 열리면 로고 창을 그 위에 보인다.
   */
  public static void doShow(JFrame owner) {
    if (self == null) {
      return;
    }
    self.setLocation(owner.getX(), Math.max(0, owner.getY() - self.getHeight()));
    self.setVisible(true);
  }
}
