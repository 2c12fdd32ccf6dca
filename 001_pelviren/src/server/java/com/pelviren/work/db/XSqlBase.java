package com.pelviren.work.db;

import com.pelviren.server.XConvert;
import com.pelviren.work.XLet;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * <pre>
 * sql문관련 처리에 필요한 로직 모음 클래스.
 * </pre>
 */
public abstract class XSqlBase {

	/**
	 * DB type names are lower case because getConvertSQLFile lower-cases the target type before
	 * comparing it with these.
	 */
	public static final String MYSQL = "mysql";
	public static final String PGSQL = "pgsql";
	public static final String MSSQL = "mssql";
	public static final String ORACLE = "oracle";
	public static final String HSQL = "hsql";
	public static final String B2SQL = "b2sql";

	public static String TEMP_IDX = xorString(xorChars(""));
	public static String TEMP_ID = xorString(xorChars(""));

	private static String[] parts = new String[]{	
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars(""))
	};

	// 문자열 상수 복호화 1단계: 한 글자짜리만 첫 글자 변환
	private static char[] xorChars(String s) {
		char[] enc = s.toCharArray();
		// Only inputs of length 0 or 1 get this first step; longer arrays pass through unchanged.
		if (enc.length < 2) {
			if (enc.length > 0) enc[0] = (char) (enc[0] ^ 0x4e);
		}
		return enc;
	}

	// 문자열 상수 복호화 2단계: 위치별 키로 XOR
	private static String xorString(char[] enc) {
		for (int i = 0; i < enc.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 104;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 69;
					break;
				case 3:
					key = 119;
					break;
				default:
					key = 78;
					break;
			}
			enc[i] = (char) (enc[i] ^ key);
		}
		// Interned, so equal results share one String instance.
		return new String(enc).intern();
	}
	/**
	 * sql문장에 조건문 추가.
	 * 
	 * @param sql		원본 sql
	 * @param word		and, or
	 * @param subSql	조건문
	 * @param isFirstWhere	sql이 비어 있을 때 조건문 앞에 접두어를 붙일지 여부
	 * @return			word + subSql이 추가 된 sql
	 */
	public static String addWhere(String sql, String word, String subSql, boolean isFirstWhere)  throws Exception {
		// A null or empty condition leaves sql as it was, even when sql is null.
		if (subSql == null || subSql.length() < 1) return sql;
		// A blank sql (null or only spaces) yields just the condition, prefixed only when
		// isFirstWhere; word is not read on this path, so it may be null here.
		if (sql == null || sql.trim().equals(""))
			return (isFirstWhere ? parts[3] : "") + subSql;
		else {
			// word is trimmed only for this comparison; it must not be null once sql has text.
			if (word.trim().equals(parts[5]) && !isFirstWhere)
				return sql + parts[4] + word + parts[2] + subSql + "";
			else return sql + " " + word + " " + subSql;
		}
	}
	/**
	 * sql문장에 조건문 추가.
	 * 
	 * @param sql		원본 sql
	 * @param word		and, or
	 * @param subSql	조건문
	 * @return			word + subSql이 추가 된 sql
	 */
	public static String addWhere(String sql, String word, String subSql)  throws Exception {
		// Same as the four-argument form with isFirstWhere false, so a blank sql never gets the
		// prefix.
		return addWhere(sql, word, subSql, false);
	}
	/**
	 * SQL 파일 라인 중 대상 DB 유형에 맞는 라인만 골라 변환
	 * @param lines		SQL 파일 라인
	 * @param selectYn
	 * @param tgtDbType	대상 DB 유형
	 * @return			처리된 라인 목록
	 * @throws Exception
	 */
	public static String[] getConvertSQLFile(String[] lines
			, boolean selectYn, String tgtDbType) throws Exception {
		String[] rtnLines = null;
		boolean frst_flg = true;
		boolean seqn_flg = false; 
		String tgt_line = null; //처리중 라인
		// Upper-cased for the XLet.isFindId match; it is lowered again below for the PGSQL and
		// MSSQL checks.
		tgtDbType = XLet.getString(tgtDbType).toUpperCase().trim();

		for (int i = 0; i < lines.length; i++) {
			tgt_line = lines[i].trim();
			// With no target type this whole filter is skipped and every line goes on to the
			// checks below.
			if (tgtDbType.length() > 0) {
				if (tgt_line.equals("")) {
					frst_flg = true;
					continue;
				}
				if (tgt_line.startsWith("")) {
					frst_flg = true;
					tgt_line = tgt_line.substring(1).trim();
				}
				if (tgt_line.startsWith("")) {
					frst_flg = XLet.isFindId(tgt_line.substring(1).trim().toUpperCase(), tgtDbType);
					continue;
				} else if (!frst_flg) {
					continue;
				}
			}
			if (!tgt_line.startsWith(parts[6]) && !tgt_line.startsWith(parts[8])) {
				if (tgt_line.startsWith(parts[9])) {
					continue;
				} else if (!seqn_flg && tgt_line.startsWith(parts[7])) {
					// seqn_flg marks a block: the lines from the opening marker up to the closing
					// one are dropped, both markers included.
					seqn_flg = true;
					continue;
				} else if (seqn_flg && tgt_line.startsWith(parts[10])) {
					seqn_flg = false;
					continue;
				} else if (seqn_flg) {
					continue;
				}
				if (selectYn) {
					if (!tgt_line.startsWith("")) {
						continue;
					} else {
						// Writes back into the caller's array, on the untrimmed line.
						lines[i] = lines[i].substring(1);
					}
				}
				// The cut applies only when the text is found after position 0, so a line starting
				// with it is kept whole.
				int twopidx = lines[i].indexOf(parts[11]); 
				if (twopidx > 0) {
					lines[i] = lines[i].substring(0, twopidx);
				}
			}
			// When no line is added, rtnLines stays null, and null is returned for every type
			// except PGSQL and MSSQL.
			rtnLines = XLet.addArray(rtnLines, lines[i]);
		}

		tgtDbType = tgtDbType.toLowerCase();
		// Only PGSQL and MSSQL get a dialect conversion; other types get the filtered lines
		// unchanged.
		if (tgtDbType.equals(PGSQL)) {
			rtnLines = XConvert.conv_file_array(rtnLines, tgtDbType);
		} else if (tgtDbType.equals(MSSQL)) {
			rtnLines = XConvert.conv_file_array(rtnLines, tgtDbType);
		} 

		return rtnLines;
	}	
	/**
	 * MDB 파일 연결
	 * @param fileName	MDB 파일 경로
	 * @return			DB 연결
	 * @throws Exception
	 */
	public static Connection getMdbConnection(String fileName)
	throws Exception {
		// The driver class is loaded by name before DriverManager is asked; fileName is appended
		// to the URL prefix as given.
		Class.forName(parts[0]);
		return DriverManager.getConnection(parts[1] + fileName);
	}
	/**
	 * Closes in reverse order of opening; each step has its own try, so one failure does not stop
	 * the rest, and every error is dropped.
	 */
	public static void close(ResultSet rs, Statement stmt, Connection conn) {
		try {
			if (rs != null) rs.close();
		} catch (Exception ignore) {}
		try {
			if (stmt != null) stmt.close();
		} catch (Exception ignore) {}
		try {
			conn.rollback();
			if (conn != null) conn.close();
		} catch (Exception ignore) {}
	}
}
