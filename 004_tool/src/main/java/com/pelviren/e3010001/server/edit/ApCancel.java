/*
 * Server side of the payables cancel screen. doService dispatches on the request's work value to
 * build an empty record, find, save, delete or list documents, and closes the user's database in
 * its finally block. Open balances come from balanceSql: each ap_doc amount minus the cancel
 * amounts already stored against it in ap_cancel_item. Replies pack one header row and its detail
 * rows into a single row set through withDetail, with amount fields typed as money. Saving deletes
 * and rewrites the header and every item row under one number, taking a new C number for the day
 * when none is given.
 */
package com.pelviren.e3010001.server.edit;

import com.pelviren.server.XDb;
import com.pelviren.server.XUser;
import com.pelviren.server.service.XServiceEditBase;
import com.pelviren.work.XField;
import com.pelviren.work.XLet;
import com.pelviren.work.XRowSet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 매입 채무 취소 (클라이언트 e3010001.client.edit.ApCancel) 의 서버 서비스.
 * 요청의 work: newRs (새 자료 구조), find, save, delete, quickList (거래처의 미결 전표),
 * reference (전표 코드 확인), view (미결 전표 목록)
 * 표: ap_cancel (머리), ap_cancel_item (상세), ap_doc (취소할 채무 전표)
 */
public class ApCancel extends XServiceEditBase {

	public static final String	DETAIL		= "detail";
	public static final String	ID_FIELD	= "list_no";
	// 취소 전표 번호의 구분 글자
	public static final String	LIST_KIND	= "C";

	/**
	 * Column order of the ap_cancel header for newRs, find and the INSERT in doSave; doFind also
	 * accepts only these names as a search field.
	 */
	private static final String	HEAD_FIELDS	= "list_no,list_date,stk_code,prvd_code,hr_code,cert_no,slip_no,bank_code,due_date,amt1,amt2,amt3,amt4,amt5,amt6,memo";
	/**
	 * Written unquoted as numbers in doSave and typed as money in withDetail.
	 */
	private static final String	NUM_FIELDS	= "amt1,amt2,amt3,amt4,amt5,amt6";
	/**
	 * Date columns whose empty value is stored as NULL rather than as empty text.
	 */
	private static final String	DATE_FIELDS	= "list_date,due_date";

	// 전표별 남은 금액 (취소한 금액을 뺀다, exceptNo 의 취소는 빼지 않는다)
	private static String balanceSql(String where, String exceptNo) {
		// The exceptNo record's own cancels are left out of the sum, so a document being re-edited
		// shows them as still open; callers here pass an empty exceptNo. Example: amount 30000
		// with 13000 cancelled gives 17000.
		return "SELECT d.list_no AS ref_no, d.list_date, d.kind, d.prvd_code, d.amount - IFNULL((SELECT SUM(i.cancel_amt) "
				+ "FROM ap_cancel_item i WHERE i.ref_no = d.list_no AND i.list_no <> " + sq(exceptNo)
				+ "), 0) AS amount, d.memo FROM ap_doc d WHERE " + where;
	}

	public HashMap doService(XUser user, HashMap request) throws Exception {
		String work = XLet.getString(request.get("work"));
		XDb db = user.xdb();
		try {
			if (work.equals("newRs")) return doNewRs(db);
			if (work.equals("find")) return doFind(db, XLet.getString(request.get("find_field")), XLet.getString(request.get("find_value")));
			if (work.equals("save")) return doSave(db, request);
			if (work.equals("delete")) {
				doDelete(db, XLet.getString(request.get("id_value")));
				return new HashMap();
			}
			// HAVING on the alias keeps only documents with money still open; a 12000 document
			// cancelled by 12000 drops out.
			if (work.equals("quickList")) return getRs(db, balanceSql("d.prvd_code = " + sq(XLet.getString(request.get("prvd_code"))), "")
					+ " HAVING amount <> 0").getDataMap();
			if (work.equals("reference")) {
				// key_code: the codes, each in quotes, joined by commas ('A','B')
				String[] keys = XLet.getString(request.get("key_code")).replaceAll("^'|'$", "").split("','", -1);
				// One placeholder per key, bound from keys; a single key gives (?).
				db.exeSql(balanceSql("d.list_no IN (?" + ",?".repeat(keys.length - 1) + ")", ""), keys);
				return db.getRowSet().getDataMap();
			}
			if (work.equals("view")) return getRs(db, "SELECT list_no, list_date, kind, prvd_code, amount, memo FROM ap_doc ORDER BY list_no").getDataMap();
			throw new Exception("ApCancel: " + work);
		} finally {
			// Runs for every work, including the exception for an unknown work.
			db.close();
		}
	}

	private static XRowSet getRs(XDb db, String sql) throws Exception {
		db.exeSql(sql);
		return db.getRowSet();
	}

	// 머리 행 하나와 그 안의 상세 행 집합; 금액 필드는 금액형 (XField.TYPE_BMNY)
	private static XRowSet withDetail(XRowSet head, XRowSet detail) throws Exception {
		// cancel_amt and amount occur only in detail sets, so isFindField guards each setType.
		String[] nums = (NUM_FIELDS + ",cancel_amt,amount").split(",");
		for (int i = 0; i < nums.length; i++) {
			if (head.isFindField(nums[i])) head.getField(nums[i]).setType(XField.TYPE_BMNY);
			if (detail.isFindField(nums[i])) detail.getField(nums[i]).setType(XField.TYPE_BMNY);
		}
		// Without a header row, as in newRs, the header values are an all-null row of the same
		// width.
		Object[] values = head.first() ? head.getRowValues() : new Object[head.getFieldCount()];
		// The result holds the header fields plus one detail field holding the detail set's data
		// map.
		XRowSet rs = new XRowSet(XField.addArray(head.getFields(), new XField(DETAIL, XField.TYPE_RS_MAP, 0)));
		Object[] row = new Object[values.length + 1];
		System.arraycopy(values, 0, row, 0, values.length);
		row[values.length] = detail.getDataMap();
		rs.insertRow(row);
		return rs;
	}

	private HashMap doNewRs(XDb db) throws Exception {
		// WHERE 1 = 0 returns no rows but the column structure, which serves as the empty record.
		XRowSet head = getRs(db, "SELECT " + HEAD_FIELDS + " FROM ap_cancel WHERE 1 = 0");
		XRowSet detail = getRs(db, "SELECT ref_no, cancel_amt, prvd_code FROM ap_cancel_item WHERE 1 = 0");
		HashMap reply = withDetail(head, detail).getDataMap();
		reply.put("id_field", ID_FIELD);
		return reply;
	}

	private HashMap doFind(XDb db, String field, String value) throws Exception {
		// field goes into the SQL unquoted, so only names from HEAD_FIELDS are accepted.
		if (!XLet.isFindId(HEAD_FIELDS, field)) throw new Exception("ApCancel: " + field);
		// A field such as prvd_code can match several records; the highest list_no is the one
		// shown.
		XRowSet head = getRs(db, "SELECT " + HEAD_FIELDS + " FROM ap_cancel WHERE " + field + " = " + sq(value) + " ORDER BY list_no DESC");
		if (head.isEmpty()) return head.getDataMap();
		head.first();
		String no = head.getString(ID_FIELD);
		// Each row's amount is the document amount minus cancels from other records, so this
		// record's own cancel counts as open. The LEFT JOIN keeps items whose document is missing,
		// with a null amount.
		XRowSet detail = getRs(db, "SELECT i.ref_no, i.cancel_amt, i.prvd_code, d.amount - IFNULL((SELECT SUM(c.cancel_amt) FROM ap_cancel_item c "
				+ "WHERE c.ref_no = i.ref_no AND c.list_no <> i.list_no), 0) AS amount FROM ap_cancel_item i LEFT JOIN ap_doc d ON d.list_no = i.ref_no "
				+ "WHERE i.list_no = " + sq(no) + " ORDER BY i.seq");
		return withDetail(head, detail).getDataMap();
	}

	/**
	 * 머리와 상세를 저장한다 (번호가 없으면 새 번호 C날짜-일련번호), 응답 id_value = 번호
	 */
	private HashMap doSave(XDb db, HashMap request) throws Exception {
		String no = XLet.getString(request.get("id_value")).trim();
		if (no.length() < 1) no = getNewListNo(db, XLet.getString(request.get("list_date")));
		// Deleting first makes a save of an existing number a replacement; for a new number it
		// removes nothing.
		doDelete(db, no);

		String[] fields = HEAD_FIELDS.split(",");
		StringBuffer sql = new StringBuffer("INSERT INTO ap_cancel (").append(HEAD_FIELDS).append(") VALUES (");
		for (int i = 0; i < fields.length; i++) {
			String v = XLet.getString(request.get(fields[i])).trim();
			if (i > 0) sql.append(", ");
			// The id column always gets the resolved number, not the list_no sent in the request.
			if (fields[i].equals(ID_FIELD)) sql.append(sq(no));
			else if (XLet.isFindId(NUM_FIELDS, fields[i])) sql.append(num(v));
			else if (XLet.isFindId(DATE_FIELDS, fields[i]) && v.length() < 1) sql.append("NULL");
			else sql.append(sq(v));
		}
		db.exeSql(sql.append(")").toString());

		XRowSet detail = new XRowSet((HashMap) request.get(DETAIL));
		// setRowIndex is false past the last row. seq runs 1, 2, ... in row order, which the ORDER
		// BY i.seq in doFind restores.
		for (int r = 0; detail.setRowIndex(r); r++) {
			db.exeSql("INSERT INTO ap_cancel_item (list_no, seq, ref_no, cancel_amt, prvd_code) VALUES (" + sq(no) + ", " + (r + 1) + ", "
					+ sq(detail.getString("ref_no")) + ", " + num(detail.getString("cancel_amt")) + ", " + sq(detail.getString("prvd_code")) + ")");
		}
		HashMap reply = new HashMap();
		reply.put("id_value", no);
		return reply;
	}

	private void doDelete(XDb db, String no) throws Exception {
		db.exeSql("DELETE FROM ap_cancel_item WHERE list_no = " + sq(no));
		db.exeSql("DELETE FROM ap_cancel WHERE list_no = " + sq(no));
	}

	// C + 날짜 8자리 + - + 일련번호 4자리
	private static String getNewListNo(XDb db, String date) throws Exception {
		// A list_date of 2098-12-01 gives 20981201; anything that is not 8 digits falls back to
		// today.
		String day = date.replaceAll("[^0-9]", "");
		if (day.length() != 8) day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String head = LIST_KIND + day + "-";
		db.exeSql("SELECT MAX(list_no) FROM ap_cancel WHERE list_no LIKE " + sq(head + "%"));
		// MAX over the text works because the sequence always has four digits.
		String last = db.rows() > 0 ? XLet.getString(db.getRs().getString(1)) : "";
		// A last number of C20981201-0007 gives 8, so the new number is C20981201-0008; if last is
		// no longer than the prefix, seq starts at 1.
		int seq = last.length() > head.length() ? Integer.parseInt(last.substring(head.length())) + 1 : 1;
		return head + String.format("%04d", new Object[] { new Integer(seq) });
	}

	private static String sq(String value) {
		// A quote becomes two quotes and a backslash two backslashes, e.g. it's becomes 'it''s'.
		return "'" + value.replace("'", "''").replace("\\", "\\\\") + "'";
	}

	private static String num(String value) {
		// Grouping commas are removed before parsing, so 30,000 is written as 30000.0.
		return String.valueOf(XLet.getDouble(value.replace(",", "")));
	}
}
