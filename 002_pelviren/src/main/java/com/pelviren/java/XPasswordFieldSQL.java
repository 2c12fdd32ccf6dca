/*
 * A password field whose getText deletes every match of a regular expression set when the class
 * loads, then changes quotes to backticks and backslashes to slashes. Finally it cuts the result
 * to maxLength when customFlag is zero and a limit is set.
 */
package com.pelviren.java;

import com.pelviren.client.XSystem;

import javax.swing.JPasswordField;

public class XPasswordFieldSQL
  extends JPasswordField
{
  private String nameId = null;
  /**
   * 0 means no limit; the no-argument and nameId constructors leave it there.
   */
  private int maxLength = 0;
  /**
   * Regular expression whose matches getText deletes, set once in the static initializer.
   */
  private static String stripPattern;
  
  // undoes the XOR obfuscation of a string constant
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 47;
        break;
      case 1: 
        key = 19;
        break;
      case 2: 
        key = 123;
        break;
      case 3: 
        key = 93;
        break;
      default: 
        key = 103;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  public String getText()
  {
    // Deletion runs before the replacements and the length cut, so the limit counts only the
    // characters that are left.
    String txt = new String(super.getPassword()).replaceAll(stripPattern, "");
    
    txt = txt.replace('\'', '`');
    txt = txt.replace('\\', '/');
    
    if ((XSystem.customFlag == 0) && (this.maxLength > 0)) {
      return txt.length() > this.maxLength ? txt.substring(0, this.maxLength) : txt;
    }
    return txt;
  }
  
  public String getNameId()
  {
    if ((XSystem.customFlag == 0) && (this.nameId == null)) {
      return "";
    }
    return this.nameId;
  }
  
  public XPasswordFieldSQL() {}
  
  /**
   * The column count is also used as the length limit.
   */
  public XPasswordFieldSQL(int cols)
  {
    super(cols);
    this.maxLength = cols;
  }
  
  public XPasswordFieldSQL(int cols, int max)
  {
    super(cols);
    this.maxLength = max;
  }
  
  public XPasswordFieldSQL(String nameId)
    throws Exception
  {
    this.nameId = nameId;
  }
  
  public void setNameId(String nameId)
  {
    this.nameId = nameId;
  }
  
  static
  {
    stripPattern = decode("");
  }
}
