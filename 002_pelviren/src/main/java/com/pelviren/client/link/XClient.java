package com.pelviren.client.link;

import com.pelviren.bjnet.client.RemoteServer;
import com.pelviren.client.XSystem;
import com.pelviren.work.XFio;
import com.pelviren.work.err.XWorkException;

import java.rmi.Naming;
import java.util.HashMap;

/**
 * <p>서버와 통신한다.
 * <p>요청은 HashMap 을 문자열로 직렬화하여 RMI (XServerRMI_Stub) 의 doServer 로 보내고,
 * 응답 문자열을 다시 HashMap 으로 바꾼다. 서버의 오류는 글로 돌아온다 (오류 번호 51).
 */
public class XClient {

  /**
   * 서버 오류 번호: 서버가 오류 메시지를 돌려주었다.
   */
  public static final int ERR_SERVER = 51;

  /**
   * 요청에서 작업 이름을 담는 키 (서버의 XServer.SERVICE)
   */
  public static final String SERVICE = "service";

  /**
   * 로그인 응답에서 받아 요청마다 보내는 사용자 값의 키
   */
  private static final String[] USER_KEYS = {"userId", "userCode", "workStk"};

  private static XClient self = null;

  private int err = 0;

  private String extMsg = "";

  public static XClient getSelf() {
    if (self == null) {
      self = new XClient();
    }
    return self;
  }

  /**
   * 설정 파일의 서버 주소 (rmi://호스트:포트/이름)
   */
  public String getHostList() throws Exception {
    return new StringBuffer("rmi://")
        .append(XSystem.getConfig("serverHost", "localhost"))
        .append(":")
        .append(XSystem.getConfig("serverPort", 8502))
        .append("/")
        .append(XSystem.getConfig("serverName", "XServerRMI")).toString();
  }

  public String getModeName() {
    return "rmi";
  }

  /**
   * 로그인 화면에서 저장한 프록시 서버 (호스트:포트), 없으면 ""
   */
  public String getProxyHost() throws Exception {
    String host = XSystem.sysParam.getString("proxyHost", "");
    return host.length() < 1 ? "" : host + ":" + XSystem.sysParam.getString("proxyPort", "");
  }

  public int getErr() {
    return err;
  }

  public String getExtMsg() {
    return extMsg;
  }

  /**
   * <p>서버의 작업을 호출한다.
   * @param service 작업 이름
   * @param sendMap 보낼 값
   * @return 서버의 응답
   * @throws Exception 통신 오류 또는 서버의 오류 메시지
   */
  public HashMap doWork(String service, HashMap sendMap) throws Exception {
    err = 0;
    extMsg = "";

    HashMap request = new HashMap(sendMap);
    request.put(SERVICE, service);

    // 서버의 Session 이 요청마다 확인하는 프로젝트와 (로그인 후) 사용자
    if (!request.containsKey("projectId")) {
      request.put("projectId", XSystem.getProjectId());
    }
    for (int i = 0; i < USER_KEYS.length; i++) {
      if (!request.containsKey(USER_KEYS[i]) && XSystem.userInfo.containsKey(USER_KEYS[i])) {
        request.put(USER_KEYS[i], XSystem.userInfo.get(USER_KEYS[i]));
      }
    }

    String reply;
    try {
      RemoteServer server = (RemoteServer) Naming.lookup(getHostList());
      reply = server.doServer(XFio.serObjectToString(request));
    }
    catch (Exception e) {
      err = 1;
      throw e;
    }

    Object result = null;
    try {
      result = XFio.serStringToObject(reply);
    }
    catch (Exception e) {
      result = null;
    }
    if (!(result instanceof HashMap)) {
      err = ERR_SERVER;
      extMsg = reply == null ? "" : reply;
      throw new XWorkException(extMsg);
    }
    return (HashMap) result;
  }
}
