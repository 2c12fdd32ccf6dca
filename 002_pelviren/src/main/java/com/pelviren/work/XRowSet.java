package com.pelviren.work;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * 메모리에 올려진 행 집합 (필드 정의 + 행 데이터 + 현재 행 위치).
 * 필드 번호는 0 부터, 행 번호도 0 부터 (-1 = 첫 행 앞, getRowCount() = 마지막 행 뒤).
 * 맵 형태(getDataMap)로 서버와 클라이언트 사이, 또는 다른 행 집합의 필드 안에 실려 다닌다.
 */
public class XRowSet implements Serializable {

	public static final long serialVersionUID = 1L;

	// 맵 형태에서 필드 정의와 행 데이터를 담는 키
	private static final String KEY_FIELDS = "rs_fields";
	private static final String KEY_ROWS = "rs_rows";

	private XField[] fields = new XField[0];
	/**
	 * Each row is an Object[] with one slot per field. insertField widens the existing rows so
	 * this holds after a field is added.
	 */
	private ArrayList rows = new ArrayList();
	private int rowIndex = -1;
	private HashMap dataMap = new HashMap();

	public XRowSet(XField[] fields) throws Exception {
		for (int i = 0; i < fields.length; i++) insertField(fields[i]);
	}

	/** 맵 형태(getDataMap)에서 행 집합을 만든다. 그 밖의 키는 데이터 맵에 그대로 남는다. */
	public XRowSet(HashMap map) throws Exception {
		// The caller's map is kept, not copied. insertField and getDataMap write the field and row
		// keys back into it.
		dataMap = map;
		fields = (XField[]) map.get(KEY_FIELDS);
		rows = (ArrayList) map.get(KEY_ROWS);
		// A map with no field or row keys gives an empty set rather than null members.
		if (fields == null) fields = new XField[0];
		if (rows == null) rows = new ArrayList();
	}

	/** JDBC ResultSet 의 모든 행을 읽어 만든다. */
	public XRowSet(ResultSet rs) throws Exception {
		ResultSetMetaData md = rs.getMetaData();
		int count = md.getColumnCount();
		for (int i = 1; i <= count; i++) {
			// JDBC column numbers start at 1, field numbers at 0.
			int type = XField.convertType(md.getColumnType(i), md.getColumnClassName(i), md.getPrecision(i));
			insertField(new XField(md.getColumnLabel(i), type, md.getColumnDisplaySize(i), 0, "", md.getScale(i), 0));
		}
		// This needs a scrollable ResultSet. JDBC throws SQLException here for TYPE_FORWARD_ONLY.
		rs.beforeFirst();
		while (rs.next()) {
			Object[] row = new Object[count];
			for (int i = 0; i < count; i++) {
				// Time-typed columns are stored as strings. All others keep the driver's object.
				row[i] = fields[i].isTimeType() ? rs.getString(i + 1) : rs.getObject(i + 1);
			}
			rows.add(row);
		}
	}

	/** 요청/응답 맵(행 집합의 맵 형태)에서 행 집합을 꺼낸다. */
	public static XRowSet getRowSet(HashMap map) throws Exception {
		return new XRowSet(map);
	}

	/** 행 집합의 맵 형태: 필드 정의, 행 데이터와 함께 실린 그 밖의 값들. */
	public HashMap getDataMap() throws Exception {
		dataMap.put(KEY_FIELDS, fields);
		dataMap.put(KEY_ROWS, rows);
		return dataMap;
	}

	/** 이미지 필드의 값(바이트 배열)을 화면에 보일 아이콘으로 바꾼다. */
	public static Object getImageObject(Object value) throws Exception {
		if (value instanceof byte[] && ((byte[]) value).length > 0) return new ImageIcon((byte[]) value);
		return null;
	}

	/* 필드 ================================================================== */
	public XField[] getFields() {
		return fields;
	}
	public int getFieldCount() {
		return fields.length;
	}
	public XField getField(String name) throws Exception {
		return fields[getFieldIndexChecked(name)];
	}
	public int getFieldIndex(String name) throws Exception {
		return XField.getFieldIndex(fields, name);
	}
	public boolean isFindField(String name) throws Exception {
		return getFieldIndex(name) > -1;
	}
	/** 필드를 끝에 더하고, 모든 행에 빈 값을 붙인다. */
	public void insertField(XField field) throws Exception {
		fields = XField.addArray(fields, field);
		// Rows read from a map or added earlier are copied into a longer array. The new slot is
		// null.
		for (int i = 0; i < rows.size(); i++) {
			Object[] row = (Object[]) rows.get(i);
			Object[] newRow = new Object[fields.length];
			System.arraycopy(row, 0, newRow, 0, row.length);
			rows.set(i, newRow);
		}
		dataMap.put(KEY_FIELDS, fields); // 맵 형태(다른 행 집합의 필드 안)도 같은 필드를 보도록
	}
	private int getFieldIndexChecked(String name) throws Exception {
		int ix = getFieldIndex(name);
		if (ix < 0) throw new Exception("XRowSet: no field " + name);
		return ix;
	}

	/* 행 위치 ================================================================ */
	public int getRowCount() {
		return rows.size();
	}
	public boolean isEmpty() {
		return rows.size() < 1;
	}
	public int getRowIndex() {
		return rowIndex;
	}
	/** 행 번호가 있는 행이면 그 행으로 옮기고 true, 아니면 옮기지 않고 false. */
	public boolean setRowIndex(int ix) {
		// Rejects -1, so isFindRow returns false when findRow finds nothing.
		if (ix < 0 || ix >= rows.size()) return false;
		rowIndex = ix;
		return true;
	}
	public boolean first() {
		return setRowIndex(0);
	}
	public boolean last() {
		// On an empty set this passes -1 and returns false.
		return setRowIndex(rows.size() - 1);
	}
	public boolean beforeFirst() {
		rowIndex = -1;
		return true;
	}
	public boolean afterLast() {
		rowIndex = rows.size();
		return true;
	}
	public boolean next() {
		// On an empty set, or at the last row, the position moves past the end instead.
		if (rowIndex < rows.size() - 1) {
			rowIndex++;
			return true;
		}
		// Past the end the position stays at getRowCount(), so repeated calls keep returning
		// false.
		rowIndex = rows.size();
		return false;
	}
	public boolean previous() {
		if (rowIndex > 0) {
			rowIndex--;
			return true;
		}
		// Before the first row the position is always -1, even when called from -1.
		rowIndex = -1;
		return false;
	}
	public boolean isFirst() {
		return rowIndex == 0 && !isEmpty();
	}
	public boolean isLast() {
		return rowIndex == rows.size() - 1 && !isEmpty();
	}

	/* 행 ==================================================================== */
	/** 빈 행을 끝에 더하고 그 행으로 옮긴다. */
	public void insertRow() {
		insertRow(new Object[fields.length]);
	}
	public void insertRow(Object[] values) {
		insertRow(values, rows.size());
	}
	/** 값들을 ix 번째 행으로 끼워 넣고 그 행으로 옮긴다. */
	public void insertRow(Object[] values, int ix) {
		Object[] row = new Object[fields.length];
		// Extra values are dropped and missing ones stay null. For example, 3 values into 5 fields
		// leave slots 3 and 4 null.
		System.arraycopy(values, 0, row, 0, Math.min(values.length, row.length));
		// ix must be 0 to getRowCount(). Outside that range ArrayList throws
		// IndexOutOfBoundsException.
		rows.add(ix, row);
		rowIndex = ix;
	}
	/** 현재 행의 값들 (복사본). */
	public Object[] getRowValues() {
		// The copy is shallow, so array values such as images are still shared with the row.
		return getRow().clone();
	}
	public void deleteRows() {
		rows.clear();
		rowIndex = -1;
	}
	/** 필드 값이 value 인 첫 행의 번호, 없으면 -1. 현재 행은 그대로. */
	public int findRow(String name, String value) throws Exception {
		int ix = getFieldIndexChecked(name);
		for (int i = 0; i < rows.size(); i++) {
			// Every field type is matched by its string form.
			if (XLet.getString(((Object[]) rows.get(i))[ix]).equals(value)) return i;
		}
		return -1;
	}
	/** 필드 값이 value 인 첫 행으로 옮기고 true, 없으면 false. */
	public boolean isFindRow(String name, String value) throws Exception {
		return setRowIndex(findRow(name, value));
	}
	/** 필드 값의 오름차순으로 행을 정렬한다 (숫자 필드는 값으로). */
	public void sortRow(String name) throws Exception {
		final int ix = getFieldIndexChecked(name);
		final boolean isNumber = fields[ix].isNumberType();
		Collections.sort(rows, new Comparator() {
			public int compare(Object o1, Object o2) {
				Object v1 = ((Object[]) o1)[ix], v2 = ((Object[]) o2)[ix];
				// Collections.sort is stable, so rows with equal keys keep their order.
				if (isNumber) return Double.compare(XLet.getDouble(v1), XLet.getDouble(v2));
				return XLet.getString(v1).compareTo(XLet.getString(v2));
			}
		});
		// Rows have moved, so the old position no longer names the same row.
		rowIndex = -1;
	}
	private Object[] getRow() {
		// This is unchecked, so callers that only declare Exception still get it without a throws
		// clause.
		if (rowIndex < 0 || rowIndex >= rows.size()) throw new IndexOutOfBoundsException("XRowSet: no current row");
		return (Object[]) rows.get(rowIndex);
	}

	/* 값 읽기 ================================================================ */
	public Object getObject(int ix) {
		return getRow()[ix];
	}
	public Object getObject(String name) throws Exception {
		return getRow()[getFieldIndexChecked(name)];
	}
	public String getString(int ix) {
		return XLet.getString(getObject(ix));
	}
	public String getString(String name) throws Exception {
		return XLet.getString(getObject(name));
	}
	public int getInt(int ix) {
		return XLet.getInt(getObject(ix));
	}
	public int getInt(String name) throws Exception {
		return XLet.getInt(getObject(name));
	}
	public double getDouble(int ix) {
		return XLet.getDouble(getObject(ix));
	}
	public double getDouble(String name) throws Exception {
		return XLet.getDouble(getObject(name));
	}
	public byte getByte(String name) throws Exception {
		// The cast keeps the low 8 bits. For example, 300 reads as 44.
		return (byte) XLet.getInt(getObject(name));
	}
	/** 모든 행의 필드 값들. */
	public String[] getStringArray(String name) throws Exception {
		int ix = getFieldIndexChecked(name);
		String[] values = new String[rows.size()];
		for (int i = 0; i < values.length; i++) values[i] = XLet.getString(((Object[]) rows.get(i))[ix]);
		return values;
	}

	/* 값 쓰기 (현재 행) ========================================================= */
	private void setObject(String name, Object value) throws Exception {
		getRow()[getFieldIndexChecked(name)] = value;
	}
	public void setString(String name, String value) throws Exception {
		setObject(name, XLet.getString(value));
	}
	/** 빈 문자열은 null 로 둔다. */
	public void setStringNull(String name, String value) throws Exception {
		// Unlike setString, an empty string is stored as null.
		setObject(name, (value == null || value.length() < 1) ? null : value);
	}
	public void setByte(String name, byte value) throws Exception {
		setObject(name, new Byte(value));
	}
	public void setByte(String name, int value) throws Exception {
		// The low 8 bits are kept, so 200 is stored as -56.
		setByte(name, (byte) value);
	}
	public void setShort(String name, int value) throws Exception {
		setObject(name, new Short((short) value));
	}
	public void setBoolean(String name, boolean value) throws Exception {
		// A boolean is stored as byte 1 or 0.
		setByte(name, value ? 1 : 0);
	}
	public void setDouble(String name, double value) throws Exception {
		setObject(name, new Double(value));
	}
	public void addDouble(String name, double value) throws Exception {
		// Reads and writes the same current-row field. getDouble decides what a null or non-number
		// counts as.
		setDouble(name, getDouble(name) + value);
	}
}
