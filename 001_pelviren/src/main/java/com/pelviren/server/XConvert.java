/*
 * Rewrites each line of a MySQL-style script for PostgreSQL or SQL Server and returns a new array
 * of the same length, leaving the input array as it was.
 */
package com.pelviren.server;

import com.pelviren.work.db.XSqlBase;

public class XConvert {

    // MySQL script lines made fit for the target database type: identifier quotes and table options
    public static String[] conv_file_array(String[] lines, String dbType) throws Exception {
        // A null script gives null, but a null dbType throws as soon as there is at least one line
        // to compare.
        if (lines == null)
            return null;

        String[] r = new String[lines.length];
        for (int i = 0; i < lines.length; i++) {
            String l = lines[i];

            // PGSQL swaps backticks for double quotes, drops ENGINE and CHARSET options and turns
            // INT AUTO_INCREMENT into SERIAL, so "`id` INT NOT NULL AUTO_INCREMENT" becomes
            // "\"id\" SERIAL". MSSQL puts backticked names in brackets and turns AUTO_INCREMENT
            // into IDENTITY(1,1). Any other type leaves the line unchanged.
            if (dbType.equals(XSqlBase.PGSQL))
                l = l.replace('`', '"').replaceAll("(?i)\\s+ENGINE\\s*=\\s*\\w+", "")
                        .replaceAll("(?i)\\s+(DEFAULT\\s+)?CHARSET\\s*=\\s*\\w+", "")
                        .replaceAll("(?i)INT(EGER)?\\s+(NOT\\s+NULL\\s+)?AUTO_INCREMENT", "SERIAL");
            else if (dbType.equals(XSqlBase.MSSQL))
                l = l.replaceAll("`([^`]*)`", "[$1]").replaceAll("(?i)\\s+ENGINE\\s*=\\s*\\w+", "")
                        .replaceAll("(?i)\\s+(DEFAULT\\s+)?CHARSET\\s*=\\s*\\w+", "")
                        .replaceAll("(?i)AUTO_INCREMENT", "IDENTITY(1,1)");

            r[i] = l;
        }

        return r;
    }
}
