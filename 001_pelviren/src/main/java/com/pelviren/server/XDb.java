/*
 * Wraps one JDBC connection opened from a URL and runs SQL text on it, either built up piecewise
 * with setSql, addSql and addParam and then run by the no-argument exeSql, or passed whole to one
 * of the other exeSql overloads. Every overload ends in exeSql(String, Object[], boolean), which
 * applies the registered text replacements, picks a plain or a prepared scrollable read-only
 * statement, and records the row count and elapsed time that rows() and getSqlTimerState() report
 * afterwards. A statement that is not kept is closed when the next non-kept one runs, so a result
 * set stays usable only until then. Kept statements live until close(), which also drops the
 * replacements and the connection.
 */
package com.pelviren.server;

import com.pelviren.work.XRowSet;
import com.pelviren.work.XString;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class XDb {

    /**
     * Trimmed by the constructor; the dialect checks isMYSQL and the others test its prefix.
     */
    private String       url       = null;
    /**
     * Default for isKeep in the overloads that take no isKeep argument.
     */
    private boolean      isRs      = false;
    private Connection   conn      = null;
    /**
     * The single open non-kept statement; it is replaced and closed on the next non-kept run.
     */
    private Statement    stmt      = null;
    private ResultSet    rs        = null;
    /**
     * Text for the next no-argument exeSql, emptied each time that call runs.
     */
    private StringBuffer sql       = new StringBuffer();
    /**
     * Row count of the last query, or the update count of the last other statement.
     */
    private int          rows      = 0;
    private long         sqlTime   = 0;
    /**
     * Each entry is a String[2] of find text and replacement text, applied in the order added.
     */
    private ArrayList    replaces  = new ArrayList();
    /**
     * Statements run with isKeep true, closed only by close().
     */
    private ArrayList    keeps     = new ArrayList();
    /**
     * Values bound to the ? marks of the next no-argument exeSql only.
     */
    private ArrayList    nextParams = new ArrayList();

    // url: the JDBC URL with user and password; isRs: every result set on its own statement,
    // so a later exeSql does not close it
    public XDb(String url, boolean isRs) throws Exception {
        // A null or blank URL is refused before any connection is tried.
        if (url == null || url.trim().length() < 1)
            throw new Exception("XDb: no connect url");

        this.url = url.trim();
        this.isRs = isRs;
        // Connects at once, so a bad URL or an unreachable database makes the constructor throw.
        getConnection();
    }

    public Connection getConnection() throws Exception {
        // Reconnects lazily when there is no connection or it has been closed, so calls after
        // close() open a fresh one.
        if (conn == null || conn.isClosed())
            conn = DriverManager.getConnection(url);

        return conn;
    }

    public XDb setSql(StringBuffer str) {
        // Copies the text, so later changes to the caller's buffer do not reach the pending SQL.
        sql = new StringBuffer(str.toString());
        return this;
    }

    public XDb addSql(String str) {
        sql.append(str);
        return this;
    }

    public XDb addSql(int num) {
        sql.append(num);
        return this;
    }

    // the value of the next statement's next ?, sent apart from the SQL text
    public XDb addParam(Object val) {
        nextParams.add(val);
        return this;
    }

    // table is replaced by tempTable in every later statement (the callers' temp tables are kept: isDrop false)
    public void addTempTableReplace(String table, String tempTable, boolean isDrop) {
        // Stored as an ordinary replace pair, so every occurrence of the table text is changed,
        // including one inside a longer name (a pair for "item" also rewrites "item_stk").
        addSqlReplace(new String[] { table, tempTable });
    }

    // pairs of text to find and text to put in its place in every later statement
    public void addSqlReplace(String[] pairs) {
        // Walks the array two at a time; an odd last element is ignored and a null or empty find
        // text is skipped, so {"a","b","c"} adds only a to b.
        for (int i = 0; i + 1 < pairs.length; i += 2)
            if (pairs[i] != null && pairs[i].length() > 0)
                replaces.add(new String[] { pairs[i], pairs[i + 1] });
    }

    public ResultSet exeSql() throws Exception {
        String s = sql.toString();
        // Buffer and parameters are taken and reset before running, so a failing statement does
        // not leave them behind for the next call.
        sql = new StringBuffer();
        // Without parameters null is passed on, which selects the plain-statement path.
        Object[] args = nextParams.isEmpty() ? null : nextParams.toArray();
        nextParams.clear();
        return exeSql(s, args);
    }

    public ResultSet exeSql(StringBuffer str) throws Exception {
        return exeSql(str.toString());
    }

    public ResultSet exeSql(XString str) throws Exception {
        return exeSql(str.toString());
    }

    public ResultSet exeSql(String str) throws Exception {
        return exeSql(str, isRs);
    }

    public ResultSet exeSql(String str, boolean isKeep) throws Exception {
        return exeSql(str, null, isKeep);
    }

    public ResultSet exeSql(String str, Object[] params) throws Exception {
        return exeSql(str, params, isRs);
    }

    // runs one statement, params (if not null) bound to its ? in order; a query's result set comes back
    // on its first row, rows() is its row count, else rows() is the update count and null comes back
    public ResultSet exeSql(String str, Object[] params, boolean isKeep) throws Exception {
        // Pairs apply in sequence, so a later pair sees earlier output: a to b then b to c turns
        // "a" into "c".
        for (int i = 0; i < replaces.size(); i++) {
            String[] r = (String[]) replaces.get(i);
            str = str.replace(r[0], r[1]);
        }

        // A prepared statement gets the text now; a plain statement gets it at execute time.
        Statement st = (params == null) ? getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
                : getConnection().prepareStatement(str, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

        // Closing the previous statement also closes its result set, which is why isRs exists for
        // callers that hold several.
        if (isKeep)
            keeps.add(st);
        else {
            if (stmt != null)
                stmt.close();
            stmt = st;
        }
        // JDBC parameter indices start at 1, hence i + 1.
        for (int i = 0; params != null && i < params.length; i++)
            ((PreparedStatement) st).setObject(i + 1, params[i]);

        // Reset first so a failing execution leaves rs null and rows 0.
        rs = null;
        rows = 0;
        long t = System.currentTimeMillis();

        try {
            // execute returns true when the statement produced a result set.
            if ((params == null) ? st.execute(str) : ((PreparedStatement) st).execute()) {
                rs = st.getResultSet();

                // Counts rows by scrolling to the end: with 3 rows last() is at row 3, so rows is
                // 3; on an empty result last() is false and rows stays 0.
                if (rs.last())
                    rows = rs.getRow();

                // A non-empty result is handed back on its first row, so getXxx works without
                // next(); an empty one is left before the first row.
                if (rows > 0)
                    rs.first();
                else
                    rs.beforeFirst();
            }
            else
                rows = st.getUpdateCount();
        }
        finally {
            // In finally, so the time is recorded even when the statement throws.
            sqlTime = System.currentTimeMillis() - t;
        }

        return rs;
    }

    public int rows() {
        return rows;
    }

    public ResultSet getRs() {
        return rs;
    }

    public XRowSet getRowSet() throws Exception {
        // Wraps the current result set, which is null after a statement that is not a query.
        return new XRowSet(rs);
    }

    public String getSqlTimerState() {
        return sqlTime + "ms";
    }

    public String getVersion() throws Exception {
        return getConnection().getMetaData().getDatabaseProductVersion();
    }

    public XRowSet getTables() throws Exception {
        Connection c = getConnection();
        // Any table name in the connection's current catalog, restricted to the TABLE type.
        return new XRowSet(c.getMetaData().getTables(c.getCatalog(), null, "%", new String[] { "TABLE" }));
    }

    public boolean isMYSQL() {
        return url.startsWith("jdbc:mysql:") || url.startsWith("jdbc:mariadb:");
    }

    public boolean isPGSQL() {
        return url.startsWith("jdbc:postgresql:");
    }

    public boolean isMSSQL() {
        return url.startsWith("jdbc:sqlserver:") || url.startsWith("jdbc:jtds:");
    }

    public boolean isORACLE() {
        return url.startsWith("jdbc:oracle:");
    }

    public boolean isB2SQL() {
        return url.startsWith("jdbc:db2:");
    }

    public void close() throws Exception {
        // Replacements are dropped, so statements after a reconnect run unchanged.
        replaces.clear();

        // Kept statements are closed first, then the current one, then the connection.
        for (int i = 0; i < keeps.size(); i++)
            ((Statement) keeps.get(i)).close();
        keeps.clear();

        if (stmt != null)
            stmt.close();
        stmt = null;
        rs = null;

        if (conn != null)
            conn.close();
        conn = null;
    }
}
