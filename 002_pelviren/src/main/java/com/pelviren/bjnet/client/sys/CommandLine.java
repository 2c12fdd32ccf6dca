package com.pelviren.bjnet.client.sys;

import com.pelviren.client.link.XClient;
import com.pelviren.work.XLet;

import java.util.HashMap;

/**
 * 서버의 작업을 이름으로 호출한다.
 */
public class CommandLine {

  /**
   * <p>서버 작업을 값 없이 호출한다.
   * @param isException true 이면 오류를 던지고, 아니면 오류를 보여주고 빈 응답을 돌려준다.
   */
  public static HashMap doServerService(String service, boolean isException) throws Exception {
    try {
      return XClient.getSelf().doWork(service, new HashMap());
    }
    catch (Exception e) {
      if (isException) {
        throw e;
      }
      XLet.debugEvent(e);
      return new HashMap();
    }
  }
}
