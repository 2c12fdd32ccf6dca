/*
 * Wraps a JDBC ResultSet, an XRowSet, an Object array or an ArrayList behind one cursor interface,
 * so callers can walk any of them with first, next, previous and last and read values the same
 * way. The constructor picks the mode from the runtime type and records the row count. Each
 * navigation method or getter then either delegates to the ResultSet or XRowSet, or, for arrays
 * and lists, moves the shared index field guarded by the two pending flags. An array or list
 * element is a whole row: getters ignore the field argument and read the element at the current
 * index.
 */
package com.pelviren.work;

import java.sql.ResultSet;
import java.util.ArrayList;

/*
 * [기능]
 * 즉, 어떤 타입의 결과값(DAO에서 넘어오는 것)일지라도 결과는 일관성있게 
 * "네비게이션을 위한 가상의 형태로 데이터를 가공" 했다. 
 * */
public class XDataCase {

	/**
	 * isResultSet and isRowSet select the delegation branch in every method; when both are false,
	 * isArray decides between the array and the list.
	 */
	private boolean isResultSet = false;
	private ResultSet resultSet = null;
	private boolean isRowSet = false;
	private XRowSet rowSet = null;
	private boolean isArray = false;
	private Object[] array = null;
	private ArrayList list = null;
	/**
	 * Zero-based position used only in array and list mode; navigation keeps it within 0 to
	 * count-1 once count is above zero.
	 */
	private int index = 0;
	/**
	 * Set once in the constructor and never updated, so changes to the wrapped collection
	 * afterwards are not seen by navigation.
	 */
	private int count = 0;
	/**
	 * These flags mark a position before the first or after the last element without moving index
	 * out of range; the next next() or previous() clears the flag and stays on the current element
	 * instead of stepping.
	 */
	private boolean pendingFirst = false, pendingLast = false;
	private static String[] strs;

	static {
		String[] ss = new String[2];
		ss[0] = decode("");
		ss[1] = decode("");
		strs = ss;
	}

	// 문자열은 XOR 마스킹된 상태로 저장되어 있다.
	private static String decode(String s) {
		// Each character is XORed with a key chosen by its position modulo 5, so applying the same
		// method again restores the input; the result is interned.
		char[] cs = s.toCharArray();
		for (int ix = 0; ix < cs.length; ix++) {
			int key;
			switch (ix % 5) {
			case 0:
				key = 120;
				break;
			case 1:
				key = 7;
				break;
			case 2:
				key = 59;
				break;
			case 3:
				key = 87;
				break;
			default:
				key = 52;
				break;
			}
			cs[ix] = (char) (cs[ix] ^ key);
		}
		return new String(cs).intern();
	}
	
	public boolean isEmpty() throws Exception {
		if (this.count < 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Clearing both flags here means the following next() steps from index 0 to 1 instead of
	 * returning element 0 again.
	 */
	public boolean first() throws Exception {
		if (isResultSet) {
			return this.resultSet.first();
		} else if (isRowSet) {
			return this.rowSet.first();
		}
		this.pendingFirst = false;
		this.pendingLast = false;
		if (this.isEmpty()) {
			return false;
		}
		this.index = 0;
		return true;
	}

	public boolean beforeFirst() throws Exception {
		if (isResultSet) {
			this.resultSet.beforeFirst();
			return true;
		} else if (isRowSet) {
			return this.rowSet.beforeFirst();
		}
		if (this.isEmpty()) {
			return false;
		}
		// Example with count 3: beforeFirst leaves index 0 with pendingFirst set; next() returns
		// true still on 0, then moves to 1 and 2, and a fourth next() returns false with index
		// left at 2.
		this.pendingFirst = true;
		this.pendingLast = false;
		this.index = 0;
		return true;
	}

	public boolean next() throws Exception {
		if (isResultSet) {
			return this.resultSet.next();
		} else if (isRowSet) {
			return this.rowSet.next();
		}

		if (this.isEmpty()) {
			this.pendingFirst = false;
			return false;
		}
		if (this.pendingFirst) {
			this.pendingFirst = false;
			return true;// 현재 위치
		} else {
			// A failed call leaves index on the last element instead of moving past it, so
			// getObject still reads a valid element afterwards.
			if (this.index < (this.count - 1)) {
				index++;
				return true;
			}
		}
		return false;
	}

	public boolean previous() throws Exception {
		if (isResultSet) {
			return this.resultSet.previous();
		} else if (isRowSet) {
			return this.rowSet.previous();
		} else if (this.isEmpty()) {
			this.pendingLast = false;
			return false;
		}
		// Mirror of next(): after afterLast, the first previous() returns true on the last element
		// without stepping back.
		if (this.pendingLast) {
			this.pendingLast = false;
			return true;// 현재 위치
		} else {
			if (this.index > 0) {
				index--;
				return true;
			}
		}
		return false;
	}

	public boolean last() throws Exception {
		if (isResultSet) {
			return this.resultSet.last();
		} else if (isRowSet) {
			return this.rowSet.last();
		}
		this.pendingFirst = false;
		this.pendingLast = false;
		if (this.isEmpty()) {
			return false;
		}
		this.index = this.count - 1;
		return true;
	}

	public boolean afterLast() throws Exception {
		if (isResultSet) {
			this.resultSet.afterLast();
			return true;
		} else if (isRowSet) {
			return this.rowSet.afterLast();
		}
		if (this.isEmpty()) {
			return false;
		}
		this.index = this.count - 1;
		this.pendingLast = true;
		this.pendingFirst = false;
		return true;
	}

	public boolean isLast() throws Exception {
		if (isResultSet) {
			return this.resultSet.isLast();
		} else if (isRowSet) {
			return this.rowSet.isLast();
		}
		// An empty collection reports true here, and isFirst below also reports true for it.
		if (this.isEmpty() || (this.index >= (this.count - 1))) {
			return true;
		}
		return false;
	}

	public boolean isFirst() throws Exception {
		if (isResultSet) {
			return this.resultSet.isFirst();
		} else if (isRowSet) {
			return this.rowSet.isFirst();
		}
		if (this.isEmpty() || (this.index == 0)) {
			return true;
		}
		return false;
	}

	public Object getDataObject() {
		if (isResultSet) {
			return this.resultSet;
		} else if (isRowSet) {
			return this.rowSet;
		} else if (isArray) {
			return this.array;
		} else {
			return this.list;
		}
	}
	
	public int getIndex() throws Exception {
		if (isResultSet) {
			// ResultSet rows are 1-based, so row 1 maps to 0; getRow returns 0 when there is no
			// current row, which comes out as -1.
			return this.resultSet.getRow() - 1;
		} else if (isRowSet) {
			return this.rowSet.getRowIndex();
		}
		return this.index;
	}

	public static XDataCase open(Object data) throws Exception {
		return new XDataCase(data);
	}

	public XDataCase(Object data) throws Exception {
		boolean ck = data instanceof java.sql.ResultSet;
		if (ck) {
			this.resultSet = (ResultSet) data;
			this.isResultSet = true;
			// 마지막 행으로 이동해 전체 행 수를 구한다
			(this.resultSet).last();
			// The cursor is left on the last row, so callers must call beforeFirst or first before
			// looping with next(); calling last() requires a scrollable ResultSet.
			this.count = resultSet.getRow();
			return;
		}
		ck = data instanceof com.pelviren.work.XRowSet;
		if (ck) {
			this.rowSet = (com.pelviren.work.XRowSet) data;
			this.isRowSet = true;
			this.count = rowSet.getRowCount();
			return;
		}
		// Only reference arrays match; a primitive array such as int[] is not an Object[] and
		// falls through to the exception.
		ck = data instanceof Object[];
		if (ck) {
			this.array = (Object[]) data;
			this.isArray = true;
			this.count = array.length;
			return;
		}
		// The check is for ArrayList itself, so other List implementations are rejected.
		ck = data instanceof java.util.ArrayList;
		if (ck) {
			this.list = (ArrayList) data;
			this.count = list.size();
			return;
		}
		// Any other type, including null, ends here; the message is strs[1] followed by the class
		// name, or by strs[0] when data is null.
		throw new Exception(strs[1]
				+ ((data == null) ? strs[0] : data.getClass().getName()));
	}

	public String getString(String fld) throws Exception {
		if (isResultSet) {
			String val = this.resultSet.getString(fld);
			return XLet.getString(val);
		} else if (isRowSet) {
			return this.rowSet.getString(fld);
		}
		if (isRowSet) {
			return this.rowSet.getString(fld);
		}
		// In array and list mode getObject ignores its argument and returns the element at the
		// current index, so the whole element is converted by XLet.getString.
		Object val = getObject(0);
		return XLet.getString(val);
	}

	public String getString(int ix) throws Exception {
		if (isResultSet) {
			String val = this.resultSet.getString(ix);
			return XLet.getString(val);
		} else if (isRowSet) {
			return this.rowSet.getString(ix);
		}
		Object val = getObject(0);
		return XLet.getString(val);
	}

	public int getInt(String fld) throws Exception {
		if (isResultSet) {
			return this.resultSet.getInt(fld);
		} else if (isRowSet) {
			return this.rowSet.getInt(fld);
		}
		Object val = getObject(0);
		return XLet.getInt(val);
	}

	public int getInt(int ix) throws Exception {
		if (isResultSet) {
			return this.resultSet.getInt(ix);
		} else if (isRowSet) {
			return this.rowSet.getInt(ix);
		}
		Object val = getObject(0);
		return XLet.getInt(val);
	}

	public double getDouble(String fld) throws Exception {
		if (isResultSet) {
			return this.resultSet.getDouble(fld);
		} else if (isRowSet) {
			return this.rowSet.getDouble(fld);
		}
		Object val = getObject(0);
		return XLet.getDouble(val);
	}

	public double getDouble(int ix) throws Exception {
		if (isResultSet) {
			return this.resultSet.getDouble(ix);
		} else if (isRowSet) {
			return this.rowSet.getDouble(ix);
		}
		Object val = getObject(0);
		return XLet.getDouble(val);
	}

	public Object getObject(String fld) throws Exception {
		if (isResultSet) {
			return this.resultSet.getObject(fld);
		} else if (isRowSet) {
			return this.rowSet.getObject(fld);
		} else if (isArray) {
			// On an empty array index is 0, so this throws ArrayIndexOutOfBoundsException; the
			// list branch throws IndexOutOfBoundsException in the same case.
			return this.array[index];
		} else {
			return this.list.get(index);
		}
	}

	public Object getObject(int ix) throws Exception {
		if (isResultSet) {
			return this.resultSet.getObject(ix);
		} else if (isRowSet) {
			return this.rowSet.getObject(ix);
		} else if (isArray) {
			return this.array[index];
		} else {
			return this.list.get(index);
		}
	}
}
