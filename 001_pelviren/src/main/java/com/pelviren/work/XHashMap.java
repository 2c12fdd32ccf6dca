/*
 * A raw HashMap with typed getters added. Each getter reads the value stored under a key and
 * passes it, with an optional fallback, to the matching XLet helper. get(key, true) throws an
 * Exception that names the key when the key is absent.
 */
package com.pelviren.work;

import java.util.HashMap;
import java.util.Map;

public class XHashMap extends HashMap {

  private static final String errorPrefix = "";

  public XHashMap() {
  }

  public XHashMap(Object map) {
    // The argument is cast to Map, so a non-Map object fails with ClassCastException and null
    // fails inside HashMap's copy constructor.
    super( (Map) map);
  }

  public String getString(Object key, String value) {
    return XLet.getString(get(key), value);
  }

  public String getString(Object key) {
    return XLet.getString(get(key));
  }

  public int getInt(Object key, int value) {
    return XLet.getInt(get(key), value);
  }

  public int getInt(Object key) {
    return XLet.getInt(get(key));
  }

  public boolean getBoolean(Object key, boolean value) {
    return XLet.getBoolean(get(key), value);
  }

  public boolean getBoolean(Object key) {
    // The fallback here is false, while is(key) passes true. A missing key therefore reads false
    // through getBoolean but true through is.
    return getBoolean(key, false);
  }

  public double getDouble(Object key, double value) {
    return XLet.getDouble(get(key), value);
  }

  public double getDouble(Object key) {
    return XLet.getDouble(get(key));
  }

  public Object get(Object key, boolean makeError) throws Exception {
    if (!makeError) {
      return get(key);
    }
    // The check uses containsKey, not a null test, so a key that is present but mapped to null
    // passes and returns null.
    if (!isKey(key)) {
      throw new Exception(errorPrefix + key);
    }
    return get(key);
  }

  public boolean isKey(Object key) {
    return containsKey(key);
  }

  public boolean is(Object key, boolean value) {
    return XLet.getBoolean(get(key), value);
  }

  public boolean is(Object key) {
    return XLet.getBoolean(get(key), true);
  }

}
