/*
 * JButton that carries an extra string identifier, set through a constructor or setNameId;
 * getNameId returns an empty string instead of null when none is set.
 */
package com.pelviren.java;

import javax.swing.Icon;
import javax.swing.JButton;

public class XButton extends JButton {

  public XButton() {
    super();
  }

  private String nameId = null;
  public String getNameId() {
    return this.nameId == null ? "" : this.nameId;
  }

  public XButton(String id, String text, Icon icon) {
    super(text, icon);
    this.nameId = id;
  }

  public XButton(String id, String text) {
    super(text);
    this.nameId = id;
  }

  public void setNameId(String id) {
    this.nameId = id;
  }

}
