/*
 * Builds the login window, checks the entered credentials and passes a successful login to a main
 * window supplied by the caller. The constructor sets up the frame, an optional startup report and
 * the background panel, then calls initFrame. initFrame rebuilds every row, button and link, and
 * it runs again whenever the language or UI style changes. Handlers are attached by method name
 * through XEvent and XLet.doClassMethod, so those names must keep matching public methods here.
 * doWork(JFrame, LoginFrameBase) must set self and mainWindow before doWork() runs or before
 * doLogin hands over, and proxy, locale and site choices persist in XSystem.sysParam.
 */
package com.pelviren.client.system;

import com.pelviren.client.XEvent;
import com.pelviren.client.XLayout;
import com.pelviren.client.XLookFeel;
import com.pelviren.client.XMessage;
import com.pelviren.client.XMessagePane;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.client.link.XClient;
import com.pelviren.java.XLabel;
import com.pelviren.java.XMainJFrame;
import com.pelviren.java.XPanel;
import com.pelviren.java.XPasswordFieldSQL;
import com.pelviren.java.XScrollPane;
import com.pelviren.java.XTextFieldSQL;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;
import com.pelviren.work.XDate;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * 사용자 로그인 화면 기본 클래스이다.
 *
 * @see com.pelviren.java.XMainJFrame
 */
public abstract class LoginFrameBase extends com.pelviren.java.XMainJFrame {

  /**
   * 클래스에서 사용하는 문자열 테이블
   */
  private static String[] strings = {
      decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
      decodeString(toXorChars("")), "userCode",
      decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
      decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
      decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), "projectId",
      "userId", decodeString(toXorChars("")), decodeString(toXorChars("")),
      "login",
      decodeString(toXorChars("")), "password", decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
      "projectId", "exeOpenXWork", decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
      decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
      decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
      decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
      decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
      decodeString(toXorChars("")), decodeString(toXorChars("")), "loginReport",
      decodeString(toXorChars("")), decodeString(toXorChars("")),
      "proxyHost", decodeString(toXorChars("")), ":",
      "proxyPort", decodeString(toXorChars("")), ",",
      decodeString(toXorChars("")),
      decodeString(toXorChars("")), decodeString(toXorChars("")),
      decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
      decodeString(toXorChars("")), "Center", decodeString(toXorChars("")),
      "com.pelviren.client.system.DasamxLogo", "doCancel", "doShow",
      "com.pelviren.client.system.DasamxLogo", "doWork", decodeString(toXorChars("")),
      decodeString(toXorChars("")), decodeString(toXorChars("")), "exeSetProxyHost", decodeString(toXorChars("")),
      decodeString(toXorChars("")), decodeString(toXorChars("")),
      decodeString(toXorChars("")), "p:",
      "configWork", "doLogin", decodeString(toXorChars("")),
      decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
      "doKeyCtrl", decodeString(toXorChars("")), "serverSites",
      decodeString(toXorChars("")), "setProxyHost", decodeString(toXorChars("")),
      "requestFocus", "keyPressed", "setUiStyle",
      decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
      "setLanguage", decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
      "autoLoginAction", decodeString(toXorChars("")), decodeString(toXorChars("")),
      decodeString(toXorChars("")), decodeString(toXorChars(""))};

  /**
   * 프레임에서 디폴트로 사용되는 Lang 객체이다.
   */
  public final static XLang lang = new XLang((byte) 7, strings[105]);

  /**
   * 실행된 프레임의 인스턴스
   */
  public static LoginFrameBase self = null;

  /**
   * 호출자의 창 인스턴스
   */
  public static JFrame mainWindow = null;

  /**
   * 실행된 프록시 호스트 정보
   */
  public String proxyHost = null;

  /**
   * 언어 선택 사용 여부 플레그
   */
  public boolean loginEnabled = true;

  /**
   * UI Style 선택 사용 여부 플레그
   */
  public boolean uiStyleEnabled = true;

  /**
   * 아이디 텍스트 필드
   */
  public javax.swing.JTextField idField = null;

  /**
   * 비밀번호 텍스트 필드
   */
  public javax.swing.JPasswordField passwordField = null;

  /**
   * 2차 비밀번호 텍스트 필드
   */
  public javax.swing.JPasswordField passwordField2 = null;

  /**
   * 업무 지역 콤보 박스
   */
  public javax.swing.JComboBox siteComboBox = null;

  /**
   * 아이디 입력 줄의 텍스트 라벨
   */
  public javax.swing.JLabel topLabel = null;

  /**
   * 좌측 텍스트 라벨
   */
  public javax.swing.JLabel passwordLabel = null;

  /**
   * 좌측 텍스트 라벨
   */
  public javax.swing.JLabel passwordLabel2 = null;

  /**
   * 로그인 버튼
   */
  public javax.swing.JButton loginButton = null;

  /**
   * 취소 버튼
   */
  public javax.swing.JButton cancelButton = null;

  /**
   * 프록시 설정 라벨
   */
  public XLabel proxyLink = null;

  /**
   * UI Style 설정 라벨
   */
  public XLabel uiStyleLink = null;

  /**
   * 언어 설정 라벨
   */
  public XLabel languageLink = null;

  /**
   * 메세지 박스
   */
  public XMessage messageBox = null;

  /**
   * 레이아웃 패널
   */
  public XLayout layout = null;

  /**
   * 메인 패널
   */
  public XPanel mainPanel = null;

  /**
   * 스크롤 패널
   */
  private XScrollPane scrollPane = null;

  /**
   * 입력 항목에 쓰는 큰 폰트
   */
  public static Font largeFont = null;

  /**
   * 서버 지역 설정 키 값
   */
  public static final String serverSiteKey = XSystem.getProjectId() + ".serverSite";

  /**
   * 서버 언어 설정키 값
   */
  public static final String localeKey = XSystem.getProjectId() + ".locale";

  /**
   * 사이트 설정 정보
   */
  private String siteConfig = null;

  /**
   * 다른 유틸리티 링크 라벨의 X 좌표값
   */
  public int linkX = 0;

  /**
   * 다른 유틸리티 링크 라벨의 Y 좌표값
   */
  public int linkY = 0;

  /**
   * 링크 색상
   */
  public static final Color linkColor = new Color(0, 0, 255);

  /**
   * 링크 폰트
   */
  public static Font linkFont = null;
  
  /**
   * Static flag returned by isFreeVersion; it starts as false.
   */
  public static boolean freeVersion=false;  

  /**
   * <p>생성자
   *
   * <p>기본 아이콘과 배경 이미지로 초기화 작업을 한다.
   *
   * @exception Exception
   */
  public LoginFrameBase()
      throws Exception {
    // Uses the icon and background image names stored in the string table.
    this(strings[40],
         strings[41]);
  }

  /**
   * <p>생성자
   *
   * <p>아이콘과 배경 이미지를 이용하여 프레임을 초기화 한다.
   *
   * @param icon 프레임 아이콘
   * @param backImg 배경 이미지
   * @exception Exception
   */
  public LoginFrameBase(String icon, String backImg) throws Exception {
    // Set before anything else so that XSystem code called during construction, including
    // initFrame, already sees this frame as the main frame.
    XSystem.mainFrame = this;
    setIconImage(XTool.getFrameIconImage(icon));
    setResizable(false);
    // Closing the window calls doCancel by name, which exits the whole process instead of only
    // disposing of the frame.
    addWindowListener(XEvent.getWindowClosing(this, strings[65], null));
    // When the window first opens, the doShow method of DasamxLogo is called by name.
    addWindowListener(XEvent.getWindowOpened(strings[67], strings[66], this));

    // Runs before the panel is built, so any report work, or its 500 ms pause, happens before the
    // login layout appears.
    showReport();

    mainPanel = new XPanel();
    scrollPane = new XScrollPane(mainPanel);
    // layout belongs to mainPanel; initFrame clears and refills it on every rebuild, while
    // mainPanel and scrollPane are created only here.
    layout = mainPanel.xlay;
    mainPanel.setBackground(new Color(200, 200, 199));
    // The image name is prefixed with a table value before it is passed to the panel.
    mainPanel.setBackGroundImage(strings[69] + backImg, 1);
    // Calls the doWork method of DasamxLogo by name, passing this frame, the main panel and a
    // table value.
    XLet.doClassMethod(strings[64], strings[68], new Object[] {this, mainPanel, strings[63]});
    scrollPane.setBorder(new BevelBorder(BevelBorder.LOWERED));
    getContentPane().add(scrollPane, strings[62]);

    // Later rebuilds (reloadUi, setLanguage and the static doWork) call initFrame again without
    // repeating the steps above.
    initFrame();
  }

  /**
   * 실제 로그인 화면을 구성한다.
   * @throws Exception
   */
  public void initFrame() throws Exception {

    /**
     * 프레임에서 사용하는 시스템 인스턴스를 등록한다.
     */
    XSystem.mainFrame = this;

    /**
     * 자바 Swing 스타일을 설정한다.
     */
    if (uiStyleEnabled) {
      // Applies the system look and feel only while style changes are allowed; after a successful
      // login the flag is false.
      com.pelviren.client.XLookFeel.doSystemUIStyle();
    }

    setTitle(XLet.add(com.pelviren.client.XSystem.projectFrameTitle,
                      strings[100], lang.wk(strings[82]), strings[94],
                      com.pelviren.client.XSystem.
                      getProjectVersion()));

    // largeFont is static and is replaced on each rebuild, two points above the configured UI font
    // size.
    largeFont = new Font(com.pelviren.client.XLookFeel.UI_FONT_NAME, Font.PLAIN,
                         com.pelviren.client.XLookFeel.UI_FONT_SIZE + 2);
    
    linkFont = new Font(strings[99], Font.PLAIN, XLookFeel.UI_FONT_SIZE);

    // 저장된 언어 설정을 적용한다.
    int locale = XSystem.sysParam.getInt(localeKey, XLang.getLocale());
    // A locale saved under localeKey overrides the current one, which is also the default; this is
    // how a language picked in setLanguage takes effect after the rebuild.
    XLang.setLocale(locale);
    
    // Reused for each of the three link-hiding settings below: 0 shows the link and any other
    // value hides it.
    int hideLink; // 링크 라벨 표시 설정 값

    /**
     * 화면 빌딩을 위한 레이아웃을 초기화 한다.
     */
    messageBox = XMessage.getSelf(this, com.pelviren.client.XSystem.projectMessageTitle);
    // Removes the components of the previous build so that a rebuild does not stack a second copy
    // of every row.
    layout.clear();
    // Installs doKeyCtrl as the shared XLayout key listener while the layout is built; it is
    // cleared near the end of this method.
    XLayout.keyListener = XEvent.getKeyPressed(this, strings[84], null);
    layout.setInit(35, 55, 110, 120, true);

    /**
     * 레이아웃 설정전 작업을 수행하도록 한다.
     */
    beforeLayout();

    /*
     * 사이트 설정을 읽어 온다.
     */
    siteConfig = XSystem.getConfig(strings[86], null);
    // When serverSites is configured, the site id last saved under serverSiteKey becomes
    // XSystem.serverSiteId, with an empty default.
    if (siteConfig != null) {
      // 저장된 서버 지역 값을 읽어 들인다.
      XSystem.serverSiteId = XSystem.sysParam.getString(serverSiteKey, "");
    }

    // The site row is added first, so it sits above the ID and password rows; without serverSites,
    // siteComboBox is not rebuilt.
    if (siteConfig != null) {
      /**
       * 사이트 콤보박스를 만든다.
       */
      initSiteCombo();
    }

    topLabel = new JLabel(lang.wk(strings[102]));
    topLabel.setFont(largeFont);

    passwordLabel = new JLabel(lang.wk(strings[87]));
    passwordLabel.setFont(largeFont);

    passwordLabel2 = new JLabel(lang.wk(strings[93]));
    passwordLabel2.setFont(largeFont);

    // Clicking the ID label runs configWork, which acts only from the fifth click of a run onward.
    topLabel.addMouseListener(XEvent.getMouseClicked(this, strings[78], null));
    // Each label gets a fixed width of six character widths and right alignment, so the three
    // input fields line up in one column.
    XLayout.setSize(topLabel, XLayout.CHAR_WIDTH * 6,
                    topLabel.getPreferredSize().height);
    topLabel.setHorizontalAlignment(SwingConstants.RIGHT);

    XLayout.setSize(passwordLabel, XLayout.CHAR_WIDTH * 6,
                    passwordLabel.getPreferredSize().height);
    passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);

    XLayout.setSize(passwordLabel2, XLayout.CHAR_WIDTH * 6,
        passwordLabel2.getPreferredSize().height);
    passwordLabel2.setHorizontalAlignment(SwingConstants.RIGHT);

    // The five-click handler on the password label is attached only when the class named by
    // strings[42] exists; exeOpenXWork2 calls the same class.
    if (XLet.isClassName(strings[42])) {
      passwordLabel.addMouseListener(XEvent.getMouseClicked(
          this, strings[96], null, 5));
    }

    /**
     * 아이디, 비밀번호를 설정한다.
     */
    idField = new XTextFieldSQL(10);
    // The fields are recreated on each rebuild, so text typed before a language or style change
    // does not carry over.
    idField.setFont(largeFont);
    passwordField = new XPasswordFieldSQL(10, 20);
    passwordField.setFont(largeFont);
    passwordField2 = new XPasswordFieldSQL(10, 20);
    passwordField2.setFont(largeFont);


    /*
     * 콤보박스, 아이디, 비밀번호 배치
     */

    /* 첫번째줄 배치 */
    if (XSystem.isXEdition()) {
    	// The ID row is laid out only in the X edition; in other editions doLogin sends a fixed
    	// table value as the ID.
    	layout.addCom(topLabel, 0, 0);
    	layout.addComH(topLabel, idField, 5, 0);
    }

    /* 두번쨰 줄 배치 */
    layout.addCom(passwordLabel, 0, 0, 0, (XSystem.isXEdition()) ? 0 : 10);
    // Without the ID row, each password row gets an extra gap of 10 through the last argument of
    // addCom.
    layout.addComH(passwordLabel, passwordField, 5, 0);

    /* 세번쨰 줄 배치 */
    layout.addCom(passwordLabel2, 0, 0, 0, (XSystem.isXEdition()) ? 0 : 10);
    layout.addComH(passwordLabel2, passwordField2, 5, 0);

    if (!XSystem.isXEdition()) {
      // Adds 15 to the inner height of the layout when the ID row is absent.
      layout.innerHeight += 15;
    }

    // The login button runs doLogin by name; the cancel button below runs doCancel, which exits.
    loginButton = com.pelviren.client.XTool.getButton(
    		"",
            " " + lang.wk(strings[80]) + " ", lang.wk(strings[98]), this,
            strings[79], null);

    cancelButton = com.pelviren.client.XTool.getButton(
    		"",
            " " + lang.wk(strings[85]) + " ", lang.wk(strings[81]), this,
            strings[65], null);

    /* 네번째 줄 배치 */
    layout.addComponents(new Object[] {loginButton, XLayout.getXGap(10),
                         cancelButton}, 0, 23, 0);
                       

    /**
     * 아이디와 비밀번호에 키 이벤트를 설정한다.
     */
    idField.addKeyListener(XEvent.getKeyPressed(this, strings[91], strings[20]));
    // The second argument is a tag that keyPressed receives. The ID field's tag moves Enter to
    // passwordField, this field's tag moves it to passwordField2, and the empty tag on the rest
    // makes Enter log in.
    passwordField.addKeyListener(XEvent.getKeyPressed(this, strings[91],
                                               strings[4]));
    passwordField2.addKeyListener(XEvent.getKeyPressed(this, strings[91], ""));
    loginButton.addKeyListener(XEvent.getKeyPressed(this, strings[91], ""));
    cancelButton.addKeyListener(XEvent.getKeyPressed(this, strings[91], ""));

    /**
     * 링크 라벨 배치를 위한 좌표를 결정한다.
     */
    linkX = layout.getWidth() - 15;
    // Links are placed from right to left, starting 15 pixels inside the right edge of the layout
    // and 30 pixels above its bottom.
    linkY = layout.getHeight() - 30;
    
    hideLink = XSystem.getConfig(strings[103], 0);
    if(hideLink == 0) {
	    /**
	     * 프록시 링크를 설정한다.
	     */
	    proxyLink = new XLabel(" " + lang.wk(strings[48]) + " ");
	    proxyLink.setMouseOverCursor(
	        java.awt.Cursor.HAND_CURSOR);
	    proxyLink.setUnderline(true);
	    XLookFeel.setFontAndColor(proxyLink, linkColor, linkFont);
	    proxyLink.addMouseListener(XEvent.getMouseClicked(this, strings[88], null));
	    // Each shown link moves linkX left by its own width before it is placed, then by a
	    // 10-pixel gap. For a layout 400 wide, a proxy link 60 wide lands at x 325 and a next link
	    // 50 wide lands at 265.
	    linkX -= proxyLink.getPreferredSize().width;
	    layout.addComLocation(proxyLink, linkX, linkY, false);
	    linkX -= 10;
    }
    
    hideLink = XSystem.getConfig(strings[89], 0);
    if(hideLink == 0) {
	    /**
	     * UI Style 설정 링크 라벨
	     */
	    uiStyleLink = new XLabel(" " + lang.wk(strings[95]) + " ");
	    uiStyleLink.setUnderline(true);
	    XLookFeel.setFontAndColor(uiStyleLink, linkColor, linkFont);
	    // With style changes disabled, the link takes the disabled color and gets no hand cursor,
	    // yet it still gets the listener; setUiStyle itself returns early in that case.
	    uiStyleLink.setForeground(uiStyleEnabled ? XLabel.LINK_ENABLE :
	                            XLabel.LINK_DISABLE);
	    if (uiStyleEnabled) {
	      uiStyleLink.setMouseOverCursor(
	          java.awt.Cursor.HAND_CURSOR);
	    }
	    uiStyleLink.addMouseListener(XEvent.getMouseClicked(this, strings[92], null));
	    linkX -= uiStyleLink.getPreferredSize().width;
	    layout.addComLocation(uiStyleLink, linkX, linkY, false);
	    linkX -= 10;
    }
    
    hideLink = XSystem.getConfig(strings[104], 0);
    if(hideLink == 0) {
	    /**
	     * 언어 설정 링크 라벨
	     */
	    languageLink = new XLabel(" " + lang.wk(strings[83]) + " ");
	    languageLink.setUnderline(true);
	    XLookFeel.setFontAndColor(languageLink, linkColor, linkFont);
	    // Follows loginEnabled in the same way; setLanguage also checks that flag before doing
	    // anything.
	    languageLink.setForeground(loginEnabled ? XLabel.LINK_ENABLE :
	                               XLabel.LINK_DISABLE);
	    if (loginEnabled) {
	      languageLink.setMouseOverCursor(
	          java.awt.Cursor.HAND_CURSOR);
	    }
	    languageLink.addMouseListener(XEvent.getMouseClicked(this, strings[97], null));
	    linkX -= languageLink.getPreferredSize().width;
	    layout.addComLocation(languageLink, linkX, linkY, false);
	    linkX -= 10;
    }

    /**
     * 초기화 작업 설정 후, 작업을 수행하도록 한다.
     */
    afterInit();
    
    // Resets the static key listener installed at the start of this method.
    layout.keyListener = null;

    // Packs after all rows and links exist, so the centered location is computed from the final
    // size.
    super.pack();
    setLocation(XTool.getScreenCenterPoint(getSize()));

    // The ID field's requestFocus is invoked by name with an extra argument of 400 instead of
    // being called directly.
    XLet.doClassMethod(idField, strings[90], null, 400);
    setVisible(true);
    this.toFront();
    
    // If the DasamxLogo window is still showing, it is pushed behind the login window.
    if (DasamxLogo.getSelf() != null) {
      if (DasamxLogo.getSelf().isVisible()) {
    	  DasamxLogo.getSelf().toBack();
      }
    }
    
    // autoLoginAction is invoked by name last, after the frame is visible, so an override can log
    // in automatically.
    XLet.doClassMethod( this, strings[101], null, 500);
  }

  /**
   * <p>초기화 작업 설정 후, 작업을 수행하도록 확장시킨다.
   */
  public void afterInit() throws Exception {
  }

  /**
   * <p>자동 로그인 작업을 수행하도록 확장시킨다.
   */
  public void autoLoginAction() throws Exception {
  }

  /**
   * <p>레이아웃을 설정하기 전에 수행할 작업을 확장시킨다.
   */
  public void beforeLayout() throws Exception {
  }

  /**
   * <p>레포트 엔진을 이용하여 보고서를 출력한다.
   */
  private void showReport() {
    try {
      // The loginReport setting defaults to 1; only an explicit 0 skips the report.
      if (XSystem.getConfig(strings[46], 1) == 0) {
        return;
      }

      if (!XSystem.isReportEngine()) {
        // Without a report engine, the method pauses 500 ms on the calling thread and returns.
        Thread.sleep(500);
        return;
      }

      java.io.InputStream report = com.pelviren.client.XSystem.getReportFormatUrl(strings[45]).
          openStream();
      JasperPrint jasperPrint;
      try {
        // Fills the report with null parameters and an empty data source of 10 records; the
        // finally block closes the input stream whether or not filling succeeds.
        jasperPrint =
            JasperFillManager.fillReport(report, null,
            new net.sf.jasperreports.engine.JREmptyDataSource(10));
      }
      finally {
        report.close();
      }

      // Creates a JasperViewer for the filled report; the false argument stops the viewer from
      // exiting the application when it closes.
      new net.sf.jasperreports.view.JasperViewer(net.sf.jasperreports.engine.DefaultJasperReportsContext.getInstance(), jasperPrint, false, null, null);
    }
    catch (Exception e) {
      // Any failure ends with a fixed table message on the console and in a message box, followed
      // by XLet.debugEvent; the constructor then carries on.
      String errMsg = strings[47];

      System.out.println(strings[44] + errMsg);
      try {
        // A failing message box must not stop startup, so its exception is swallowed.
        com.pelviren.client.XMessage.getSelf().err(errMsg, "");
      }
      catch (Exception msgErr) {
        // 메시지 박스 오류는 무시한다.
      }

      com.pelviren.work.XLet.debugEvent(e);
    }
  }
  /**
   * 운영하는 사이트 코드 정보를 이용하여 콤보 박스를 구성한다.
   */
  private void initSiteCombo() throws Exception {

    // siteConfig is a comma-separated list, and every entry needs at least three characters
    // because substring(0, 3) is taken from each.
    String sites[] = siteConfig.split(strings[54]);

    /**
     * 앞 세 글자는 코드 값으로 두고, 나머지 부분을 현재 언어로 변환 시킨다.
     */
    for (int i = 0; i < sites.length; i++) {
      String site = sites[i].trim();
      // The first three characters stay as they are and the rest is translated; for example, "01
      // Seoul" becomes "01 " plus the translated name, shown as " 01 Seoul ".
      sites[i] = site.substring(0, 3) +
                 com.pelviren.work.XLang.str(site.substring(3)).trim();
    }
    siteComboBox = new JComboBox();
    siteComboBox.setFont(largeFont);
    for (int i = 0; i < sites.length; i++) {
      String site = sites[i].trim();
      if (site.length() < 2) {
        throw new Exception(strings[55] + site);
      }
      // Items are padded StringBuffers; doLogin reads them back with toString and trim.
      siteComboBox.addItem(new StringBuffer(" ").append(site).append(" "));

      // The item whose first two characters equal the saved site id is preselected; with no match,
      // the combo keeps its default selection.
      if (site.substring(0, 2).equals(com.pelviren.client.XSystem.serverSiteId)) {
        siteComboBox.setSelectedIndex(i);
      }
    }
    XLayout.setSize(siteComboBox,
                    siteComboBox.getPreferredSize().width,
                    siteComboBox.getPreferredSize().height - 4);
    // A single site is shown but cannot be changed.
    siteComboBox.setEnabled(sites.length > 1);

    /**
     * 라벨 만들기 시작
     */
    JLabel label = new JLabel(lang.wk(strings[53]));
    label.setFont(largeFont);
    XLayout.setSize(label, 80, label.getPreferredSize().height);
    label.setHorizontalAlignment(SwingConstants.RIGHT);

    layout.addCom(label, 0, 0);
    layout.addComH(label, siteComboBox, 5, 0);
    // Adds 7 to the inner height after the site row.
    layout.innerHeight += 7;
  }

  /**
   * <P>로그인 작업을 수행한다.
   * <p>아이디, 비밀번호 체크하여 XClient를 이용하여 서버와 통신한다.
   *
   * @throws Exception
   */
  public void doLogin() throws Exception {

    String passwordStr = passwordField.getText();
    String passwordStr2 = passwordField2.getText();
    // Fixed table value used as the ID when the ID row is not shown.
    String idStr = strings[1];
    
    /**
     * XEdition에 따라 ID 입력받을 필요가 유무에 따라 초기 입력값이 정해진다.
     */
    if (XSystem.isXEdition()) {
    	idStr = idField.getText();
    }

    /**
     * 특정 입력이면 설정 값을 초기화 하고 화면을 다시 구성한다.
     */
    if (passwordStr.equals(strings[37]) && passwordStr2.equals("")) {
      // A particular table password with an empty second password does not log in: it stores 0
      // under the project id plus a table suffix and rebuilds the window.
      XSystem.sysParam.setInt(XSystem.getProjectId() + strings[7], 0);
      reloadUi(false);
      return;
    }

    /**
     * 운영 서버 선택 설정 변수에, 선택 된 값을 저장한다.
     */
    if (siteComboBox != null) {
      // Takes the first two characters of the selected item, so " 01 Seoul " gives "01". The value
      // is saved before validation, even when the login then fails.
      XSystem.serverSiteId = siteComboBox.getSelectedItem().toString()
          .trim().substring(0, 2);
    }
    XSystem.sysParam.setString(serverSiteKey, XSystem.serverSiteId);

    // Each of the three values must be 1 to 20 characters long; an empty or overlong value shows
    // an error and stops.
    if (passwordStr.length() < 1 || passwordStr2.length() < 1
        || idStr.length() < 1) {
      messageBox.err(lang.wk(strings[10]), strings[12]);
      return;
    }

    if (passwordStr.length() > 20 || passwordStr2.length() > 20
        || idStr.length() > 20) {
      messageBox.err(lang.wk(strings[0]), strings[12]);
      return;
    }

    // 접속 서버 확인
    if(!isGetWorkHost())
      return;

    // 서버에 보낼 메세지 작성
    HashMap sendMap = new HashMap();
    // Reached only when isGetWorkHost returns true; the base version returns false, so a subclass
    // must override it before any request is sent.
    sendMap.put(strings[2], null);
    sendMap.put(strings[31], null);
    sendMap.put(strings[20], passwordStr);
    sendMap.put(strings[4], passwordStr2);
    // The first password goes under "password", the second under "userCode" and the ID under
    // "userId", with the configured projectId beside them.
    sendMap.put(strings[15], idStr);
    sendMap.put(strings[26], com.pelviren.client.XSystem.getConfig(strings[14]));

    // The locale is sent as a Byte holding the current XLang locale.
    sendMap.put(strings[17], new Byte(com.pelviren.work.XLang.getLocale()));

    sendMap.put(strings[28], com.pelviren.work.XDate.getDate());

    /**
     * 업무 지역 코드가 있으면 함께 보낸다.
     */
    if (XSystem.serverSiteId.length() == 2) {
      sendMap.put(strings[34], XSystem.serverSiteId);
    }

    // 실제 작업 수행
    HashMap recvMap = null;

    sendMap.put(strings[23], com.pelviren.work.XLet.LOCAL_NAME);
    sendMap.put(strings[29], com.pelviren.work.XLet.LOCAL_IP);

    try {
      // A failure is classified by the error code and extended message of the XClient instance;
      // any case other than the two handled below is rethrown to the caller.
      recvMap = XClient.getSelf().doWork(strings[18], sendMap);
    }
    catch (Exception e) {

      /**
       * 서버 오류 51의 경우 메시지만 출력한다.
       */
      if (XClient.getSelf().getErr() == 51 &&
          XClient.getSelf().getExtMsg().startsWith(strings[25])) {
        // Error 51 with an extended message starting with a table prefix only shows the exception
        // message and ends the login.
        messageBox.err(e.getMessage(), "");
        return;
      }

      /**
       * 서버 오류 51의 경우 확인 대화상자를 출력한다.
       */
      if (XClient.getSelf().getErr() == 51 &&
          XClient.getSelf().getExtMsg().equals(strings[3])) {

        // Error 51 with one specific extended message asks for confirmation; declining ends the
        // login.
        if (!messageBox.msgYesNo(XLet.add(e.getMessage(),
                                          "\n", lang.wk(strings[24]), strings[30])
                                 , "")) {
          return;
        }

        /**
         * 확인을 받은 경우 추가 작업을 요청한다.
         */
        XClient.getSelf().doWork(strings[22], sendMap);
        // After confirmation, a second request is sent with the same map and a notice is shown.
        // The method then returns without logging in, and any failure of that request propagates.
        messageBox.msg(new StringBuffer(lang.wk(strings[8]))
                       .append(strings[6]).toString(), "", true);
        return;
      }

      /**
       * 기타 예외사항 처리
       */
      throw e;
    }

    /**
     * 정상 접속된 경우, 접속 후 처리 루틴을 타도록 한다.
     */

    if (XLet.getString(recvMap.get(strings[35])).length() > 5) {
      // A server notice longer than five characters is shown; shorter or missing values are
      // skipped.
      messageBox.msg(XLet.add(strings[32], lang.wk(strings[19]), strings[33],
                              recvMap.get(strings[35]).toString(), strings[5]), "");
    }

    if (XLet.getString(recvMap.get(strings[11])).length() > 5) {

      // The same five-character threshold applies to the error text under another key.
      messageBox.err(XLet.add(strings[32], lang.wk(strings[9]),
                              recvMap.get(strings[11]).toString(), strings[5]), "");
    }

    if (recvMap.containsKey(strings[16])) {
      String licenseDay = recvMap.get(strings[16]).toString();
      // When the reply carries a license day, XDate.getDateDiff compares it with another date in
      // the reply. A difference from 0 to 6 warns, with diff + 1 filled into the message, so 0
      // shows 1 and 6 shows 7; 7 or more, or a negative value, gives no warning.
      int diff = XDate.getDateDiff(recvMap.get(strings[36]).toString(),
                             licenseDay);
      if (diff >= 0 && diff <= 6) {
        messageBox.war(new StringBuffer()
                       .append(lang.wk(strings[13])
                               .replaceFirst(strings[21], String.valueOf(diff + 1)))
                       .append(licenseDay).toString(), "");
      }
    }

    // XSystem에 UserInfo 저장
    com.pelviren.client.XSystem.setUserInfo(recvMap);

    // 로그인 화면을 닫고 메인 창의 작업을 호출한다.
    loginEnabled = false;
    // Clearing both flags disables the language and UI style actions if the frame is shown again.
    uiStyleEnabled = false;
    setVisible(false);
    // Hides the login window and calls exeOpenXWork on mainWindow by name, so mainWindow must have
    // been set by doWork(JFrame, LoginFrameBase).
    XLet.doClassMethod(mainWindow, strings[27], null, 200);
  }
  /**
   * 접속 서버 정보를 확인한다. 하위 클래스에서 확장한다.
   *
   * @return boolean false 작업 취소
   * @throws Exception
   */
  public boolean isGetWorkHost() throws Exception {
    // The default answer cancels; doLogin and exeOpenXWork2 go on only when an override returns
    // true.
    return false;
  }

  /**
   * 프로그램을 종료하도록 한다.
   * @throws Exception
   */
  public void doCancel() throws Exception {
    // Ends the JVM with status 0; closing the window, the cancel button and Escape all lead here.
    System.exit(0);
  }

  /**
   * 프록시 정보 설정 대화상자를 설정한다.
   * @throws Exception
   */
  public void setProxyHost() throws Exception {

    String title = new StringBuilder(lang.wk(strings[70]))
        .append("\n").toString();

    // The dialog shows the saved host and port as "host:port". With no saved host, translated
    // placeholder text takes the place of the host, and the port falls back to a table default.
    String proxyHost = com.pelviren.client.XSystem.sysParam.getString(
        strings[49], "").trim();
    if (proxyHost.length() < 1) {
      proxyHost = lang.wk(strings[74]);
    }
    proxyHost += strings[51] +
        com.pelviren.client.XSystem.sysParam.getString(strings[52], strings[71]);

    final JTextField txtProxyHost = new JTextField(proxyHost);

    // Button labels are padded with the same table value on both sides.
    final JButton btnOk = new JButton(strings[75] + XLang.cls(strings[56]) + strings[75]);
    JButton btnCancel = new JButton(strings[75] + XLang.cls(strings[60]) + strings[75]);

    Object[] options = new Object[] {
                       btnOk, new JLabel(" "), btnCancel};

    Object[] paneArray = new Object[] {
                         XMessage.getMessageObject(title), " ", txtProxyHost, " "};

    // The buttons themselves are the pane options, so OK is handled by the listener added below,
    // which calls exeSetProxyHost with the pane and the text field.
    final XMessagePane pane = XMessage.getSelf().paneOptions(paneArray, options,
        0, true,
        lang.wk(strings[48]), strings[73]);

    /**
     * 확인 버튼을 누릴 때 수행할 작업을 구성한다.
     */
    btnOk.addActionListener(XEvent.getAction(this,
        strings[72], new Object[] {
                           pane, txtProxyHost}));

    pane.display(btnCancel);
    return;
  }

  /**
   * 프록시 정보를 시스템 설정에 기록한다.
   * @param proxyHost String
   * @return boolean
   * @throws Exception
   */
  private boolean saveProxyHost(String proxyHost) throws Exception {
    // An empty value clears only the saved host; the saved port stays as it was.
    if (proxyHost.length() < 1) {
      //초기화 한다.
      com.pelviren.client.XSystem.sysParam.setString(strings[49], "");
    }
    else {
      try {
        String proxyHostArray[] = proxyHost.split(strings[51]);
        if (proxyHostArray[0].equals("") || proxyHostArray[1].equals("")) {
          throw new Exception();
        }
        /**
         * 숫자 변환 검사에 들어간다.
         */
        Integer.parseInt(proxyHostArray[1]);

        /* 기록 한다. */
        com.pelviren.client.XSystem.sysParam.setString(strings[49],
            proxyHostArray[0].trim());
        // Host and port are trimmed and stored separately; because the port is parsed before
        // trimming, spaces around it fail the number check.
        com.pelviren.client.XSystem.sysParam.setString(strings[52],
            proxyHostArray[1].trim());
      }
      catch (Exception e) {
        // Returns false, so exeSetProxyHost keeps the dialog open for another try.
        messageBox.err(lang.wk(strings[50]),
                     lang.wk(strings[48]));
        return false;
      }
    }
    return true;
  }

  /**
   * <p>미리 설정된 인스턴스에 의해 창을 띄우기만 하는 작업
   */
  public static void doWork() throws Exception {
    // Rebuilds and shows the frame held in self, which must already be set.
    self.initFrame();
  }

  /**
   * <p>화면 스타일을 바꾸고 프레임을 다시 구성한다.
   */
  private void reloadUi(boolean changeFont) throws Exception{
    boolean canChangeUI = true;
    if (changeFont) {
      // When the style changes, XLookFeel.setUIStyle decides whether to go on; a false result
      // leaves the window as it is.
      canChangeUI = com.pelviren.client.XLookFeel.setUIStyle(false);
    }

    if (canChangeUI) {
      // The frame is hidden first so that initFrame can rebuild the layout and show it again.
      setVisible(false);
      initFrame();
    }
  }

  /**
   * <p>프로그램의 인터페이스를 변경한다.
   * @throws Exception
   */
  public void setUiStyle() throws Exception {
    // Ignored once a login has succeeded.
    if (!uiStyleEnabled) {
      return;
    }
    reloadUi(true);
  }

  /**
   * <p>프로그램의 언어를 설정한다.
   * <p>선택한 언어가 현재 언어와 다르면 저장하고 화면을 다시 구성한다.
   * @throws Exception
   */
  public void setLanguage() throws Exception {
    // Ignored once a login has succeeded and loginEnabled is false.
    if (!loginEnabled) {
      //창이 접속된 상태가 되어서 UI를 변경할 수 없는 경우
      return;
    }

    // langList holds translated names indexed by language code, and langCode lists the offered
    // codes from configuration, comma-separated with a table default; each code must be a valid
    // index into langList.
    final String langList[] = lang.wk(strings[61]).
        split(strings[54]);
    final int langCode[] = com.pelviren.work.XLet.getIntArray( (com.pelviren.client.
        XSystem.getConfig(strings[57], strings[59])).split(strings[54]));

    JComboBox locales = new JComboBox();
    locales.setFont(largeFont);
    for (int i = 0; i < langCode.length; i++) {
      locales.addItem(langList[langCode[i]]);
    }

    // The current locale is preselected; if it is not offered, the first entry is selected.
    int localePos = com.pelviren.work.XLet.inArray(langCode, XLang.getLocale());
    locales.setSelectedIndex(localePos > -1 ? localePos : 0);

    Object[] options = new Object[] {
                       XLang.cls(strings[56]),
                       new JLabel(" "),
                       XLang.cls(strings[60])};
    Object[] panelArray = new Object[] {
                          new JLabel( (lang.wk(strings[58]) +
                                        com.pelviren.work.XLet.string( " ", 40))),
                          locales, " "};

    // Option 0 is the OK choice, and nothing changes unless a different code is picked.
    if (XMessage.getSelf().msgOptions(panelArray, options, 0,
                                      lang.wk(strings[58])) == 0) {
      if (XLang.getLocale() != langCode[locales.getSelectedIndex()]) {
        // The new code is saved under localeKey and the UI style is reset; initFrame then reads
        // the code back and calls XLang.setLocale.
        com.pelviren.client.XSystem.sysParam.setInt(localeKey,
                                                 langCode[locales.
                                                 getSelectedIndex()]);
                                                 
        setVisible(false);  
        com.pelviren.client.XLookFeel.doInitUIStyle();
        
        initFrame();
      }
    }
  }

  /**
   * <p>서버와 통신하지 않고 강제로 윈도우를 생성하기 위한 목적으로 만든 함수
   * @throws Exception
   */
  public void exeOpenXWork2() throws Exception {

    // 접속 서버 확인
    if(!isGetWorkHost())
      return;

    // Calls the method named by strings[43] on the class named by strings[42] without any login
    // request, but only when isGetWorkHost returns true.
    com.pelviren.work.XLet.doClassMethod(strings[42],
                                      strings[43], null);
  }

  /**
   * <p>Free Version 여부를 반환한다.
   *
   * @return boolean
   */
  public static boolean isFreeVersion() {
    return freeVersion;

  }

  /**
   * <p>입력 필드의 키 이벤트를 처리한다.
   * <p>Enter 키는 다음 입력 필드로 이동하거나 로그인하고, ESC 키는 종료한다.
   */
  public void keyPressed(KeyEvent e, String id) throws Exception {
    // Enter moves from the ID field to the first password, then to the second, and logs in from
    // anywhere else; the tags compared are the ones given in initFrame.
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      if (id.equals(strings[20])) {
        passwordField.requestFocus();
        return;
      }
      if (id.equals(strings[4])) {
        passwordField2.requestFocus();
        return;
      }
      doLogin();
      return;
    }
    // Escape exits through doCancel.
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      doCancel();
    }
  }

  /**
   * <p>라벨을 5번 이상 누르면 설정 작업을 실행한다.
   */
  public void configWork(MouseEvent ev) throws Exception {
    // getClickCount counts quick successive clicks, so only the fifth and later clicks of a run
    // act.
    if (ev.getClickCount() < 5) {
      return;
    }
    // Runs the configuration method by name only when the named class is present.
    if (XLet.isClassName(strings[38])) {
      XLet.doClassMethod(strings[38], strings[39], "");
    }
  }

  /**
   * <p>프록시 정보 대화상자의 입력값을 적용한다.
   */
  public void exeSetProxyHost(XMessagePane pane, JTextField txtData) throws Exception {
    String text = txtData.getText().trim();
    if (text.startsWith(strings[77])) {
      proxyHost = text.substring(2);
      if (proxyHost.length() < 5) {
        proxyHost = null;
      }
      messageBox.msg(strings[76] + proxyHost, "");
      pane.setVisible(false);
      return;
    }
    // Placeholder text closes the dialog without saving; any other text is saved, and the dialog
    // stays open when saving fails.
    if (text.startsWith(lang.wk(strings[74])) || saveProxyHost(text)) {
      pane.setVisible(false);
    }
  }
  
  /**
   * Stores the caller's window and the login instance in the static fields used by doLogin and
   * doWork(), then shows the instance.
   */
  public static void doWork(JFrame mainFrame, LoginFrameBase mainApp)
      throws Exception {
    mainWindow = mainFrame;
    self = mainApp;
    LoginFrameBase.self.setVisible(true);
  }

  public static void doKeyCtrl(KeyEvent ke) throws Exception{
    
      // Only Ctrl plus Delete with no other modifier matches, because the modifiers must equal
      // CTRL_MASK exactly; it hides the DasamxLogo window, which must exist.
      if(ke.getModifiers() == KeyEvent.CTRL_MASK && ke.getKeyCode() == KeyEvent.VK_DELETE){
        
    	  DasamxLogo.getSelf().setVisible(false);
    	  
      }
      
  }
  
    /**
     * 문자열 테이블 복원 1단계: 한 글자짜리 문자열의 첫 글자를 되돌린다.
     */
    private static char[] toXorChars(String p_src) {
        // Changes only a one-character input, whose character is XORed with 0x25; empty and longer
        // arrays come back untouched, and the array is changed in place.
        char[] _src = p_src.toCharArray();
        int length;
        do {
            length = _src.length;
            if (length >= 2 || length == 0) {
                return _src;
            }
        } while (length == 0);
        _src[0] ^= 0x25;
        return  _src;
    }

    /**
     * 문자열 테이블 복원 2단계: 위치별 값으로 각 글자를 되돌린다.
     */
    private static String decodeString(char[] p_chars) {
        int i = 0;
        while (i < p_chars.length) {
            int key;
            // Each character is XORed with one of five values chosen by its position modulo 5:
            // positions 0, 5 and 10 use the first value, positions 1, 6 and 11 use the second, and
            // so on.
            switch (i % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 37;
                    break;
            }
            p_chars[i] = (char) (p_chars[i] ^ key);
            i++;
        }
        // The result is interned, so equal table entries share one String instance.
        return  new String(p_chars).intern();
    }

}
