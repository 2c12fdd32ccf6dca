package com.pelviren.bjnet.client;

import java.util.Base64;

/**
 * Base64 encoding of bytes and strings (UTF-8) for serialized objects, dictionary file lines
 * and stored settings. Encoded text is one line; decoding skips line breaks.
 */
public final class Base64Codec {

    public static byte[] decode(String s) {
        if(s == null) {
            return null;
        }
        return Base64.getMimeDecoder().decode(s);
    }

    public static String encode(byte[] b) {
        if(b == null) {
            return null;
        }
        return Base64.getEncoder().encodeToString(b);
    }

    public static byte[] decodeLine(String s) {
        return decode(s);
    }

    public static byte[] decodeBytes(String s) {
        return decode(s);
    }

    public static String encodeBytes(byte[] b) {
        return encode(b);
    }

    public static String decodeString(String s) throws Exception {
        byte[] b = decode(s);
        return (b == null) ? null : new String(b, "UTF-8");
    }

    public static String encodeString(String s) throws Exception {
        return (s == null) ? null : encode(s.getBytes("UTF-8"));
    }
}
