package com.pelviren.client;

/**
 * 온라인 도움말 연결 정보
 */
public class XLinkHelp {

  /**
   * 도움말 주소가 설정되어 있는지 알려준다.
   */
  public static boolean isLinkHelp() throws Exception {
    return XSystem.getConfig("helpUrl").length() > 0;
  }
}
