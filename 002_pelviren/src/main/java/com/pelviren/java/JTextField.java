package com.pelviren.java;

public class JTextField extends javax.swing.JTextField {

  public JTextField() {
    super();
  }

  public final static void clampCaret(javax.swing.JTextField field) {
    int length = field.getDocument().getLength();
    int position = field.getCaret().getDot();
    // adjust location of the caret accordingly.
    if (position > length) {
      field.getCaret().setDot(length);
    }
  }

  /**
   * Override setText() so the case of the caret being beyond then end of the
   * string does not leave the caret floating outside the bounds of the
   * TextField window.
   */
  public void setText(String s) {
    super.setText(s);
    clampCaret(this);
    if (super.getHorizontalAlignment() == super.LEFT ||
        super.getHorizontalAlignment() == super.LEADING) {
      this.setCaretPosition(0);
    }
  }

}
