/*
 * A chainable text builder around a public StringBuffer. Each add appends and returns this, so
 * calls can be strung together. Numeric values go through XNum.format, while chars, booleans, char
 * arrays and objects use StringBuffer's own append.
 */
package com.pelviren.work;

public class XString {
  public StringBuffer data = new StringBuffer();

  public XString() {
  }

  public int length() {
    return data.length();
  }

  public void clear() {
    // The buffer is replaced rather than emptied, so a reference to the old data buffer taken
    // earlier keeps its text.
    data = new StringBuffer();
  }

  public String toString() {
    return data.toString();
  }

  /**
   * Constructors delegate to add, so initial values are formatted the same way as later appends.
   */
  public XString(String data) {
    add(data);
  }

  /**
   * There is no int constructor, so new XString(5) widens to this long overload and is formatted
   * by XNum.format(long).
   */
  public XString(long data) {
    add(data);
  }

  public XString(double data) {
    add(data);
  }

  public XString(StringBuffer data) {
    add(data);
  }

  public XString(Object data) {
    add(data);
  }

  public XString add(String data) {
    this.data.append(data);
    return this;
  }

  public XString add(int data) {
    this.data.append(XNum.format(data));
    return this;
  }

  public XString add(long data) {
    this.data.append(XNum.format(data));
    return this;
  }

  public XString add(float data) {
    this.data.append(XNum.format(data));
    return this;
  }

  public XString add(double data) {
    this.data.append(XNum.format(data));
    return this;
  }

  public XString add(char data) {
    this.data.append(data);
    return this;
  }

  public XString add(char[] data) {
    this.data.append(data);
    return this;
  }

  public XString add(char[] data, int start, int size) {
    // start is an offset and size a count into data; out-of-range values throw
    // IndexOutOfBoundsException.
    this.data.append(data, start, size);
    return this;
  }

  public XString add(boolean data) {
    this.data.append(data);
    return this;
  }

  public XString add(Object data) {
    this.data.append(data);
    return this;
  }

  public XString add(StringBuffer data) {
    this.data.append(data);
    return this;
  }

  public XString add(XString data) {
    this.data.append(data.data);
    return this;
  }

}
