/*
 * Builds Swing pieces for client screens: images and frame icons from classpath resources, buttons
 * whose clicks call a named method through XEvent.getAction, tip labels, centred window positions
 * and file choosers. doOpenView and doRemoteReference send a HashMap request through
 * XClient.doWork and wrap the reply with XRowSet.getRowSet. doOpenView also shows the rows in a
 * table dialog and copies back the ones the user picks.
 */
package com.pelviren.client;

import com.pelviren.client.edit.XEText;
import com.pelviren.java.XButton;
import com.pelviren.java.XButton2;
import com.pelviren.java.XLabel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

/**
 * 화면 작업에 쓰는 도구 모음 (버튼, 아이콘, 화면 위치, 파일 선택)
 */
public class XTool {

  public static final Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
  public static final Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);

  /**
   * 이미지 리소스 경로
   */
  public static final String IMAGE_PATH = "/com/pelviren/client/image/";

  /**
   * 프레임 아이콘 리소스 경로
   */
  public static final String ICON_PATH = "/com/pelviren/client/icon/";

  /**
   * <p>이미지를 읽는다.
   * @param name 이미지 이름 ('/' 로 시작하면 클래스 경로의 절대 위치)
   * @return 이름이 비었으면 null
   * @throws Exception 이미지가 없을 때
   */
  public static Image getImage(String name) throws Exception {
    if (name == null || name.length() < 1) {
      return null;
    }
    // Example: "logo.gif" resolves to "/com/pelviren/client/image/logo.gif", while
    // "/other/logo.gif" is used as given.
    URL url = XTool.class.getResource(name.startsWith("/") ? name : IMAGE_PATH + name);
    if (url == null) {
      throw new Exception(name);
    }
    return new ImageIcon(url).getImage();
  }

  private static URL getFrameIconUrl(String name) {
    if (name == null || name.length() < 1) {
      return null;
    }
    // ".gif" is always appended, so "save" becomes "/com/pelviren/client/icon/save.gif". A missing
    // resource gives null, and the icon getters pass that null on.
    return XTool.class.getResource(ICON_PATH + name + ".gif");
  }

  public static boolean isFrameIcon(String name) {
    return getFrameIconUrl(name) != null;
  }

  public static Icon getFrameIcon(String name) {
    URL url = getFrameIconUrl(name);
    return url == null ? null : new ImageIcon(url);
  }

  public static Image getFrameIconImage(String name) {
    URL url = getFrameIconUrl(name);
    return url == null ? null : new ImageIcon(url).getImage();
  }

  /**
   * <p>누르면 target 의 method 를 data 로 호출하는 버튼을 만든다.
   */
  public static XButton getButton(String icon, String text, String tip, Object target,
                                  String method, Object data) throws Exception {
    // A null or empty tip leaves no tool tip; XEvent.getAction routes the click to target's method
    // with data.
    XButton button = new XButton(method, text, getFrameIcon(icon));
    if (tip != null && tip.length() > 0) {
      button.setToolTipText(tip);
    }
    button.addActionListener(XEvent.getAction(target, method, data));
    return button;
  }

  public static XButton2 getButton2(String icon, String text, Object target, String method,
                                    Object data) throws Exception {
    XButton2 button = new XButton2(getFrameIcon(icon));
    button.setNameId(method);
    if (text != null) {
      button.setText(text);
    }
    button.addActionListener(XEvent.getAction(target, method, data));
    return button;
  }

  /**
   * @param size 버튼 크기 "가로,세로" (하나만 있으면 정사각형)
   */
  public static XButton2 getButton2(String icon, String text, Object target, String method,
                                    Object data, String size) throws Exception {
    XButton2 button = getButton2(icon, text, target, method, data);
    // size must not be null. "24" gives 24x24 and "40, 20" gives 40x20 because the parts are
    // trimmed; non-numeric parts throw NumberFormatException from Integer.parseInt.
    String[] wh = size.split(",");
    int w = Integer.parseInt(wh[0].trim());
    int h = wh.length > 1 ? Integer.parseInt(wh[1].trim()) : w;
    button.setPreferredSize(new Dimension(w, h));
    // Setting both the preferred and the actual size lets the button show at that size whether or
    // not a layout manager sizes it.
    button.setSize(w, h);
    return button;
  }

  public static XButton2 getViewButton(String icon, String tip, Object target, String method,
                                       Object data) throws Exception {
    XButton2 button = getButton2(icon, null, target, method, data);
    if (tip != null && tip.length() > 0) {
      button.setToolTipText(tip);
    }
    // Sized to its preferred size so it has bounds even when it is placed without a layout
    // manager.
    button.setSize(button.getPreferredSize());
    return button;
  }

  public static XButton2 getViewButton(String icon, Object target, String method, Object data)
      throws Exception {
    return getViewButton(icon, (String) null, target, method, data);
  }

  /**
   * 편집 항목의 도구 버튼(위, 아래 키로 누름)이 되는 버튼을 만든다.
   */
  public static XButton2 getViewButton(String icon, XEText edit, Object target, String method,
                                       Object data) throws Exception {
    // data 가 작업 버튼이면 그 버튼을 누른다 (method 는 편집 항목 이름)
    XButton2 button = data instanceof AbstractButton
        ? getViewButton(icon, (String) null, data, "doClick", null)
        : getViewButton(icon, (String) null, target, method, data);
    edit.setToolButton(button);
    return button;
  }

  /**
   * 편집 항목 옆에 붙는 설명 라벨을 만든다.
   */
  public static XLabel getTipLabel(String tip) throws Exception {
    XLabel label = new XLabel(tip);
    label.setSize(label.getPreferredSize());
    return label;
  }

  /**
   * 주어진 크기의 창을 화면 가운데 둘 위치
   */
  public static Point getScreenCenterPoint(Dimension size) {
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    // Clamped at zero, so a window larger than the screen starts at the top-left edge. Example: a
    // 1920x1080 screen and an 800x600 size give (560, 240).
    return new Point(Math.max(0, (screen.width - size.width) / 2),
                     Math.max(0, (screen.height - size.height) / 2));
  }

  /**
   * 창을 메인 창의 가운데에 둔다.
   */
  public static void setMainFrameCenter(Component com) {
    // The screen centre is the fallback. It is replaced only when the main frame is showing,
    // because getLocationOnScreen throws for a component that is not on screen.
    com.setLocation(getScreenCenterPoint(com.getSize()));
    if (XSystem.mainFrame != null && XSystem.mainFrame.isShowing()) {
      Point p = XSystem.mainFrame.getLocationOnScreen();
      Dimension fs = XSystem.mainFrame.getSize();
      Dimension cs = com.getSize();
      // Example: a main frame at (100, 50) sized 1000x800 and a 400x300 window give (400, 300).
      com.setLocation(Math.max(0, p.x + (fs.width - cs.width) / 2),
                      Math.max(0, p.y + (fs.height - cs.height) / 2));
    }
  }

  private static String getChooser(Component parent, String path, int mode) {
    JFileChooser chooser = new JFileChooser(path);
    chooser.setFileSelectionMode(mode);
    // Preselects the given path so the dialog opens on it.
    if (path != null && path.length() > 0) {
      chooser.setSelectedFile(new java.io.File(path));
    }
    // Cancelling, closing the dialog or an error all return null.
    if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
      return null;
    }
    return chooser.getSelectedFile().getPath();
  }

  /**
   * @return 고른 디렉토리, 구분자로 끝난다 (취소하면 null)
   */
  public static String getOpenDirChooser(Component parent, String path) {
    String dir = getChooser(parent, path, JFileChooser.DIRECTORIES_ONLY);
    // Example: "/home/u/docs" becomes "/home/u/docs/". A path that already ends in the separator,
    // and a cancelled null, pass through unchanged.
    return dir == null || dir.endsWith(java.io.File.separator) ? dir : dir + java.io.File.separator;
  }

  /**
   * @return 고른 파일 (취소하면 null)
   */
  public static String getOpenFileChooser(Component parent, String path) {
    return getChooser(parent, path, JFileChooser.FILES_ONLY);
  }

  /**
   * <p>서버 서비스 viewId 의 보기 목록(작업 view)을 창에 보이고 고른 행들을 돌려준다.
   * @param list 서비스에 보낼 조건 (HashMap 이면 함께 보낸다)
   * @param isMulti 여러 행을 고를 수 있다
   * @return 고른 행들 (취소하면 null)
   */
  public static com.pelviren.work.XRowSet doOpenView(String viewId, Object list, boolean isMulti) throws Exception {
    // Copies the caller's map so that adding the "work" key leaves it unchanged; any other list
    // type sends only the work key.
    java.util.HashMap send = list instanceof java.util.HashMap ? new java.util.HashMap((java.util.HashMap) list) : new java.util.HashMap();
    send.put("work", "view");
    final com.pelviren.work.XRowSet rs = com.pelviren.work.XRowSet.getRowSet(
        com.pelviren.client.link.XClient.getSelf().doWork(viewId, send));
    final com.pelviren.work.XField[] fields = rs.getFields();
    javax.swing.JTable table = new javax.swing.JTable(new javax.swing.table.AbstractTableModel() {
      // The model holds no data of its own. Each getValueAt moves the shared row cursor of rs, so
      // the row set's position changes whenever the table paints.
      public int getRowCount() { return rs.getRowCount(); }
      public int getColumnCount() { return fields.length; }
      public String getColumnName(int col) { return com.pelviren.work.XLang.str(fields[col].getName()); }
      public Object getValueAt(int row, int col) {
        rs.setRowIndex(row);
        return rs.getObject(col);
      }
    });
    table.setSelectionMode(isMulti ? javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
                                   : javax.swing.ListSelectionModel.SINGLE_SELECTION);
    javax.swing.JScrollPane scroll = new javax.swing.JScrollPane(table);
    scroll.setPreferredSize(new Dimension(600, 300));
    // Anything but OK, including closing the dialog, returns null.
    if (javax.swing.JOptionPane.showConfirmDialog(XSystem.mainFrame, scroll, "",
        javax.swing.JOptionPane.OK_CANCEL_OPTION, javax.swing.JOptionPane.PLAIN_MESSAGE) != javax.swing.JOptionPane.OK_OPTION) {
      return null;
    }
    com.pelviren.work.XRowSet result = new com.pelviren.work.XRowSet(fields);
    // Selected indices map straight to rs rows because the table has no sorter. Pressing OK with
    // nothing selected gives an empty result.
    int[] rows = table.getSelectedRows();
    for (int i = 0; i < rows.length; i++) {
      rs.setRowIndex(rows[i]);
      result.insertRow(rs.getRowValues());
    }
    // Moves the cursor before the first row so the caller starts reading from the beginning.
    result.beforeFirst();
    return result;
  }

  /**
   * <p>서버 서비스 referKey 에 코드들의 레퍼런스(작업 reference)를 묻는다.
   * @param keyCode 따옴표로 싼 코드들 ('A','B')
   * @return 찾은 행들
   */
  public static com.pelviren.work.XRowSet doRemoteReference(String keyCode, String referKey) throws Exception {
    java.util.HashMap send = new java.util.HashMap();
    send.put("work", "reference");
    // keyCode is sent unchanged under "key_code", e.g. "'A','B'".
    send.put("key_code", keyCode);
    return com.pelviren.work.XRowSet.getRowSet(com.pelviren.client.link.XClient.getSelf().doWork(referKey, send));
  }
}
