package com.pelviren.bjnet.server;

/*
 * Stand-in for the licence reader: no licence key ships, so every licence member
 * finds none (null, "" or 0). The login is then refused at the project-id check.
 */
public class o {

    // licence text
    public static String a_4() {
        return "";
    }

    // project id
    public static String b() {
        return null;
    }

    // customer
    public static String c() {
        return null;
    }

    public static String d() {
        return null;
    }

    public static String e() {
        return null;
    }

    public static String h() {
        return null;
    }

    public static String i() {
        return null;
    }

    // a licence field as text
    public static String c(String str) {
        return str;
    }

    // expiry
    public static long a_5() {
        return 0;
    }

    public static int b_4() {
        return 0;
    }

    public static int a_6(String str) {
        return 0;
    }
}
