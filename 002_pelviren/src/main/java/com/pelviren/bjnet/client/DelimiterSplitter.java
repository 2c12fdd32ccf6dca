/*
 * Splits a string on one shared delimiter, built once at class load by XORing the characters of a
 * constant with a repeating five-value key.
 */
package com.pelviren.bjnet.client;

public final class DelimiterSplitter {

    private static String delimiter = decode("");

    public static final String[] splitString(String data) throws Exception {
        // String.split treats the delimiter as a regular expression and drops trailing empty
        // fields.
        return data.split(delimiter);
    }

    /* XOR-decodes an obfuscated string constant */
    private static String decode(String dataString) {
        char[] data = dataString.toCharArray();
        for(int i = 0; i < data.length; i++) {
            int ch;
            // The index mod 5 picks the key value, so the key repeats every five characters; the
            // result is interned.
            switch(i % 5) {
            case 0:
                ch = 104;
                break;
            case 1:
                ch = 42;
                break;
            case 2:
                ch = 33;
                break;
            case 3:
                ch = 97;
                break;
            default:
                ch = 9;
                break;
            }
            data[i] ^= ch;
        }
        return new String(data).intern();
    }
}
