/*
 * Public mutable holder for an entry map, a text string and a counter, starting empty and at zero.
 */
package com.pelviren.bjnet.client;

import java.util.HashMap;

public final class EntryHolder {

    public HashMap entries = new HashMap();
    public String text = "";
    public int count = 0;
}
