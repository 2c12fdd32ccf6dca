package com.pelviren.client;

import com.pelviren.work.db.XSqlBase;

/**
 * <p>
 * Title: XSql
 * </p>
 * <p>
 * Description: the client's Sql helper (getConvertSQLFile etc. of XSqlBase)
 * </p>
 */
public class XSql extends XSqlBase {
}
