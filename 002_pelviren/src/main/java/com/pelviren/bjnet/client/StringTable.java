/*
 * Holds a character array and four strings, each built once at class load by passing a constant
 * through two decoding steps. The getters return the strings by fixed index, 0 to 3.
 */
package com.pelviren.bjnet.client;

public abstract class StringTable {

    /**
     * Being a public array, it is shared by all callers, and a write through it is seen by every
     * one of them.
     */
    public static final char[] decodedChars = decodeString(decodeChars("")).toCharArray();

    private static String[] strings = new String[] {
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars(""))
    };

    public static final String getString2() {
        return strings[2];
    }

    public static final String getString0() {
        return strings[0];
    }

    public static final String getString3() {
        return strings[3];
    }

    public static final String getString1() {
        return strings[1];
    }

    private static char[] decodeChars(String dataString) {
        char[] data = dataString.toCharArray();

        // Only a one-character input gets this first XOR with '|'; empty or longer input passes
        // through unchanged.
        if(data.length == 1) {
            data[0] ^= '|';
        }

        return data;
    }

    private static String decodeString(char[] data) {
        int i = 0;
        int ch;

        // XORs each character in place with the key value for its index mod 5 until i reaches the
        // length, then interns the result. For one-character input, that character is XORed twice,
        // first with '|' and then with the index-0 key.
        do {
            if (i < data.length) {
                switch (i % 5) {
                case 0:
                    ch = 86;
                    break;
                case 1:
                    ch = 92;
                    break;
                case 2:
                    ch = 99;
                    break;
                case 3:
                    ch = 27;
                    break;
                default:
                    ch = 124;
                    break;
                }
                data[i] ^= ch;
                i++;
            } else {
                return new String(data).intern();
            }
        } while (true);
    }
}
