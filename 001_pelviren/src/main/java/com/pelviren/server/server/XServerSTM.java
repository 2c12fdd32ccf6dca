package com.pelviren.server.server;

import com.pelviren.bjnet.server.Session;
import com.pelviren.server.XDb;

import java.sql.ResultSet;

/*
 * The server console's statements: a console line that is no command runs as SQL
 * on the system database; a query prints its rows, any other statement its row count.
 */
public class XServerSTM {

    public static void exeSql(String line) throws Exception {
        if (line.trim().length() < 1)
            return;

        XDb db = Session.sysdb();
        try {
            // exeSql returns null for a statement with no result set, and rows() then holds its
            // update count.
            ResultSet rs = db.exeSql(line.trim());

            if (rs == null) {
                System.out.println(db.rows());
                return;
            }

            int cols = rs.getMetaData().getColumnCount();
            StringBuffer sb = new StringBuffer();
            for (int c = 1; c <= cols; c++)
                sb.append(c > 1 ? "\t" : "").append(rs.getMetaData().getColumnLabel(c));
            System.out.println(sb);

            // exeSql leaves the cursor on the first row, so next() runs after each printed row,
            // bounded by rows().
            for (int r = 0; r < db.rows(); r++, rs.next()) {
                sb = new StringBuffer();
                for (int c = 1; c <= cols; c++)
                    sb.append(c > 1 ? "\t" : "").append(rs.getString(c));
                System.out.println(sb);
            }
        }
        finally {
            // Closing releases the statements and the connection after every line, whether or not
            // the line failed.
            db.close();
        }
    }
}
