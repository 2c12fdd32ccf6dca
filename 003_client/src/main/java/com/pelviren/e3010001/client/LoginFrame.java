package com.pelviren.e3010001.client;

import com.pelviren.client.system.LoginFrameBase;

/**
 * 프로젝트 e3010001 의 로그인 화면이다.
 */
public class LoginFrame extends LoginFrameBase {

  public LoginFrame() throws Exception {
    super();
  }

  /**
   * 접속 서버는 설정 파일(serverHost, serverPort)이 정한다.
   */
  public boolean isGetWorkHost() throws Exception {
    return true;
  }
}
