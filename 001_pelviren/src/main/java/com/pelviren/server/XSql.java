/*
 * Adds to XSqlBase a helper that puts another database name into a JDBC URL.
 */
package com.pelviren.server;

import com.pelviren.work.db.XSqlBase;

public class XSql extends XSqlBase {

    // the connect url with its database replaced by db
    public static String getConnString(String url, String db) throws Exception {
        if (url == null || db == null || db.trim().length() < 1)
            return url;

        int b = url.indexOf("//");
        b = url.indexOf('/', (b < 0) ? 0 : b + 2);
        // A URL with no path slash, such as one naming its database after ';', comes back
        // unchanged.
        if (b < 0)
            return url;

        int e = b + 1;
        while (e < url.length() && url.charAt(e) != '?' && url.charAt(e) != ';')
            e++;

        return url.substring(0, b + 1) + db.trim() + url.substring(e);
    }
}
