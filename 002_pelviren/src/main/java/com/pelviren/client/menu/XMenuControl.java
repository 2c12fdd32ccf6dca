/*
 * Builds a Swing menu bar from a row set of menu definitions and finds its items again later.
 * Callers create the row set with createRsMenu and fill it through the add, addLine, addKey,
 * addBar and setExtendId helpers; the add helpers insert rows through addx, and the others change
 * the current row. A row's level places it: level 0 goes on the bar, and a deeper row nests under
 * the nearest earlier row with a lower level. makeMenuBar first runs resolveStates, which sets
 * each row's work state from the permission map and raises each parent to its highest child. It
 * then passes every shown row to addMenuItem, which keeps a map from row number to JMenu so that
 * children can find their parents. getMenuItem walks the finished bar by class ids joined with
 * "/".
 */
package com.pelviren.client.menu;

import com.pelviren.client.XLinkHelp;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.client.system.XMainFrame;
import com.pelviren.work.XField;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;
import com.pelviren.work.XRowSet;

import java.awt.event.ActionListener;
import java.sql.Types;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class XMenuControl {
  public static final byte KEY_SHIFT = 1;
  public static final byte KEY_CTRL = 2;
  public static final byte KEY_META = 4;
  public static final byte KEY_ALT = 8;
  /**
   * A registry node ending in this text marks a separator row rather than a real item.
   */
  public static final String ADD_LINE = "-";
  /**
   * Client property key set on the last item of a submenu when a separator row follows it;
   * addMenuItem reads it to put a separator before the next real item.
   */
  final public static String LINE_ID = decodeString(decodeChars(""));
  public static final int XFRAME = 1;

  public static boolean _skipChecks;

  /**
   * Indexes 0 to 21 hold the column names of the menu row set (see createRsMenu); the later
   * entries are the path separator, lookup prefixes, markers, messages and the permission-map key
   * at index 31.
   */
  private static String[] s = null;

  static {
    s = new String[ 38 ];
    s[ 0 ] = "menu_id";
    s[ 1 ] = "mnemonic";
    s[ 2 ] = "work_state";
    s[ 3 ] = "bar_msg";
    s[ 4 ] = "msg";
    s[ 5 ] = "bar_id";
    s[ 6 ] = "bar_size";
    s[ 7 ] = "registry_node";
    s[ 8 ] = "key_mask";
    s[ 9 ] = "run_as";
    s[ 10 ] = "prompt";
    s[ 11 ] = "level";
    s[ 12 ] = "system";
    s[ 13 ] = "is_break";
    s[ 14 ] = "ctr_name";
    s[ 15 ] = "key";
    s[ 16 ] = "icon";
    s[ 17 ] = "class_id";
    s[ 18 ] = "extend_id";
    s[ 19 ] = "co_number_up";
    s[ 20 ] = "type_is";
    s[ 21 ] = "ctr_type";
    s[ 22 ] = decodeString(decodeChars(""));
    s[ 23 ] = "/";
    s[ 24 ] = decodeString(decodeChars(""));
    s[ 25 ] = decodeString(decodeChars(""));
    s[ 26 ] = decodeString(decodeChars(""));
    s[ 27 ] = decodeString(decodeChars(""));
    s[ 28 ] = decodeString(decodeChars(""));
    s[ 29 ] = decodeString(decodeChars(""));
    s[ 30 ] = decodeString(decodeChars(""));
    s[ 31 ] = "login";
    s[ 32 ] = decodeString(decodeChars(""));
    s[ 33 ] = decodeString(decodeChars(""));
    s[ 34 ] = decodeString(decodeChars(""));
    s[ 35 ] = decodeString(decodeChars(""));
    s[ 36 ] = decodeString(decodeChars(""));
    s[ 37 ] = decodeString(decodeChars(""));
  }

  /**
   * Builds the item for row rowNo, which must be the current row, and attaches it to the bar or to
   * its parent submenu. Type 1 rows become JMenus and are stored in hm under their row number;
   * other rows become plain items. The parent search moves the row cursor, so makeMenuBar sets the
   * index again for each row. caller is cast to ActionListener, so the frame must implement it.
   */
  @SuppressWarnings("unchecked")
  private static void addMenuItem(XRowSet menu, JMenuBar menuBar, int rowNo
      ,HashMap hm
      ,JFrame caller, String helpId) throws Exception {
    JMenu subMenu = null;
    String title = null;
    JMenuItem mi = null;
    boolean isLine = false;
    boolean canDisable = true;
    // Mnemonic and accelerator key are stored as bytes; 0 means none is set.
    char mnemonic = (char) menu.getByte(s[ 1 ]);
    char key = (char) menu.getByte(s[ 15 ]);
    String icon = menu.getString(s[ 16 ]);
    byte levelSave = menu.getByte(s[ 11 ]);

    String reg_node = menu.getString(s[ 7 ]);
    title = reg_node;

    if (menu.getByte(s[ 20 ]) == 1) {
      mi = new JMenu(title);
      hm.put(String.valueOf(rowNo),mi);
      // Menus are never disabled below, so their enabled items stay reachable.
      canDisable = false;
    } else {
      mi = new JMenuItem(title);
      isLine = title.endsWith(ADD_LINE);
      if (!isLine) {
        // The item whose class id matches the frame's help menu id is enabled only when linked
        // help is available.
        if (helpId.equals(menu.getString(s[ 17 ]))) {
          mi.setEnabled(XLinkHelp.isLinkHelp());
        }
      }
    }

    if (mnemonic > 0) {
      mi.setMnemonic(mnemonic);
    }
    if (key > 0) {
      // The key_mask column supplies the modifiers; false builds a key-press stroke, not a
      // key-release one.
      mi.setAccelerator(KeyStroke.getKeyStroke(key, menu.getInt(s[ 8 ]), false));
    }
    if ((icon.equals(""))) {
      // A nested row with no icon of its own gets the default icon name held in s[37].
      if (levelSave > 0) {
        icon = s[ 37 ];
      }
    }
    if (!(icon.equals(""))) {
      mi.setIcon(XTool.getFrameIcon(icon));
    }
    mi.addActionListener((ActionListener) caller);
    // Both ids are copied as client properties so that getMenuItem and getItemString can find the
    // item later.
    mi.putClientProperty(s[ 0 ], menu.getObject(s[ 0 ]));
    mi.putClientProperty(s[ 17 ], menu.getString(s[ 17 ]));

    // State 2 is what resolveStates gives a logged-in user who lacks permission: the item is shown
    // but disabled.
    if (menu.getByte(s[ 2 ]) == 2) {
      if (canDisable) {
        mi.setEnabled(false);
      }
    }
    if (menu.getByte(s[ 11 ]) == 0) {
      menuBar.add(mi);
      return;
    }

    // the parent menu is the nearest row above with a lower level
    for (int i=rowNo-1; ;i--) {
      // No row above has a lower level, so the row has no parent and is left out.
      if (i < 0) {
        return;
      }
      menu.setRowIndex(i);
      if (levelSave > menu.getByte(s[ 11 ])) {
        // hm holds only type 1 rows that were built, so a plain-item parent or a parent that was
        // skipped gives null here.
        subMenu = (JMenu)hm.get(String.valueOf(i));
        break;
      }
    }
    if ((subMenu) == null) {
      if (!isLine) {
        System.out.println(s[ 36 ] + title);
      }
      return;
    }
    if (isLine) {
      // a line marks the last item so that the next item gets a separator
      if (subMenu.getItemCount() < 1) {
        return;
      }
      JMenuItem lastItem = subMenu.getItem(subMenu.getItemCount()-1);
      lastItem.putClientProperty(LINE_ID, "");
      return;
    }

    // The separator is added only when a real item follows the marked one, so a trailing line
    // never shows.
    if (subMenu.getItemCount() > 0) {
      JMenuItem lastItem = subMenu.getItem(subMenu.getItemCount()-1);
      if (lastItem.getClientProperty(LINE_ID) != null) {
        subMenu.addSeparator();
      }
    }
    subMenu.add(mi);
  }

  /**
   * First pass: only type 0 rows (the second test alone decides) get a state. 1 means shown, 2
   * means shown but disabled (when the map holds the login key), and 0 means hidden. A row whose
   * system code is not a customer system keeps the state it already has, which addx set to -1.
   * Second pass, from the bottom up: each nested, non-line row of type 0 or 1 raises its nearest
   * parent to its own state. A parent always lies at a smaller index and is processed later, so a
   * grandchild's 1 reaches the top. For example, item 1 under menu -1 under menu -1 ends with all
   * three at 1.
   */
  private static void resolveStates(XRowSet menu,HashMap hm) throws Exception {
    boolean isLogin = hm.containsKey(s[ 31 ]);
    for (int i = 0; menu.setRowIndex(i); i++) {
      if (menu.getByte(s[ 20 ]) <= 1 && menu.getByte(s[ 20 ]) == 0) {
        int lastState = 0;
        if (!(menu.getString(s[ 12 ]).equals("")) && !(menu.getString(s[ 7 ]).equals(ADD_LINE))) {
          if (!XSystem.isCusSys(menu.getString(s[ 12 ]))) {
            lastState = -1;
          } else if (isPass(hm, menu.getString(s[ 17 ]))) {
            lastState = 1;
          } else if (isLogin) {
            lastState = 2;
          }
        } else {
          // Rows without a system code, and separator rows, are always shown.
          lastState = 1;
        }
        // -1 leaves the column as it was, so the row keeps its earlier state.
        if (lastState != -1) {
          menu.setByte(s[ 2 ], lastState); // WORK STATE
        }
      }
    }

    // a parent menu takes the highest state of its items
    for (int i = menu.getRowCount()-1; i >= 0; i--) {
      menu.setRowIndex(i);
      if (menu.getByte(s[ 20 ]) <= 1) {
        byte levelSave = menu.getByte(s[ 11 ]);
        byte lastState = menu.getByte(s[ 2 ]); // WORK STATE
        if (levelSave > 0 && !menu.getString(s[ 7 ]).endsWith(ADD_LINE)) {
          for (int subI = i-1; subI >= 0; subI--) {
            menu.setRowIndex(subI);
            if (levelSave > menu.getByte(s[ 11 ])) {
              // States are only raised, never lowered, so one permitted child is enough to show
              // its menu.
              if (lastState > menu.getByte(s[ 2 ])) {
                menu.setByte(s[ 2 ], lastState);
              }
              break;
            }
          }
        }
      }
    }
  }

  /**
   * Removes every '-' from a system code, for example "A-B" becomes "AB", while the one-character
   * "-" is kept as it is; null returns null.
   */
  private static String stripDashes(String tmp) throws Exception {
    // single characters are kept as they are
    if (tmp == null || tmp.length() == 1) return tmp;
    char[] ret = tmp.toCharArray();
    StringBuffer out = new StringBuffer();
    for (int i=0; i<ret.length; i++) {
      if (ret[i] != '-') { out.append(ret[i]); }
    }
    return out.toString();
  }

  private static String nullToEmpty(String v) throws Exception {
    if (v == null) { return ""; }
    return v;
  }

  /**
   * Column layout read by every other method here. Level, type and state columns are TINYINT, so
   * they hold byte values, and addx casts level and bar_id to byte.
   */
  public static XRowSet createRsMenu() throws Exception {
    return new XRowSet(new XField[] {
      new XField(s[ 0 ],Types.SMALLINT,0)
      ,new XField(s[ 11 ],Types.TINYINT,0)
      ,new XField(s[ 7 ],Types.VARCHAR,200)
      ,new XField(s[ 17 ],Types.VARCHAR,200)
      ,new XField(s[ 18 ],Types.VARCHAR,20)
      ,new XField(s[ 5 ],Types.TINYINT,0)
      ,new XField(s[ 19 ],Types.TINYINT,0)
      ,new XField(s[ 12 ],Types.VARCHAR,10)
      ,new XField(s[ 16 ],Types.VARCHAR,50)
      ,new XField(s[ 20 ],Types.TINYINT,0)
      ,new XField(s[ 2 ],Types.TINYINT,0)
      ,new XField(s[ 15 ],Types.TINYINT,0)
      ,new XField(s[ 8 ],Types.TINYINT,0)
      ,new XField(s[ 1 ],Types.TINYINT,0)
      ,new XField(s[ 6 ],Types.SMALLINT,0)
      ,new XField(s[ 13 ],Types.TINYINT,0)
      ,new XField(s[ 3 ],Types.VARCHAR,50)
      ,new XField(s[ 21 ],Types.TINYINT,0)
      ,new XField(s[ 14 ],Types.VARCHAR,500)
      ,new XField(s[ 9 ],Types.TINYINT,0)
      ,new XField(s[ 10 ],Types.VARCHAR,50)
      ,new XField(s[ 4 ],Types.VARCHAR,50)
    });
  }

  /**
   * Only a one-character string has its character XORed with a constant; any other length comes
   * back unchanged.
   */
  private static char[] decodeChars(String s) {
    char[] b = s.toCharArray();
    if ( b.length >= 2 || b.length == 0 ) return b;
    b[0] = (char)(b[0]^0x6b);
    return b;
  }

  /**
   * XORs each character with one of five constants chosen by its position modulo 5, then interns
   * the result.
   */
  private static String decodeString(char[] arr) {
    int arrLen, i;
    for ( i=0, arrLen=arr.length; (arrLen=arrLen)>i; i++ ) {
      switch (i%5) {
        case 0: arr[i]=(char)(arr[i]^7); break;
        case 1: arr[i]=(char)(arr[i]^8); break;
        case 2: arr[i]=(char)(arr[i]^106); break;
        case 3: arr[i]=(char)(arr[i]^27); break;
        default: arr[i]=(char)(arr[i]^107);
      }
    }
    return (new String(arr)).intern();
  }

  /**
   * The key is lowercased and trimmed first, so "CLASS_ID " finds class_id; a missing property
   * yields "" and a non-string one fails the cast.
   */
  static public String getItemString(JMenuItem coMnu, String key) throws Exception {
    String itemString = (String) coMnu.getClientProperty(key.toLowerCase().trim());
    return nullToEmpty(itemString);
  }

  /**
   * Splits the path at "/". The first segment is matched against the class ids of the bar's menus,
   * and the last match wins because the loop does not break. Each later segment is looked up in
   * the current menu: a JMenu is entered, and a plain item is returned at once even if more
   * segments follow. For "file/open", the top menu with class id "file" is found, then its item
   * "open". Any unmatched segment gives null.
   */
  static public JMenuItem getMenuItem(JFrame frm, String pathMenuId) throws Exception {
    JMenuBar mBar = null;
    JMenuItem wkItem = null;

    if ((mBar = frm.getJMenuBar()) == null) return null;

    String[] key = pathMenuId.split(s[ 23 ]);
    JMenu mnuItem = null;
    for (int i = 0; i < key.length; i++) {
      if (i == 0) {
        for (int j=0; j<mBar.getMenuCount(); j++) {
          if (getItemString(mBar.getMenu(j), s[ 17 ]).equals(key[i])) {
            mnuItem = mBar.getMenu(j);
          }
        }
      } else {
        JMenu parent = mnuItem;
        for (int j=0; j<mnuItem.getItemCount(); j++) {
          wkItem = mnuItem.getItem(j);
          if (wkItem == null) { continue; }
          if (XLet.getString(wkItem.getClientProperty(s[ 17 ])).equals(key[i])) {
            if (wkItem instanceof JMenu) {
              mnuItem = (JMenu)mnuItem.getItem(j);
              break;
            } else {
              return wkItem;
            }
          }
        }
        // The current menu did not change, so no child matched this segment.
        if (mnuItem == parent) { return null; }
      }
      if (mnuItem == null) { return null; }
    }
    // A path that ends at a menu returns the JMenu itself.
    return mnuItem;
  }

  /**
   * Finds a menu item; if isNewSame is set, a copy of it is returned.
   */
  public static JMenuItem getMenuItem(JFrame coFrame, String pathMenuId, boolean isNewSame) 
    throws Exception{
    // The copy carries text, icon, mnemonic, both id properties and the frame as listener; it gets
    // no accelerator, enabled state or separator marker.
    JMenuItem mi = getMenuItem(coFrame, pathMenuId);
    if (mi == null ) { return null; }
    if (!isNewSame) { return mi; }

    mi.getText().split(s[ 22 ]);
    JMenuItem rt = new JMenuItem(mi.getText());
    rt.setIcon(mi.getIcon());
    rt.setMnemonic(mi.getMnemonic());
    rt.putClientProperty(s[ 17 ], mi.getClientProperty(s[ 17 ]));
    rt.putClientProperty(s[ 0 ], mi.getClientProperty(s[ 0 ]));
    rt.addActionListener((ActionListener)coFrame);
    return rt;
  }

  /**
   * resolveStates must run first because the loop filters on the states it writes. caller must be
   * an XMainFrame and an ActionListener. hm is the permission map, and hmap is a separate
   * row-to-JMenu map for this build. Rows of type 2 or 3 (from add2_1 and add0_1) are never placed
   * on the bar, and rows whose state is 0 or less are skipped.
   */
  public static void makeMenuBar(JFrame caller, XRowSet table_p, HashMap hm)
      throws Exception {
    String helpId = null;

    resolveStates(table_p,hm);

    helpId = XLet.getString(((XMainFrame)caller).getHelpMenuId());
    JMenuBar menuBar = new JMenuBar();
    HashMap hmap = new HashMap();
    caller.setJMenuBar(menuBar);

    for (int i=0; i<table_p.getRowCount(); i++) {
      table_p.setRowIndex(i);
      if (!(table_p.getByte(s[ 20 ]) > 1)) {
        if (!(table_p.getByte(s[ 2 ]) > 0)) { continue; }
        addMenuItem(table_p, menuBar,i,hmap,caller, helpId);
      }
    }
  }

  /**
   * In RD mode every id passes; otherwise the id must be a key of the permission map.
   */
  public static boolean isPass(HashMap hm, String id) throws Exception {
    if ((XSystem.isRD())) return true;
    return hm.containsKey(id);
  }

  public static boolean isPass(HashMap hm, String id, String sys) throws Exception {
    boolean result = isPass(hm, id);
    if (!result) return false;

    // The map value for the id lists the systems in which it may be used; XLet.isFindId checks sys
    // against it.
    String acl = (String)hm.get(id);
    // no value means no further restriction
    if (acl == null) return true;
    return XLet.isFindId(acl, sys);
  }

  public static boolean isFindClassId(XRowSet menu, String classId)
      throws Exception {
    return menu.isFindRow(s[ 17 ], classId);
  }

  /**
   * Builds the control property string from the data map entry of the
   * row's control type and the row's control name.
   */
  public static String getExtProperty(XRowSet menu) throws Exception {
    String prePropertyString = "";
    byte ctrType = menu.getByte(s[ 21 ]);
    if (ctrType > 0) {
      // The data map key is s[32] followed by the control type number, so type 0 gives no prefix.
      prePropertyString = XLet.getString(menu.getDataMap().get(s[ 32 ]+ctrType));
    }
    String propertyString = XLet.getString(menu.getString(s[ 14 ]));
    if (prePropertyString.length() > 0 && propertyString.length() > 0) {
      return new StringBuffer(prePropertyString).append("")
          .append(propertyString).toString();
    }
    return new StringBuffer().append(prePropertyString)
        .append(propertyString).toString();
  }

  /**
   * Top-level menu: level 0, type 1, no system code.
   */
  public static void add0(XRowSet menu, String mnemonic,String registry_node,String class_id
      , String icon) throws Exception {
    addx(menu, 0, null, mnemonic, registry_node, class_id, 0
        , icon, 0, null, 1, 0);
  }
  public static void add1(XRowSet menu, int level, String mnemonic,String registry_node
      ,String class_id, String icon) throws Exception {
    // A submenu given no icon falls back to the name in s[33].
    if (icon == null) icon = s[ 33 ];

    addx(menu, level, null, mnemonic, registry_node, class_id, 0
        , icon, 0, null, 1, 0);
  }
  public static void add1(XRowSet menu, int level, String mnemonic,String registry_node,String class_id)
      throws Exception {
    add1(menu, level, mnemonic, registry_node, class_id, null);
  }


  /**
   * Plain items (type 0). The overloads without a system argument use systemDefault.
   */
  static public void add2(XRowSet menu, int level, String system,String mnemonic
      ,String registry_node,String class_id, int bar_id
      ,String icon, int coNumberUp ) throws Exception {
    addx(menu, level, system, mnemonic, registry_node, class_id, bar_id
        , icon, 0, null, 0, coNumberUp);
  }
  static public void add2(XRowSet menu, int level,String mnemonic
      ,String registry_node,String class_id, int bar_id
      ,String icon, int coNumberUp ) throws Exception {
    addx(menu, level, systemDefault, mnemonic, registry_node, class_id, bar_id
        , icon, 0, null, 0, coNumberUp);
  }

  public static void add2(XRowSet menu, int level, String system,String mnemonic
      ,String registry_node,String class_id, int bar_id
      ,String icon) throws Exception {
    addx(menu, level, system, mnemonic, registry_node, class_id, bar_id
        , icon, 0, null, 0, 0);
  }
  public static void add2(XRowSet menu, int level,String mnemonic
      ,String registry_node,String class_id, int bar_id
      ,String icon) throws Exception {
    addx(menu, level, systemDefault, mnemonic, registry_node, class_id, bar_id
        , icon, 0, null, 0, 0);
  }

  /**
   * Must be a single character; setSystemDefault ignores null and any other length.
   */
  static public String systemDefault = "S";

  public static void add2(XRowSet menu, int level, String system,String mnemonic
      ,String registry_node,String class_id, int bar_id
      ,String icon, int ctrType, String ctrName) throws Exception {
    add2(menu, level, system, mnemonic, registry_node, class_id, bar_id
        , icon, ctrType, ctrName, 0);
  }
  public static void add2(XRowSet menu, int level,String mnemonic
      ,String registry_node,String class_id, int bar_id
      ,String icon, int ctrType, String ctrName) throws Exception {
    add2(menu, level, systemDefault, mnemonic, registry_node, class_id, bar_id
        , icon, ctrType, ctrName, 0);
  }

  public static void add2(XRowSet menu, int level, String system,String mnemonic
      ,String registry_node,String class_id, int bar_id
      ,String icon, int ctrType, String ctrName, int coNumberUp) throws Exception {
    // The class id with dots turned into underscores, such as "a.b" into "a_b", replaces the given
    // icon when a frame icon of that name exists. The eight-argument overloads, which addLine uses
    // with a null class id, go straight to addx and do no such lookup.
    String stmp = class_id.replace('.', '_');
    if (XTool.isFrameIcon(stmp)) icon = stmp;

    addx(menu , level  ,system ,mnemonic  ,registry_node ,class_id
        ,bar_id  ,icon ,ctrType  ,ctrName  ,0 , coNumberUp);
  }
  public static void add2(XRowSet menu, int level,String mnemonic
      ,String registry_node,String class_id, int bar_id
      ,String icon, int ctrType, String ctrName, int coNumberUp) throws Exception {
    add2(menu, level, systemDefault, mnemonic, registry_node, class_id, bar_id
        , icon, ctrType, ctrName,coNumberUp);
  }

  static public void setSystemDefault(String cs) {
    if (cs == null || cs.length() != 1) { return; }
    systemDefault = cs;
  }

  public static void addLine(XRowSet menu, int level, String system) throws Exception {
    add2(menu, level, system, null, ADD_LINE, null, 0, null);
  }

  public static void addLine(XRowSet menu, int level) throws Exception {
    // An empty system code makes resolveStates show the line without any permission check.
    add2(menu, level, "", null, ADD_LINE, null, 0, null);
  }

  public static void addLineS(XRowSet menu, int level) throws Exception {
    add2(menu, level, s[ 35 ], null, ADD_LINE, null, 0, null);
  }

  /**
   * Type 3 row whose state is forced to 1 on the row just inserted; makeMenuBar never puts it on
   * the bar.
   */
  public static void add0_1(XRowSet menu, String mnemonic,String registry_node
      ,String class_id, String icon) throws Exception {
    addx(menu, 0, null, mnemonic, registry_node, class_id, 0
        , icon, 0, null, 3, 0);
    menu.setByte(s[ 2 ], 1);
  }

  /**
   * Type 2 row, forced to state 1 like add0_1 and likewise kept off the bar.
   */
  public static void add2_1(XRowSet menu, int level, String system, String mnemonic
      , String registry_node, String class_id, int bar_id
      , String icon) throws Exception {
    addx(menu, level, system, mnemonic, registry_node, class_id, bar_id
        , icon, 0, null, 2, 0);
    menu.setByte(s[ 2 ], 1);
  }

  /**
   * Every add helper ends here, and only this method inserts rows. The displayed text is worked
   * out first, then the prompt and message looked up by class id; a lookup that ends in the s[28]
   * marker counts as missing. After that the new row is filled in. Its work state starts at -1
   * until resolveStates runs.
   */
  public static void addx(XRowSet menu, int level, String system,String mnemonic
      ,String registry_node,String class_id, int bar_id
      ,String icon, int ctrType, String ctrName, int typeIs, int coNumberUp) throws Exception {
    // Separator text is stored unchanged.
    if (!registry_node.endsWith(ADD_LINE)) {
      // A leading "#" means the text is used literally, without the "#".
      if (registry_node.startsWith("#")) {
        registry_node = registry_node.substring(1);
      } else {
        String tmp = null;
        tmp = XLang.menu(s[ 30 ] + class_id);
        if (tmp.startsWith("")
            && tmp.endsWith(s[ 28 ])) {
          // For a result ending in the marker, the row keeps its own node text run through
          // XLang.str and wrapped in s[26] and s[27]; any other non-empty result replaces the node
          // text.
          registry_node = s[ 26 ] + XLang.str(registry_node) + s[ 27 ];
        } else if (!tmp.equals("")) {
          registry_node = tmp;
        }
      }
    }

    String prompt = null;
    prompt = XLang.menu(s[ 25 ]+class_id);
    if (prompt.startsWith("")
        && prompt.endsWith(s[ 28 ])) prompt = null;

    String msg = null;
    msg = XLang.menu(s[ 24 ]+class_id);
    if (msg.startsWith("")
        && msg.endsWith(s[ 28 ])) msg = null;

    boolean use_run_as = false;
    // A leading "*" sets the run_as flag and is removed before the class id is stored.
    if (class_id != null && class_id.startsWith("*")) {
      use_run_as = true;
      class_id = class_id.substring(1);
    }

    // The setters below, and later calls to addKey, addBar, setWork or the one-argument
    // setExtendId, act on this new row.
    menu.insertRow();
    menu.setByte(s[ 11 ], (byte)level);
    menu.setStringNull(s[ 12 ], stripDashes(system));
    menu.setStringNull(s[ 7 ], registry_node);
    menu.setStringNull(s[ 17 ], class_id);
    menu.setByte(s[ 5 ], (byte)bar_id);
    menu.setStringNull(s[ 16 ], icon); /* picture name */
    menu.setByte(s[ 19 ], coNumberUp);
    if (nullToEmpty(mnemonic).length() > 0) {
      // Only the first character is kept, stored as a byte, and addMenuItem casts it back to char.
      menu.setByte(s[ 1 ], (byte) mnemonic.charAt(0)); // mnemonic
    }
    if (ctrType > 0) menu.setByte(s[ 21 ], (byte)ctrType); /* control property */
    menu.setStringNull(s[ 14 ], ctrName); /* control property */
    if (typeIs > 0) menu.setByte(s[ 20 ], (byte)typeIs);
    menu.setByte(s[ 2 ], -1);
    menu.setBoolean(s[ 9 ], use_run_as);
    menu.setStringNull(s[ 10 ], prompt);
    menu.setStringNull(s[ 4 ], msg);
    // Class ids starting with the s[29] prefix get co_number_up 1, overriding the coNumberUp
    // argument.
    if (class_id != null && class_id.startsWith(s[ 29 ])) setWork(menu, 1);
  }

  /**
   * Writes to the current row, so it must follow the add call for the item; mask becomes the
   * KeyStroke modifiers in addMenuItem.
   */
  public static void addKey(XRowSet menu, String key, int mask) throws Exception {
    menu.setByte(s[ 15 ], (byte) key.charAt(0)); // key
    menu.setByte(s[ 8 ], (byte)mask);
  }

  /**
   * Sets the bar size, break flag and bar message of the current row.
   */
  public static void addBar(XRowSet menu, int size, int is_break, String msg) throws Exception {
    menu.setShort(s[ 6 ], size);
    menu.setByte(s[ 13 ], is_break);
    menu.setString(s[ 3 ], msg);
  }

  public static void addBar(XRowSet menu, int size) throws Exception {
    addBar(menu, size, 0, null);
  }

  public static void setWork(XRowSet menu, int coNumberUp) throws Exception {
    menu.setByte(s[ 19 ], coNumberUp);
  }

  /**
   * Sets extend_id on every row whose class id is in classIds, including repeated ids, and then
   * restores the cursor. It then throws, listing every requested id that matched no row. Rows that
   * matched have already been changed when this happens.
   */
  public static void setExtendId(XRowSet menu, String[] classIds, String ctExtendId)
      throws Exception {
    int cur = menu.getRowIndex();
    int i = 0;
    String class_id = "";
    StringBuffer msg = new StringBuffer();
    String[] passed = new String[0];
    while (menu.setRowIndex(i)) {
      class_id = menu.getString(s[ 17 ]);
      if (XLet.isInArray(classIds, class_id)) {
        menu.setString(s[ 18 ], ctExtendId);
        if (!XLet.isInArray(passed, class_id)) {
          passed = XLet.addArray(passed, class_id);
        }
      }
      i++;
    }
    menu.setRowIndex(cur);
    for (int j = 0; j < classIds.length; j++) {
      if (!XLet.isInArray(passed, classIds[j]))
        msg.append(classIds[j]).append("");
    }
    if (msg.length() > 0) {
      throw new Exception(s[ 34 ] + msg.toString());
    }
  }

  public static void setExtendId(XRowSet menu, String classIds, String ctExtendId) throws Exception {
    setExtendId(menu, new String[]{classIds}, ctExtendId);
  }

  /**
   * Uses the current row's class id, so every row sharing that id is updated.
   */
  public static void setExtendId(XRowSet menu, String ctExtendId) throws Exception {
    String classId = menu.getString(s[ 17 ]);
    setExtendId(menu, classId, ctExtendId);
  }
}
