package com.pelviren.work.tool;

import com.pelviren.server.server.XServer;
import com.pelviren.work.XFio;
import com.pelviren.work.XLet;

public class XClassLoader extends ClassLoader {
  public XClassLoader(ClassLoader loader) {
    super(loader);
  }

  public static void setClientWork(boolean clientWork) {
    XClassLoader.clientWork = clientWork;
  }

  /**
   * Holds the class named by loaderClassName once the first retry has resolved it.
   */
  public static Class cachedClass;

  /**
   * The given name is not passed on; the class name comes from the bytes.
   */
  public static Class loadClassFromFile(String name, String path) throws Exception {
    byte b[] = XFio.readFile(path);
    return loadClassFromBytes(b);
  }

  public static Class loadClassFromFile(String path) throws Exception {
    return loadClassFromFile(null, path);
  }

  public static Class loadClassFromBytes(byte[] b) {
    return loadClassFromBytes(null, b);
  }

  public static Class loadClassFromBytes(String name, byte[] b) {
    Class cl = null;
    if (b == null) {
      return null;
    }
    try {
      Thread th = Thread.currentThread();
      ClassLoader curr = th.getContextClassLoader();
      // A new loader per call, so the same class bytes can be defined more than once; a null name
      // lets the JVM take the name from the bytes.
      XClassLoader loader = new XClassLoader(curr);
      cl = loader.defineClass(name, b, 0, b.length);
    } catch (Exception e) {
      // clientWork chooses the logger; the static block sets it to true.
      if (!clientWork) {
        XServer.debugEvent(e);
      } else {
        XLet.debugEvent(e);
      }
      // Only Exceptions such as SecurityException reach this retry; Errors like ClassFormatError
      // are not caught. A failure in the retry is thrown to the caller.
      if (b != null) {
        // Retry with the class loader of the class named by loaderClassName
        Class cls = cachedClass == null ? (cachedClass = classForName(loaderClassName)) : cachedClass;
        XClassLoader loader = new XClassLoader(cls.getClassLoader());
        cl = loader.defineClass(name, b, 0, b.length);
      }
    }
    return cl;
  }

  private static boolean clientWork;
  private static String loaderClassName;

  static {
    // loaderClassName is built by XORing each character with a key picked by its position modulo
    // 5.
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 60;
          break;
        case 1:
          key = 76;
          break;
        case 2:
          key = 21;
          break;
        case 3:
          key = 30;
          break;
        default:
          key = 69;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    loaderClassName = new String(chars).intern();
    clientWork = true;
  }

  public static final Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // Turns the checked exception into an Error, so callers need no try block.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
