package com.pelviren.work.tool;

import com.pelviren.server.server.XServer;
import com.pelviren.server.service.XServiceEditBase;
import com.pelviren.work.XFio;
import com.pelviren.work.XLet;

public class XClassLoader extends ClassLoader {

    public static Class cachedClass;

    private static boolean clientWork = false;

    private static String loaderClassName;

    // Decodes the name of the class whose loader is used as the fallback parent
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }

        XClassLoader.loaderClassName = new String(chars).intern();
        XClassLoader.clientWork = true;
    }

    public XClassLoader(ClassLoader parent) {
        super(parent);
    }

    public static void setClientWork(boolean clientWork) {
        XClassLoader.clientWork = clientWork;
    }

    public static final Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public static Class loadClassFromFile(String className, String file) throws Exception {
        return XClassLoader.loadClassFromBytes(XFio.readFile(file));
    }

    public static Class loadClassFromFile(String fileName) throws Exception {
        return XClassLoader.loadClassFromFile(null, fileName);
    }

    public static Class loadClassFromBytes(String className, byte[] data) {
        boolean serverMode = XServiceEditBase.D;
        if (data == null) {
            return null;
        }
        try {
            return new XClassLoader(Thread.currentThread().getContextClassLoader()).defineClass(className, data, 0,
                    data.length);
        } catch (Exception e) {
            if (!serverMode) {
                if (!XClassLoader.clientWork) {
                    XServer.debugEvent(e);
                } else {
                    XLet.debugEvent(e);
                }
            }

            if (serverMode) {
                XServer.debugEvent(e);
            }
        }

        if (data == null) {
            return null;
        } else {
            // Retry with the loader of the fallback class
            if (XClassLoader.cachedClass == null) {
                XClassLoader.cachedClass = XClassLoader.classForName(XClassLoader.loaderClassName);
            }
            return new XClassLoader(XClassLoader.cachedClass.getClassLoader()).defineClass(className, data, 0,
                    data.length);
        }
    }

    public static Class loadClassFromBytes(byte[] data) {
        return XClassLoader.loadClassFromBytes(null, data);
    }
}
