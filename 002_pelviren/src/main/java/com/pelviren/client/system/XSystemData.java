/*
 * Splices the rows of one XRowSet into another, either at the row whose class_id column matches an
 * id or at the end, and throws when the id is not found.
 */
package com.pelviren.client.system;

import com.pelviren.work.XRowSet;

public class XSystemData {

  static public int insertFlag;
  private static String[] texts = new String[2];
  static {
    String[] d = texts;
    char[] cb = "".toCharArray();
    for (int loop = 0, len = cb.length; loop < len; loop++) {
      cb[loop] ^= 
          (loop % 5 == 0? 77: loop % 5 == 1? 113: loop % 5 == 2? 26: loop % 5 == 3? 81: 45);
    }
    d[0] = "class_id";
    cb = "".toCharArray();
    for (int loop = 0, len = cb.length; loop < len; loop++) {
      cb[loop] ^= 
          (loop % 5 == 0? 77: loop % 5 == 1? 113: loop % 5 == 2? 26: loop % 5 == 3? 81: 45);
    }
    d[1] = String.valueOf(cb).intern();
  }

  /**
   * Inserts every row of add into menu: at the row of menuId (or just after it
   * when isAfter is set), or at the end when menuId is null.
   */
  static public XRowSet insertMenuData(XRowSet menu, XRowSet add, String menuId,
      boolean isAfter) throws Exception {
    // A null menuId skips the lookup, and menuRow is then unused because every row goes through
    // the appending insertRow.
    int menuRow = menuId == null ? 0 : menu.findRow(texts[0], menuId);
    if (menuRow < 0) {
      throw new Exception(texts[1] + menuId);
    }
    // Rows of add are read from index 0 until setRowIndex returns false; adding pos keeps their
    // order, so menuRow 3 with isAfter puts two rows at 4 and 5.
    for (int pos = 0; add.setRowIndex(pos); pos++) {
      Object[] objs = add.getRowValues();
      if (menuId != null) {
        menu.insertRow(objs, menuRow + pos + (isAfter ? 1 : 0));
      }
      else {
        menu.insertRow(objs);
      }
    }
    return menu;
  }

  static public XRowSet insertMenuData(XRowSet menu, XRowSet add, String menuId)
      throws Exception {
    return insertMenuData(menu, add, menuId, false);
  }
}
