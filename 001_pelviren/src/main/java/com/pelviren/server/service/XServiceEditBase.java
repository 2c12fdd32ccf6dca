/*
 * Holds three mutable statics: two ints and one boolean.
 */
package com.pelviren.server.service;

public class XServiceEditBase {

    public static int     A = 0;
    public static int     z = 0;
    public static boolean D = false;
}
