/*
 * Holds the client's process-wide state in static fields: the main window and its desktop, the
 * system and per-user parameter files, the login user map, the menu rows and the server site. The
 * static initializer reads the classpath properties file through config(), which caches it, then
 * sets the window titles and opens the system parameter file. setUserInfo must run after login
 * before any user getter or userParam is used, because those read the map it stores and the file
 * it opens.
 */
package com.pelviren.client;

import com.pelviren.java.XMainJFrame;
import com.pelviren.work.XLet;
import com.pelviren.work.XRowSet;
import com.pelviren.work.XValueFile;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Properties;

/**
 * 클라이언트 프로그램의 시스템 정보(설정 파일, 사용자 정보, 메인 창)를 관리한다.
 */
public class XSystem {

  /**
   * 클라이언트 설정 파일 (클래스 경로의 리소스)
   */
  public static final String CONFIG_FILE = "/pelviren-client.properties";

  /**
   * 메인 창 인스턴스
   */
  public static XMainJFrame mainFrame = null;

  /**
   * 메인 창의 작업 영역
   */
  public static XDesk mainDesk = null;

  /**
   * 시스템 설정 값 (로컬 설정 파일)
   */
  public static XValueFile sysParam = null;

  /**
   * 사용자별 설정 값 (로그인 후)
   */
  public static XValueFile userParam = null;

  /**
   * 로그인 응답으로 받은 사용자 정보
   */
  public static HashMap userInfo = new HashMap();

  /**
   * 메뉴 데이터
   */
  public static XRowSet rsMenu = null;

  /**
   * 선택된 서버 지역 코드
   */
  public static String serverSiteId = "";

  /**
   * Filled from the projectFrameTitle and projectMessageTitle config keys in the static block;
   * they stay empty when the config cannot be read.
   */
  public static String projectFrameTitle = "";
  public static String projectMessageTitle = "";

  public static int customFlag = 0;
  public static int lastCode = 0;
  public static int pendingCount = 0;
  public static boolean switchFlag = false;
  public static int debugLevel = 0;

  /**
   * 마지막 입력 시간
   */
  public static long lastIdleTime = System.currentTimeMillis();

  private static Properties config = null;

  static {
    // Any failure, such as a missing config resource, only goes to XLet.debugEvent, so the class
    // still loads, with empty titles and sysParam left null.
    try {
      projectFrameTitle = getConfig("projectFrameTitle", "");
      projectMessageTitle = getConfig("projectMessageTitle", "");
      // With no sysParamFile key, the file is a hidden name in the user's home, e.g. projectId
      // "abc" gives "<home>/.abc.properties".
      sysParam = new XValueFile(getConfig("sysParamFile",
          System.getProperty("user.home") + File.separator + "." + getProjectId() + ".properties"));
    }
    catch (Exception e) {
      XLet.debugEvent(e);
    }
  }

  /**
   * 작업 영역: 최대화된 창이 있는지 알려준다.
   */
  public static class XDesk extends javax.swing.JDesktopPane {
    /**
     * True only when there is a selected internal frame and it is maximized; no selection gives
     * false.
     */
    public boolean isMaxFrame() {
      javax.swing.JInternalFrame frame = getSelectedFrame();
      return frame != null && frame.isMaximum();
    }
  }

  private static Properties config() throws Exception {
    // Loads lazily and stores the result only after a full read, so a missing resource throws with
    // CONFIG_FILE as the message and the next call tries again.
    if (config == null) {
      Properties prop = new Properties();
      InputStream in = XSystem.class.getResourceAsStream(CONFIG_FILE);
      if (in == null) {
        throw new Exception(CONFIG_FILE);
      }
      try {
        prop.load(in);
      }
      finally {
        in.close();
      }
      config = prop;
    }
    return config;
  }

  public static String getConfig(String key, String dftVal) throws Exception {
    // The default comes back whenever the key is absent, and the result is trimmed, so "  x "
    // reads as "x"; null comes back only when the key is missing and dftVal is null.
    String value = config().getProperty(key, dftVal);
    return value == null ? null : value.trim();
  }

  public static String getConfig(String key) throws Exception {
    return getConfig(key, "");
  }

  public static int getConfig(String key, int dftVal) throws Exception {
    return XLet.getInt(getConfig(key, String.valueOf(dftVal)), dftVal);
  }

  public static String getProjectId() {
    // Any config failure yields "", so callers that build names or paths get an empty id instead
    // of an exception.
    try {
      return getConfig("projectId");
    }
    catch (Exception e) {
      return "";
    }
  }

  public static String getProjectVersion() throws Exception {
    return getConfig("projectVersion");
  }

  /**
   * 프로젝트 패키지의 클래스 이름을 돌려준다.
   */
  public static String getClass(String name) throws Exception {
    // Example: projectId "abc" and name "Main" give "com.pelviren.abc.client.Main".
    return "com.pelviren." + getProjectId() + ".client." + name;
  }

  /**
   * X Edition 여부 (설정 xEdition): 로그인 창에서 아이디를 입력받는다.
   */
  public static boolean isXEdition() {
    // On only when xEdition reads above zero; an absent key or unreadable config gives false.
    try {
      return getConfig("xEdition", 0) > 0;
    }
    catch (Exception e) {
      return false;
    }
  }

  public static boolean isReportEngine() {
    return XLet.isClassName("net.sf.jasperreports.engine.JasperFillManager");
  }

  public static URL getReportFormatUrl(String name) throws Exception {
    // reportPath defaults to "/report/", so the name "sales.jasper" is looked up as
    // "/report/sales.jasper"; a missing resource throws with the name as the message.
    URL url = XSystem.class.getResource(getConfig("reportPath", "/report/") + name);
    if (url == null) {
      throw new Exception(name);
    }
    return url;
  }

  public static void setLastIdleTime() {
    lastIdleTime = System.currentTimeMillis();
  }

  /**
   * 로그인 응답으로 받은 사용자 정보를 저장한다.
   */
  public static void setUserInfo(HashMap info) throws Exception {
    // The map must be stored before userParam is built, since getUserId reads it; the user file
    // uses the same path as sysParam, keyed by user id.
    userInfo = info;
    userParam = new XValueFile(getConfig("sysParamFile",
        System.getProperty("user.home") + File.separator + "." + getProjectId() + ".properties"),
        getUserId());
  }

  private static String info(String key) {
    return XLet.getString(userInfo.get(key));
  }

  public static String getUserId() {
    return info("userId");
  }

  public static String getUserName() {
    return info("userName");
  }

  public static String getCusId() {
    return info("cusId");
  }

  public static String getCusTitle() {
    return info("cusTitle");
  }

  public static String getCusSys() {
    return info("cusSys");
  }

  public static String getSerialNo() {
    return info("serialNo");
  }

  public static boolean isUserAdmin() {
    return XLet.getInt(userInfo.get("userAdmin"), 0) > 0;
  }

  public static boolean isRD() {
    return XLet.getInt(userInfo.get("isRD"), 0) > 0;
  }

  public static boolean isPassCtrl(String ctrl) {
    // Administrators pass every control; other users pass when ctrl occurs as a substring of
    // passCtrl, so "AB" passes both "B" and "AB".
    return isUserAdmin() || info("passCtrl").indexOf(ctrl) > -1;
  }

  public static String getWorkStk(boolean isException) throws Exception {
    String stk = info("workStk");
    if (isException && stk.length() < 1) {
      throw new Exception("workStk");
    }
    return stk;
  }

  public static void setWorkStk(String stk) {
    userInfo.put("workStk", stk);
  }

  public static boolean isWorkStkEdit() {
    return XLet.getInt(userInfo.get("isWorkStk"), 0) > 0;
  }

  /**
   * 고객 시스템 구분에 주어진 글자 중 하나가 있는지 알려준다.
   */
  public static boolean isCusSys(String key) {
    String cus = getCusSys();
    // A null or empty key gives false. Example: cusSys "AC" with key "BC" matches at 'C'.
    if (key == null || key.length() < 1) {
      return false;
    }
    for (int k = 0; k < key.length(); k++) {
      if (cus.indexOf(key.charAt(k)) > -1) {
        return true;
      }
    }
    return false;
  }

  public static boolean isCusSys(int key) {
    // The int is searched as a character code, so isCusSys('A') looks for the letter A.
    return getCusSys().indexOf(key) > -1;
  }
}
