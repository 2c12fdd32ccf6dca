/*
 * JCheckBox that remembers a baseline selection so callers can ask whether the user changed it.
 * The constructors that take a selected flag, and setSelected with isInit, record the baseline.
 * isChange compares the current state with it and can move the baseline to the current state.
 */
package com.pelviren.java;

import javax.swing.Icon;
import javax.swing.JCheckBox;

public class XCheckBox extends JCheckBox {

  public boolean isChange() throws Exception {
    return isChange(true);
  }

  public boolean initialState = false;
  private String userId = null;
  public String getUserId() {
    return this.userId;
  }

  public XCheckBox(String text, Icon icon, boolean selected) {
    super(text, icon, selected);
    setSelected(selected, true);
  }

  public XCheckBox(String text, boolean selected) {
    super(text, selected);
    setSelected(selected, true);
  }

  public XCheckBox(String text, Icon icon) {
    super(text, icon);
  }

  public XCheckBox(String text) {
    super(text);
  }
  
  public void setSelected(boolean b, boolean isInit) {
    super.setSelected(b);
    if (isInit) this.initialState = b;
  }
  
  /**
   * isChange() passes true, so each call resets the baseline and a second call in a row returns
   * false.
   */
  public boolean isChange(boolean isInit) throws Exception {
    boolean status = this.initialState != super.isSelected();
    if (isInit) this.initialState = super.isSelected();
    return status;
  }

  public void setUserId(String id) {
    this.userId = id;
  }

  /**
   * A null array yields a one-element array; otherwise the items are copied into a new array one
   * longer, with item last.
   */
  public static JCheckBox[] addArray(JCheckBox[] array0, JCheckBox item) {
    if (array0 == null) {
      return new JCheckBox[]{item};
    }
    JCheckBox[] array = new JCheckBox[array0.length + 1];
    System.arraycopy(array0, 0, array, 0, array0.length);
    array[array0.length] = item;
    return array;
  }
}
