/*
 * Wraps a HashMap, using a new empty one when given null, and adds defaults that never overwrite
 * existing keys.
 */
package com.pelviren.bjnet.client;

import java.util.HashMap;

public final class ParamMapHolder {

    public HashMap map = null;

    public ParamMapHolder(HashMap m) {

        if(m == null) {
            m = new HashMap();
        }
        map = m;
    }

    public final void putIfMissing(Object key, Object value) {

        // containsKey is used rather than a null test, so a key already mapped to null keeps null.
        if(map.containsKey(key)) {
            return;
        }
        map.put(key, value);
    }
}
