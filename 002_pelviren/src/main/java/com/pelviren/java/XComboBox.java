/*
 * JComboBox that pairs each shown item with a hidden data string and adds an optional indent, a
 * size and change tracking. addItem(item, data) appends to both the Swing list and dataValues, so
 * the two stay index-aligned only when every item is added that way. removeAllItems clears both.
 * Lookups by data or by shown text choose an index and fall back to a default or to the last item.
 */
package com.pelviren.java;

import com.pelviren.client.XLayout;
import com.pelviren.client.edit.XEComboBox;
import com.pelviren.work.XLet;

import javax.swing.JComboBox;

public class XComboBox extends JComboBox {

  private String nameId = null;
  public String getNameId() {
    return this.nameId == null ? "" : this.nameId;
  }

  public String getData() throws Exception {
    return getData(getSelectedIndex());
  }

  public String[] getDatas() throws Exception {
    if (this.dataValues == null) {
      throw new Exception(dataErrorMessage);
    }
    return this.dataValues;
  }

  public boolean isChange() throws Exception {
    return isChange(true);
  }

  /**
   * Starts at -1, so with nothing selected and nothing recorded, isChange reports no change.
   */
  private int lastSelectedIndex = -1;

  private String[] dataValues = null;
  /**
   * Number of spaces put in front of each added item; taken from setLenSize's start and cast to
   * byte.
   */
  private byte indentWidth = 0;

  public XComboBox() throws Exception {
    super();
  }

  public String getValue() throws Exception {
    return getSelectedItem().toString().trim();
  }

  public void removeAllItems() {
    super.removeAllItems();
    this.dataValues = null;
  }

  public XComboBox(String id) throws Exception {
    super();
    this.nameId = id;
  }

  public XComboBox(int start, int all) throws Exception {
    super();
    setLenSize(start, all);
  }

  public void setNameId(String id) {
    this.nameId = id;
  }

  /**
   * Width is all characters of CHAR_WIDTH plus the combo UI adjustment, and height is one
   * character row plus its adjustment; an all of zero or less leaves the size unchanged.
   */
  public XComboBox setLenSize(int start, int all) throws Exception {
    this.indentWidth = (byte) start;
    if (all > 0) {
      XLayout.setSize(this, all * XLayout.CHAR_WIDTH + XEComboBox.ui_adjust_width,
                  XLayout.CHAR_HEIGHT + XEComboBox.ui_adjust_height);
    }
    return this;
  }

  public void addItem(String item, String data) throws Exception {
    addItem(item);
    this.dataValues = XLet.addArray(this.dataValues, data);
  }

  public void addItem(String item) throws Exception {
    if (this.indentWidth > 0) {
      // The indent becomes part of the stored item text, which is why getValueIndex trims both
      // sides before comparing.
      item = XLet.string(" ", this.indentWidth) + item;
    }
    super.addItem(item);
  }

  public String getData(int index) throws Exception {
    if (this.dataValues == null) {
      throw new Exception(dataErrorMessage);
    }
    return this.dataValues[index];
  }

  /**
   * Example: with three items and no match, def 5 selects index 2, the last item; with no items
   * this calls setSelectedIndex(-1).
   */
  public void setData(String data, int def) throws Exception {
    int index;
    if ((index = getDataIndex(data)) >= 0) {
      setSelectedIndex(index);
    }
    else if (def >= 0 && def < getItemCount()) {
      setSelectedIndex(def);
    }
    else {
      setSelectedIndex(getItemCount() - 1);
    }
  }

  public void setData(String data) throws Exception {
    setData(data, 0);
  }

  /**
   * Both the stored and the given strings are trimmed and the first match wins; a null data throws
   * NullPointerException.
   */
  public int getDataIndex(String data) throws Exception {
    if (this.dataValues == null) {
      throw new Exception(dataErrorMessage);
    }
    for (int loop = 0, len = this.dataValues.length; loop < len; loop++) {
      if (this.dataValues[loop].trim().equals(data.trim())) {
        return loop;
      }
    }
    return -1;
  }

  public boolean isChange(boolean isInit) throws Exception {
    boolean status = this.lastSelectedIndex != getSelectedIndex();
    if (isInit) {
      this.lastSelectedIndex = getSelectedIndex();
    }
    return status;
  }

  /**
   * Same fallback as setData, but matched against the shown item text instead of the data values.
   */
  public void setValue(String value, int def) throws Exception {
    int index;
    if ((index = getValueIndex(value)) >= 0) {
      setSelectedIndex(index);
    }
    else if (def < 0 || def >= getItemCount()) {
      setSelectedIndex(getItemCount() - 1);
    }
    else {
      setSelectedIndex(def);
    }
  }

  public void setValue(String value) throws Exception {
    setValue(value, 0);
  }

  public int getValueIndex(String value) throws Exception {
    for (int loop = 0, len = getItemCount(); loop < len; loop++) {
      if (((String) getItemAt(loop)).trim().equals(value.trim())) {
        return loop;
      }
    }
    return -1;
  }

  public void setSelectedIndex(int index, boolean isInit) {
    super.setSelectedIndex(index);
    if (isInit) {
      this.lastSelectedIndex = index;
    }
  }

  private static String dataErrorMessage;
  static {
    char[] cb = "".toCharArray();
    for (int loop = 0, len = cb.length; loop < len; loop++) {
      cb[loop] ^=
          (loop % 5 == 0 ? 29 : loop % 5 == 1 ? 104 : loop % 5 == 2 ? 121 : loop % 5 == 3 ? 66 : 126);
    }
    dataErrorMessage = String.valueOf(cb).intern();
  }
}
