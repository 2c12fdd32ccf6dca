/*
 * Bundles a target object, a method name and its parameters into one call that XLet.doClassMethod
 * runs, along with a mode byte and an optional workId tag. getMethods builds a list of these calls
 * from a flat, null-separated array. exec(p, isPre) merges extra arguments before or after the
 * stored ones through addParam.
 */
package com.pelviren.work;

public class XMethod {
  public Object work = null;
  public String fun = null;
  public Object param = null;
  private byte mode = 0;
  private String workId = null;
  public static final byte RETURN_MODE = 1;
  private static final String errorMessage = "";

  public XMethod() {

  }

  public XMethod copy() throws Exception {
    // This copy keeps mode but goes through the four-argument constructor, so workId is not
    // carried over; copy(String) sets it explicitly.
    return new XMethod(work, fun, param, mode);
  }

  public int getMode() throws Exception {
    return mode;
  }

  public boolean isReturnMode() throws Exception {
    if (mode == RETURN_MODE) {
      return true;
    }
    else {
      return false;
    }
  }

  public Object exec() throws Exception {
    return XLet.doClassMethod(this);
  }

  public XMethod(Object work, String fun, Object param, int mode) throws
      Exception {
    // A null target or a name that XLet.getString turns into an empty string is rejected. mode is
    // narrowed to a byte, so ints outside -128..127 wrap.
    if (XLet.getString(fun).equals("") || work == null) {
      throw new Exception(errorMessage);
    }
    this.work = work;
    this.fun = fun;
    this.param = param;
    this.mode = (byte) mode;
  }

  public XMethod(Object work, String fun, Object param) throws Exception {
    this(work, fun, param, 0);
  }

  public XMethod(Object work, String fun, Object param, String workId) throws
      Exception {
    this(work, fun, param, 0);
    this.workId = workId;
  }

  public XMethod(Object work, String fun, Object param, String workId, int mode) throws
      Exception {
    this(work, fun, param, mode);
    this.workId = workId;
  }

  // Groups of (work, fun, params...) separated by null entries
  public static XMethod[] getMethods(Object[] methods) throws Exception {
    // Example: {a, "f", 1, 2, null, b, "g"}. Index 0 equals count, so obj is a, and index 1 gives
    // fun "f". Indexes 2 and 3 add 1 and 2 to param. The null at index 4 builds XMethod(a, "f",
    // [1, 2]) and sets count to 5. Then b and "g" start a new group, which is flushed after the
    // loop with null params.
    Object[] ms = new Object[0];
    Object obj = null;
    String fun = null;
    Object[] param = null;
    int count = 0;
    for (int i = 0; i < methods.length; i++) {
      if (methods[i] != null) {
        if (i == count) {
          obj = methods[i];
        }
        else if (i == count +1) {
          // The second entry of each group must be a String or the cast throws ClassCastException.
          fun = (String) methods[i];
        }
        else {
          param = XLet.addArray(param, methods[i]);
        }
      }
      else {
        // Two nulls in a row, or a leading null, leave obj null here, and the constructor then
        // throws.
        ms = XLet.addArray
            (ms, new XMethod(obj, fun, param));
        obj = null;
        fun = null;
        param = null;
        count = i + 1;
      }

    }
    // A last group without a closing null is built here. A group holding only a target still
    // fails, because fun is null.
    if (obj != null) {
      ms = XLet.addArray(ms, new XMethod(obj, fun, param));
    }
    // ms is an Object array, so its entries are cast one by one into the typed result.
    XMethod[] methodList = new XMethod[ms.length];
    for (int i = 0; i < ms.length; i++) {
      methodList[i] = (XMethod) ms[i];
    }
    return methodList;
  }

  public XMethod copy(String workId) throws Exception {
    return new XMethod(work, fun, param, workId, mode);
  }

  public XMethod setWorkId(String workId) throws Exception {
    this.workId = workId;
    return this;
  }

  public String getWorkId(String workId) throws Exception {
    return this.workId;
  }

  public boolean isWorkId(String workId) throws Exception {
    // Without a stored tag this is false, even when the argument is also null.
    if (this.workId == null) {
      return false;
    }
    return this.workId.equals(workId);
  }

  public static Object addParam(Object param, Object p) throws Exception {
    // If either side is null the other is returned as is. Otherwise both are turned into Object
    // arrays by XLet.getObjectArray and joined, with param first.
    if (param == null) {
      return p;
    }
    if (p == null) {
      return param;
    }

    Object[] args = XLet.getObjectArray(param);
    Object[] args2 = XLet.getObjectArray(p);
    return XLet.addArray(args, args2);
  }

  public Object exec(boolean propagate) throws
      Exception {
    return XLet.doClassMethod(this, propagate);
  }

  public Object exec(Object p, boolean isPre) throws Exception {
    // With isPre true, p goes ahead of the stored params. Only target, name and merged params
    // reach doClassMethod, not this XMethod, so mode and workId are not passed along.
    Object param = isPre ? addParam(p, this.param) : addParam(this.param, p);
    return XLet.doClassMethod(work, fun, param);
  }

  public Object exec(Object p) throws Exception {
    return this.exec(p, true);
  }
}
