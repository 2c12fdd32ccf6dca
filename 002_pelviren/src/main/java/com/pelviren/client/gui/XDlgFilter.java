/*
 * Shows a modal dialog for editing a filter as up to three condition rows, and provides static
 * helpers for filter strings and a per-key quick list kept in the user parameters. doWork builds a
 * new dialog and makes it the static current one. populate then strips the outer parentheses,
 * splits the visible filter into "logic(condition" parts and adds one FilterRow per part. exeOk
 * joins the rows' parts, wraps the result in parentheses and hides the dialog; exeClear leaves no
 * result. Because the dialog is modal, doWork returns only after one of these has hidden it. The
 * rows array, current and enterCount are static and shared by every dialog.
 */
package com.pelviren.client.gui;

import com.pelviren.bjnet.client.FilterRow;
import com.pelviren.client.XLayout;
import com.pelviren.client.XLookFeel;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.client.edit.XEText;
import com.pelviren.java.XButton;
import com.pelviren.java.XDialog;
import com.pelviren.java.XFrame;
import com.pelviren.work.XField;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;

import java.awt.Color;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;

public class XDlgFilter extends XDialog {
  /**
   * Set when the dialog closes through exeOk or exeClear, by comparing the result with
   * initialFilter.
   */
  private boolean changed = false;
  /**
   * Result of the dialog: the packed filter after exeOk, null after exeClear.
   */
  private String  filterText = null;
  private String  initialFilter = null;
  private XEText filterField = null;

  private static String[] strings = {decode(prepare("")), "yyyy-MM-dd", decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")), ")", "(", decode(prepare("")), " ", "LIKE", decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), "exeAdd",
      decode(prepare("")), "exeClear", decode(prepare("")), "exeOk",
      decode(prepare("")), decode(prepare("")), "setVisible",
      decode(prepare("")), decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")), decode(prepare("")), "\\)", "\\(", "AND",
      "OR", decode(prepare(""))};

  /**
   * Shared by every dialog and created lazily, so at most three conditions exist; exeAdd ignores
   * further additions.
   */
  private static FilterRow[] rows = new FilterRow[3];
  public static final XLang lang = new XLang((byte) 7, strings[41]);

  public static final int TYPE_STRING    = 1;
  public static final int TYPE_NUMBER    = 2;
  public static final int TYPE_DATE      = 3;
  public static final int TYPE_TIME      = 4;
  public static final int TYPE_DATE_TIME = 5;
  public static final int TYPE_YYYY      = 6;
  public static final int TYPE_YYYY_MM   = 7;
  public static final int TYPE_MM_DD     = 8;

  public static final String[] LINK_ARRAY  = lang.wk("AND,OR").split(",");
  public static final String[] DELIM_ARRAY = lang.wk(decode(prepare(""))).split(strings[2]);
  /**
   * Operators come in pairs, each bracketed form followed by its bare form, from = through LIKE.
   */
  public static final String[] LOG_ARRAY   = lang.wk("(=),=,(<>),<>,(>),>,(>=),>=,(<),<,(<=),<=,(LIKE),LIKE").split(",");

  /**
   * Number of rows in use; rows at or past this index are left over from earlier dialogs and are
   * ignored.
   */
  public int count = 0;
  /**
   * Holds the hidden filter passed to populate, and is handed to each row as its field list.
   */
  public String fldName = null;

  private XButton okButton     = null;
  private XButton clearButton  = null;
  private XButton addButton    = null;
  private XButton cancelButton = null;
  private XButton helpButton   = null;

  private boolean hasInitial = false;

  /**
   * Dialog that exeEnterKeyPress acts on; it is set by doWork and cleared when any dialog is
   * hidden.
   */
  private static XDlgFilter current = null;
  /**
   * Counts consecutive Enter presses; any other key resets it.
   */
  private static int enterCount = 0;

  private XDlgFilter() throws Exception {
    super(XSystem.mainFrame, strings[27]);
    setTitle(lang.wk(strings[33]));

    xbody.setBackground(getBackgroundColor());

    filterField = new XEText(lang.wk(strings[24]), 25);

    // The method names exeOk, exeClear, exeAdd and setVisible are passed along with argument
    // arrays that match those methods' parameters.
    okButton = XTool.getButton(null, XLang.cls(strings[22]), null, this, strings[25], null);
    clearButton= XTool.getButton(null, XLang.cls(strings[29]), null, this, strings[23], null);
    addButton = XTool.getButton(null, lang.wk(strings[31]), null, this, strings[21], new Object[]{"", XLet.Boolean(true)});
    cancelButton= XTool.getButton(null, XLang.cls(strings[35]), null, this, strings[28], XLet.Boolean(false));
    helpButton = XTool.getButton(null, XLang.cls(strings[26]), null, strings[30], strings[32], strings[34]);
  }

  /**
   * Fills the dialog with one row per condition of the given filter and shows it modally.
   */
  private void populate(String hiddenFilter, String visibleFilter, String firstFilter) throws Exception {
    // Resets the state left by a previous run, because rows and layout are rebuilt on every call.
    changed = false;
    hasInitial = firstFilter != null;
    count = 0;
    fldName = hiddenFilter;

    visibleFilter = getFilterDelPack(XLet.getString(visibleFilter));
    // For example "(AND(a=1)OR(b=2))" loses its outer parentheses and splits on ")" into "AND(a=1"
    // and "OR(b=2", giving two rows.
    String[] filterArray = visibleFilter.split(strings[37]);
    for (int i = 0; i < filterArray.length; i++) {
      if (filterArray[i].trim().length() > 0) exeAdd(filterArray[i], false);
    }
    // Guarantees at least one row, so rows[0] can be laid out below.
    if (count == 0) exeAdd("", false);

    xlay.clear();
    xlay.setInit(20, 25, 30, 30);
    if (hasInitial) {
      filterField.setValue(firstFilter);
      xlay.add(filterField, 0, 0, 20, 0);
      xlay.innerHeight += 5;
    }

    xlay.addCom(rows[0], 0, 0);
    for (int i = 1; i < count; i++) {
      // Each row is placed under the one before it.
      if (rows[i] != null) xlay.addComV(rows[i - 1], rows[i], 0, 0);
    }

    xlay.addComponents(new Object[] {okButton, clearButton, addButton, strings[36], cancelButton, helpButton}, 0, 10);

    setResizable(false);
    setModal(true);
    viewPack();
    setLinkHelpId(strings[34]);
    XTool.setMainFrameCenter(this);
    // Blocks until the dialog is hidden, because it was made modal above.
    setVisible(true);
  }

  private static void saveParam(Object key, String value) throws Exception {
    XSystem.userParam.setString(paramKey(key), value);
  }

  private static String loadParam(Object key) throws Exception {
    return XSystem.userParam.getString(paramKey(key), "");
  }

  /**
   * Builds the user parameter key from the name id of a frame or dialog, or from the object itself.
   */
  private static String paramKey(Object key) throws Exception {
    if (key instanceof XFrame) key = ((XFrame)key).nameId;
    if (key instanceof XDialog) key = ((XDialog)key).nameId;
    // The suffix keeps quick-list entries apart from other parameters saved under the same name.
    return key.toString() + strings[0];
  }

  public String getFirstString() throws Exception {
    if (filterField == null) return null;
    return filterField.getText().trim();
  }

  public boolean isChange() throws Exception {
    return changed;
  }

  public void exeClear() throws Exception {
    filterText = null;
    changed = isModified();
    // Hiding the dialog releases the modal wait in populate and also clears current.
    this.setVisible(false);
    if (filterField != null) filterField.setText("");
  }

  /**
   * Whether the current filter differs from the initial one, ignoring surrounding blanks.
   */
  private boolean isModified() {
    // Null and blank count as equal, so clearing an empty filter does not report a change.
    if (!(filterText == null ? "" : filterText.trim()).equals(initialFilter == null ? "" : initialFilter.trim()))
      return true;
    return false;
  }

  public void exeOk() throws Exception {
    filterText = "";
    for (int i = 0; i < count; i++) {
      if (rows[i] != null) filterText += rows[i].getFilterPart();
    }

    // Drops anything before the first parenthesis, so the result starts at the first row's
    // condition.
    int k = filterText.indexOf('(');
    if (k > -1) filterText = filterText.substring(k);
    // The result is wrapped in one pair of parentheses, for example "AND(a=1)" becomes
    // "(AND(a=1))".
    filterText = getFilterAddPack(filterText);

    changed = isModified();
    this.setVisible(false);
  }

  public String getFilterString() throws Exception {
    return XLet.getString(filterText);
  }

  public static final Color getBackgroundColor() throws Exception {
    return XLookFeel.getColor(219, 219, 255);
  }

  /**
   * Turns square brackets outside of quoted text into round ones.
   */
  private static String convertBrackets(String filter) throws Exception {
    // Strings shorter than two characters are returned unchanged.
    if (filter.length() < 2) return filter;

    char old = ' ';
    int sqlN = 0;
    int dupN = 0;
    char[] temp = filter.toCharArray();
    for (int j = 0; j < temp.length; j++) {
      char tag = temp[j];
      // A quote preceded by a backslash is not counted, so an odd count means the scan is inside
      // quoted text, where brackets are left alone.
      if (tag == '\'') {
        if (old != '\\') sqlN++;
      } else if (tag == '[' && (sqlN % 2) == 0 && dupN >= 0) {
        dupN++;
        temp[j] = '(';
      } else if (tag == ']' && (sqlN % 2) == 0 && dupN > 0) {
        dupN--;
        temp[j] = ')';
      }
      old = tag;
    }

    return new String(temp);
  }

  /**
   * First decoding step: a one-character string is masked on its own.
   */
  private static char[] prepare(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) chars[0] ^= 0x52;
    return chars;
  }

  /**
   * Second decoding step: XOR with a five-byte key.
   */
  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 109; break;
        case 1: key = 10; break;
        case 2: key = 31; break;
        case 3: key = 35; break;
        default: key = 82; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // The result is interned, so equal decoded strings share one instance.
    return new String(chars).intern();
  }

  public static XDlgFilter doWork(String hiddenFilter, String visibleFilter, String firstFilter, boolean change) throws Exception {
    return doWork(XSystem.mainFrame, hiddenFilter, visibleFilter, firstFilter, change);
  }

  public static XDlgFilter doWork(JFrame parent, String hiddenFilter, String visibleFilter, String firstFilter, boolean change) throws Exception {
    XDlgFilter filter;
    // A new dialog is built on each call, and it replaces the previous one as current.
    current = filter = new XDlgFilter();
    filter.parent = parent;
    // Kept as given, before the outer parentheses are stripped, for the isModified comparison.
    filter.initialFilter = visibleFilter;
    filter.populate(hiddenFilter, visibleFilter, firstFilter);
    return filter;
  }

  /**
   * Builds a like condition over the saved quick list, the given like list or fields derived from the field list.
   */
  public static String getFilter(String name, String defaultField, String token, Object key) throws Exception {
    // An empty or null token gives an empty filter.
    if (token == null || token.length() < 1) return "";

    if (token.startsWith("")) token = token.substring(1);
    if (token.length() < 1) return "";
    String fieldList = null;
    // The saved quick list takes precedence, then defaultField, and only when both are empty is a
    // list derived from name.
    if ((fieldList = loadParam(key)).length() > 0) {
    } else if (defaultField != null && defaultField.length() > 0) {
      fieldList = defaultField;
    } else {
      if (name == null || name.length() < 1) return "";
      fieldList = (name.indexOf(strings[16]) > 0? strings[15] : "");
      fieldList += (name.indexOf(strings[14]) > 0? strings[18] : "");
      if (fieldList.startsWith("")) fieldList = fieldList.substring(1);
    }

    // A star in the token works as a wildcard by becoming the SQL % sign.
    token = token.replace('*', '%');
    if (!token.startsWith("") && !token.endsWith("")) token = "" + token + "";
    token = strings[17] + token + "";

    StringBuffer filter = new StringBuffer();
    String[] array = fieldList.split(strings[2]);
    // Blank entries are skipped, and each remaining field gets the token appended, joined to the
    // previous field by a separator.
    for (int i = 0; i < array.length; i++) {
      if (array[i].trim().length() < 1) continue;
      if (filter.length() > 0) filter.append(strings[13]);
      filter.append(array[i]).append(token);
    }

    return filter.toString();
  }

  /**
   * Clears, removes from or adds to the saved quick list according to the command in the field text.
   */
  public static String doUpdateQuickList(Object key, String field, String original) throws Exception {
    // This command clears the saved list by storing null, and returns an empty string to show it
    // was handled.
    if (field.equals(strings[4])) {
      saveParam(key, null);
      return "";

    } else if (field.startsWith("")) {
      String fieldList = field.substring(1);
      fieldList = fieldList.trim();
      if (!fieldList.startsWith("")) {
        if (fieldList.length() < 1) return field;
        if (fieldList.indexOf("") < 0) fieldList = strings[3] + fieldList;
        // Rebuilds the saved list without the entries that match, ignoring case, and trims the
        // entries that are kept.
        String[] fieldArray = loadParam(key).split(strings[2]);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < fieldArray.length; i++) {
          if (fieldArray[i].equalsIgnoreCase(fieldList)) continue;
          if (buffer.length() > 0) buffer.append("");
          buffer.append(fieldArray[i].trim());
        }
        saveParam(key, buffer.toString());
        return "";
      }
      return field;

    } else if (field.equals(strings[5])) {
      if (original == null || original.length() < 1) return "";
      String[] array = original.split("");
      for (int i = 0; i < array.length; i++) {
        doUpdateQuickList(key, "" + array[i].trim(), null);
      }
      return "";
    }

    if (field.startsWith("")) {
      String fieldList  = field.substring(1);
      fieldList = fieldList.trim();
      if (!fieldList.startsWith("")) {
        if (fieldList.length() < 1) return field;
        if (fieldList.indexOf("") < 0) fieldList = strings[3] + fieldList;
        String fields = loadParam(key);
        // A field that is already in the list is not added twice, but the call still counts as
        // handled.
        if (XLet.isFindId(fields, fieldList, true)) return "";
        fields = fields + "" + fieldList;
        if (fields.startsWith("")) fields = fields.substring(1);
        saveParam(key, fields);
        return "";
      }
    }

    // Text that is not a command comes back unchanged, so the caller can use it as an ordinary
    // filter.
    return field;
  }

  public static String getFilterAddPack(String filter) throws Exception {
    // Null, empty and one-character filters are returned unwrapped; "ab" becomes "(ab)".
    if (filter == null || filter.length() < 2) return filter;
    return "(" + filter + ")";
  }

  public static String getFilterDelPack(String filter) throws Exception {
    if (filter == null) return filter;
    // Strips at most one leading "(" and one trailing ")", each independently, so "(a=1" becomes
    // "a=1".
    if (filter.startsWith(strings[7])) filter = filter.substring(1);
    if (filter.endsWith(strings[6])) filter = filter.substring(0, filter.length() - 1);
    return filter;
  }

  /**
   * Adds a condition row; with layout the dialog grows and the buttons move down.
   */
  public void exeAdd(String filter, boolean layout) throws Exception {
    // Does nothing for null or when all three rows are in use, so count never exceeds rows.length.
    if (filter == null || count >= rows.length) return;
    String[] array = filter.split(strings[38]);
    String logic = array[0].trim();
    // Any logic word other than OR is treated as AND.
    if (!logic.equals(strings[40])) logic = strings[39];
    String condition = array.length > 1 ? array[1].trim() : "";

    // A row that already exists is reused and simply reset with the new field list and condition.
    if (rows[count] == null) rows[count] = new FilterRow(this, count);
    rows[count].setFieldList(fldName, count);
    rows[count].setCondition(logic, condition);
    count++;

    if (!layout) return;

    // This layout branch expects an earlier row to exist, which populate guarantees by always
    // adding one.
    xlay.addComV(rows[count - 2], rows[count - 1], 0, 0);

    // Each button moves down, and the dialog grows, by one row height plus the layout gap, so the
    // new row fits above the buttons.
    int step = rows[count - 1].getHeight() + XLayout.ROW_GAP;

    for (int i = 0; i < xlay.container.getComponentCount(); i++) {
      if (xlay.container.getComponent(i) instanceof XButton) {
        XButton button = (XButton)xlay.container.getComponent(i);
        button.setLocation(button.getX(), button.getY() + step);
      }
    }

    this.setSize(this.getWidth(), this.getHeight() + step);
  }

  public void setVisible(boolean b) {
    if (!b) {
      current = null;
    }
    super.setVisible(b);
  }

  public static int fieldToType(XField field) throws Exception {
    return 0;
  }

  /**
   * Splits a filter into name, condition and value, or returns a user filter unchanged.
   */
  public static String[] parseFilterValue(String filter) throws Exception {
    if (filter == null || filter.trim().equals("")) return null;
    // A bracketed user filter is returned whole as a single element.
    if (isUserFilter(filter)) return new String[] {filter};

    // Expects at least a name and a condition separated by spaces; words from the third onward are
    // joined back with spaces into the value.
    String[] array = filter.split(strings[9]);

    String name = array[0];
    String condition = array[1];
    String value = XLet.getArrayJoin(array, " ", 2);

    if (condition.equals(strings[11])) {
      condition = strings[12];
      value = "";
    }

    // The value is cut between quotes, and doubled quotes inside it are reduced to single ones.
    if (!value.equals(strings[8])) value = XLet.replace(XLet.getMidst(value, "'", "'"), "''", "'");

    // For LIKE, surrounding % signs are removed, so only the searched text is left.
    if (condition.equals(strings[10]) && value.startsWith("%") && value.endsWith("%"))
      value = XLet.getMidst(value, "%", "%");

    return new String[] {name, condition, value};
  }

  public static boolean isUserFilter(String filter) throws Exception {
    if (filter == null) return false;
    // A filter counts as a user filter only when it both starts with "[" and ends with "]".
    return filter.startsWith("[") && filter.endsWith("]");
  }

  /**
   * Replaces each marked part of the filter by its bracket-converted form, recursively.
   */
  public static String getRealFilter(String filter) throws Exception {
    if (filter == null || filter.trim().length() < 1) return filter;
    int k1 = filter.indexOf(strings[19]);
    if (k1 < 0) return filter;
    // The closing marker is searched from the opening one, and both are taken as two characters
    // long, as the +2 offsets show.
    int k2 = filter.indexOf(strings[20], k1);
    if (k2 < 0) return filter;
    // Recursion handles the next marked part, and stops when no complete pair of markers remains.
    return getRealFilter(filter = new StringBuffer(filter.substring(0, k1)).append("")
        .append(convertBrackets(filter.substring(k1 + 2, k2))).append("").append(filter.substring(k2 + 2)).toString());
  }

  public void doDlgDate(FilterRow row) throws Exception {
    XDlgDate.doWork(parent, row.getDateField(), row.dateValue, strings[1], true);
  }

  public void changeField(FilterRow row) throws Exception {
    // The row is refreshed only when its field box reports a change.
    if (row.fieldBox.isChange()) row.refreshField();
  }

  /**
   * A second Enter in the last row confirms the dialog.
   */
  public static void exeEnterKeyPress(KeyEvent ke, int index) throws Exception {
    int key = ke.getKeyCode();
    if (key != KeyEvent.VK_ENTER) {
      enterCount = 0;
      return;
    }
    enterCount++;

    // Confirms only on the second consecutive Enter while the key comes from the last row; for
    // example, with count 3 that is index 2.
    if (enterCount > 1 && index + 1 == current.count) {
      enterCount = 0;
      current.exeOk();
    }
  }
}
