package com.pelviren.e3010001.client;

import com.pelviren.client.system.LoginFrameBase;
import com.pelviren.client.system.XMainFrame;

/**
 * 클라이언트 프로그램의 시작: 메인 창을 만들고 로그인 화면을 띄운다.
 * 로그인이 되면 로그인 화면이 메인 창의 exeOpenXWork 를 호출한다.
 */
public class XClientMain {

  public static void main(String[] args) throws Exception {
    XMainFrame mainFrame = new XMainFrame();
    LoginFrameBase.doWork(mainFrame, new LoginFrame());
  }
}
