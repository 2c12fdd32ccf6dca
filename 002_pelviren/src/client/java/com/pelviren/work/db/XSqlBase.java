/*
 * Gathers SQL text helpers: database type names, joining of WHERE clauses, filtering of a SQL
 * script's lines down to those for one database type, opening a JDBC connection and closing
 * resources quietly. Every fixed piece of text these methods use comes from the strings table. The
 * static block fills that table once, at class load, by passing each literal through toXorChars
 * and then fromXorChars, so the table is ready before any method reads it.
 */
package com.pelviren.work.db;

import com.pelviren.server.XConvert;
import com.pelviren.work.XLet;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * <p>
 * Title: XSqlBase
 * </p>
 * <p>
 * Description: Sql 문작성시 반복변화하는 문구들을 리턴
 * </p>
 */
public abstract class XSqlBase {
    //DB종류
    public static final String MYSQL = "mysql";
    public static final String PGSQL = "pgsql";
    public static final String MSSQL = "mssql";
    public static final String ORACLE = "oracle";
    public static final String HSQL = "hsql";
    public static final String B2SQL = "b2sql";

    //작업들
    public static String TEMP_IDX = fromXorChars(toXorChars(""));
    public static String TEMP_ID = fromXorChars(toXorChars(""));

    private static String strings[] = null;

    static {
        strings = new String[12];
        /*00*/strings[0] = fromXorChars(toXorChars(""));
        /*01*/strings[1] = fromXorChars(toXorChars(""));
        /*02*/strings[2] = fromXorChars(toXorChars(""));
        /*03*/strings[3] = fromXorChars(toXorChars(""));
        /*04*/strings[4] = fromXorChars(toXorChars(""));
        /*05*/strings[5] = fromXorChars(toXorChars(""));
        /*06*/strings[6] = fromXorChars(toXorChars(""));
        /*07*/strings[7] = fromXorChars(toXorChars(""));
        /*08*/strings[8] = fromXorChars(toXorChars(""));
        /*09*/strings[9] = fromXorChars(toXorChars(""));
        /*10*/strings[10] = fromXorChars(toXorChars(""));
        /*11*/strings[11] = fromXorChars(toXorChars(""));
    }

    /**
     *
     * @function 한 글자짜리 문자열이면 첫 문자를 2 와 XOR 하고 char 배열을 반환한다.
     * @param s = String 변환할 문자
     * @return char[] 파라미터 문자의 char 배열
     */
    private static char[] toXorChars(String s){
    	// toCharArray gives a new array, so the XOR edits it in place and retChars is that same
    	// array. Only a one-character string is changed; for example 'a' (97) becomes 99. Empty
    	// and longer strings come back unchanged.
    	char chars[] = s.toCharArray();
    	char retChars[]= chars;

    	int size = chars.length;
    	if(size < 2){
    		if(size !=0){
    			chars[0] ^= 2;
    		}
    	}

    	return retChars;
    }

    /**
     *
     * @function XOR 연산된 Byte 문자열을 원래 문자열로 변환하여 반환한다.
     * @param chars byte연산으로 XOR 된 char 배열
     * @return String 연산 결과로 얻은 문자열
     */
    private static String fromXorChars(char chars[]){
    	int i=0;
    	int size = chars.length;
    	char retChars[]= chars;

    	if(size > 0){
    		for(;i < size; i++) {
    			// Each character is XORed with a key chosen by its position mod 5. Index 7 uses
    			// the third key, and index 4 uses the last one. The passed array itself is
    			// changed.
    			switch(i %5) {
    			case 0:
    				chars[i] ^= 39;
    				break;
    			case 1:
    				chars[i] ^= 123;
    				break;
    			case 2:
    				chars[i] ^= 57;
    				break;
    			case 3:
    				chars[i] ^= 127;
    				break;
    			default:
    				chars[i] ^=2;
    			}
    		}
    	}

    	// Interning lets equal results share one String instance.
    	return (new String(retChars).intern());
    }

    // 기준절과 부가절을 link 로 연결
    public static String addWhere(String base_where, String link,
                                  String sub_where, boolean isWhere) throws
            Exception {
        // A null or empty sub clause returns the base clause untouched, even when that base is
        // null.
        if ((sub_where == null) || (sub_where.length() < 1)) {
            return base_where;
        }
        if ((base_where == null) || (base_where.trim().equals(""))) {
            return ((isWhere) ? strings[2] : "") + sub_where;
        }

        // link must be non-null here, or trim throws. One particular link value gets its own
        // bracketing text; all other links are joined with single spaces.
        if (link.trim().equals(strings[0]) && !isWhere) {
            return new StringBuffer(base_where + strings[1]).append(link).append(strings[3]).
                    append(sub_where).
                    append("").toString();
        } else {
            return new StringBuffer(base_where).
                    append(" ").append(link).append(" ").append(sub_where).
                    toString();
        }

    }

    // 기준절과 부가절을 link 로 연결
    public static String addWhere(String base_where, String link,
                                  String sub_where) throws Exception {
        return addWhere(base_where, link, sub_where, false);
    }

    // DB 타입에 해당하는 SQL 구문만 골라서 컨버젼 해줌
    public static String[] getConvertSQLFile(String[] all_s, boolean isUpdate,
                                             String SQL_TYPE) throws Exception {
        String[] ins_array = null;
        boolean is_skip = false;
        boolean st_switch = true;
        // Section markers are honoured only when a type is given. With an empty type, every line
        // goes straight on to the later checks.
        SQL_TYPE = XLet.getString(SQL_TYPE).toUpperCase().trim();
        for (int i = 0; i < all_s.length; i++) {
            String ins = all_s[i].trim();
            if (SQL_TYPE.length() > 0) {
                if (ins.equals("")) {
                    st_switch = true;
                    continue;
                }
                if (ins.startsWith("")) {
                    st_switch = true;
                    ins = ins.substring(1).trim();
                }
                // DB 타입 지정 구간 시작
                if (ins.startsWith("")) {
                    // The result of XLet.isFindId on the upper-cased rest of the marker line
                    // decides whether the lines that follow are kept. That holds until the next
                    // marker or blank line.
                    st_switch = XLet.isFindId((ins.substring(1).trim().
                                                toUpperCase()), SQL_TYPE);
                    continue;
                }
                // 해당 DB 구간이 아니면 무시함
                if (!st_switch) {
                    continue;
                }
            }
            // These lines are kept in their original, untrimmed form. They bypass the skip, update
            // and cut steps below.
            if (ins.startsWith(strings[10]) || ins.startsWith(strings[9])) {
                ins_array = XLet.addArray(ins_array, all_s[i]);
                continue;
            }
            if (ins.startsWith(strings[8])) {
                continue;
            }
            // 무시 구간 시작과 끝
            if (!is_skip && ins.startsWith(strings[7])) {
                is_skip = true;
                continue;
            }
            if (is_skip && ins.startsWith(strings[11])) {
                is_skip = false;
                continue;
            }
            if (is_skip) {
                continue;
            }
            // In update mode only marked lines survive, and the caller's array element loses its
            // first character in place.
            if (isUpdate) {
                if (!ins.startsWith("")) {
                    continue;
                }
                all_s[i] = all_s[i].substring(1);
            }
            // ro > 0 rather than >= 0, so a match at the very start of the line is not cut away.
            int ro = (all_s[i].indexOf(strings[6]));
            if (ro > 0) {
                all_s[i] = all_s[i].substring(0, ro);
            }
            //데이터저장배열 생성
            ins_array = XLet.addArray(ins_array, all_s[i]);
        }
        //DB타입에 따라 컨버젼필요한것 컨버젼
        SQL_TYPE = SQL_TYPE.toLowerCase();
        // Only pgsql and mssql go through XConvert. ins_array stays null if no line was kept.
        if (SQL_TYPE.equals(PGSQL)) {
            ins_array = XConvert.conv_file_array(ins_array, SQL_TYPE);
        } else if (SQL_TYPE.equals(MSSQL)) {
            ins_array = XConvert.conv_file_array(ins_array, SQL_TYPE);
        }
        return ins_array;
    }

    public static Connection getMdbConnection(String org_file) throws Exception {
       // Loads the driver class named in the table, then connects with the table's URL prefix
       // followed by the file path.
       Class.forName(strings[4]);

        return DriverManager.getConnection(strings[5] + org_file);

    }

    /**
     * Each step has its own try, so a failure in one still lets the later ones run.
     */
    public static void close(ResultSet rs, Statement st, Connection con) {
        try {
            if (rs != null) {
                rs.close();
            }
        } catch (Exception e) {
        }
        try {
            if (st != null) {
                st.close();
            }
        } catch (Exception e) {
        }
        try {
            if (con != null) {
                // Rollback discards uncommitted work before closing. On an auto-commit connection
                // it throws, and that error is ignored.
                con.rollback();
            }
        } catch (Exception e) {
        }
        try {
            if (con != null) {
                con.close();
            }
        } catch (Exception e) {
        }
    }

}
