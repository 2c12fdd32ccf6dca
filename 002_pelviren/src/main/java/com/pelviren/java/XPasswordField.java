/*
 * A password field whose getText returns the typed characters with quotes changed to backticks and
 * backslashes to slashes, cut to a maximum length when customFlag is zero and a limit is set.
 */
package com.pelviren.java;

import com.pelviren.client.XSystem;

import javax.swing.JPasswordField;

public class XPasswordField
  extends JPasswordField
{
  private String nameId = null;
  /**
   * 0 means no limit; the single-int constructor uses the column count as the limit.
   */
  private int maxLength = 0;
  
  public String getText()
  {
    String password = new String(super.getPassword());
    
    password = password.replace('\'', '`');
    password = password.replace('\\', '/');
    
    // Example: maxLength 4 and typed text ab'cdef give ab`c.
    if ((XSystem.customFlag == 0) && (this.maxLength > 0)) {
      return password.length() > this.maxLength ? password.substring(0, this.maxLength) : password;
    }
    return password;
  }
  
  public String getNameId()
  {
    if ((XSystem.customFlag == 0) && (this.nameId == null)) {
      return "";
    }
    return this.nameId;
  }
  
  public XPasswordField() {}
  
  public XPasswordField(int columns)
  {
    super(columns);
    this.maxLength = columns;
  }
  
  public XPasswordField(int columns, int maxLength)
  {
    super(columns);
    this.maxLength = maxLength;
  }
  
  public XPasswordField(String nameId)
    throws Exception
  {
    this.nameId = nameId;
  }
  
  public void setText(String txt)
  {
    super.setText(txt);
    JTextField.clampCaret(this);
  }
  
  public void setNameId(String nameId)
  {
    this.nameId = nameId;
  }
}
