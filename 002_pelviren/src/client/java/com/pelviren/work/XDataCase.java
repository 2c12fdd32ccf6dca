/*
 * Presents a JDBC ResultSet, an XRowSet, an Object array or an ArrayList through one scrolling
 * cursor API. The constructor picks the source by its runtime type and records it in an is* flag.
 * Every navigation and accessor method then checks the source in the same order: result set, row
 * set, array, then list. Result sets and row sets do their own positioning and column reads. For
 * arrays and lists the class keeps its own zero-based cursor and two edge flags. Callers should
 * position with first or beforeFirst before reading, because construction leaves a result set on
 * its last row.
 */
package com.pelviren.work;

import java.sql.ResultSet;
import java.util.ArrayList;

public class XDataCase  {

	private boolean isResultSet = false;
	private ResultSet resultSet = null;
	private boolean isRowSet = false;
	private XRowSet rowSet = null;    
	private boolean isArray = false;
	private Object[] array = null;
	private ArrayList list = null;
	/**
	 * Zero-based position used only for array and list sources; next, previous, first and last
	 * keep it within 0 to rowCount-1.
	 */
	private int cursor = 0;
	/**
	 * Row total fixed once in the constructor (for a result set, the number of its last row), so
	 * later growth or shrinking of a list is not seen here.
	 */
	private int rowCount = 0;

	/**
	 * For arrays and lists the before-first and after-last positions are not separate indexes: the
	 * cursor already sits on the first or last element, and these flags make the following next or
	 * previous call return true without moving it.
	 */
	private boolean atBeforeFirst = false;
	private boolean atAfterLast = false;

	public boolean isEmpty() throws Exception {
		return (rowCount<1);
	}
	public boolean first() throws Exception {
		if(isResultSet) {
			return resultSet.first();
		}
		if(isRowSet) {
			return rowSet.first();
		}
		atBeforeFirst = false;
		atAfterLast = false;
		if(isEmpty()) return false;
		cursor = 0;
		return true;
	}
	public boolean beforeFirst() throws Exception {
		if(isResultSet) {
			resultSet.beforeFirst();
			return true;
		}
		if(isRowSet) {
			return rowSet.beforeFirst();
		}
		// Unlike first, an empty array or list leaves both flags untouched here and only reports
		// false.
		if(isEmpty()) return false;
		atBeforeFirst = true;
		atAfterLast = false;
		cursor = 0;
		return true;
	}
	public boolean next() throws Exception {
		if(isResultSet) {
			return resultSet.next();
		}
		if(isRowSet) {
			return rowSet.next();
		}
		if(isEmpty()) {
			atBeforeFirst = false;
			return false;
		}
		// Example with three elements after beforeFirst: the first next returns true at cursor 0,
		// the next two move to 1 and 2, and a fourth returns false with the cursor still at 2.
		if(atBeforeFirst) {
			atBeforeFirst = false;
			return true;
		}
		if(cursor<(rowCount-1)) {
			cursor++;
			return true;
		}
		return false;
	}
	public boolean previous() throws Exception {
		if(isResultSet) {
			return resultSet.previous();
		}
		if(isRowSet) {
			return rowSet.previous();
		}
		if(isEmpty()) {
			atAfterLast = false;
			return false;
		}
		if(atAfterLast) {
			atAfterLast = false;
			return true;
		}
		if(cursor>0) {
			cursor--;
			return true;
		}
		return false;
	}
	public boolean last() throws Exception {
		if(isResultSet) {
			return resultSet.last();
		}
		if(isRowSet) {
			return rowSet.last();
		}
		atBeforeFirst = false;
		atAfterLast = false;
		if(isEmpty()) return false;
		cursor = (rowCount-1);
		return true;
	}
	public boolean afterLast() throws Exception {
		if(isResultSet) {
			resultSet.afterLast();
			return true;
		}
		if(isRowSet) {
			return rowSet.afterLast();
		}
		if(isEmpty()) return false;
		cursor = (rowCount-1);
		atAfterLast = true;
		atBeforeFirst = false;
		return true;
	}
	public boolean isLast() throws Exception {
		if(isResultSet) {
			return resultSet.isLast();
		}
		if(isRowSet) {
			return rowSet.isLast();
		}
		// An empty array or list counts as both first and last.
		if(isEmpty()||cursor>=(rowCount-1)) {
			return true;
		}else {
			return false;
		}
	}
	public boolean isFirst() throws Exception {
		if(isResultSet) {
			return resultSet.isFirst();
		}
		if(isRowSet) {
			return rowSet.isFirst();
		}
		if(isEmpty()||cursor==0) {
			return true;
		}else {
			return false;
		}
	}
	public Object getDataObject() {
		if(isResultSet) {
			return resultSet;
		}
		if(isRowSet) {
			return rowSet;
		}
		if(isArray) {
			return array;
		};
		return list;
	}
	public int getIndex() throws Exception {
		if(isResultSet) {
			// getRow is one-based and returns 0 when there is no current row, so this yields -1
			// before the first row.
			return (resultSet.getRow() - 1);
		}
		if(isRowSet) {
			return rowSet.getRowIndex();
		}
		return cursor;
	}
	public static XDataCase open (Object obj) throws Exception{

		return new XDataCase(obj);
	}
	public XDataCase(Object obj) throws Exception {
		isResultSet = false;
		resultSet = null;
		isRowSet = false;
		rowSet = null;
		isArray = false;
		array = null;
		list = null;
		cursor = 0;
		rowCount = 0;
		atBeforeFirst = false;
		atAfterLast = false;

		// last() needs a scrollable result set; afterwards getRow gives the row count (25 rows
		// give 25, an empty set gives 0), and the cursor stays on that last row.
		if(obj instanceof ResultSet) {
			resultSet = (ResultSet)obj;
			isResultSet = true;
			if(obj==null) return;
			resultSet.last();
			rowCount = resultSet.getRow();
			return;
		}
		if(obj instanceof XRowSet) {
			rowSet = (XRowSet)obj;
			isRowSet = true;
			if(obj==null) return;
			rowCount = rowSet.getRowCount();
			return;
		}
		if(obj instanceof Object[]) {
			array = (Object[])obj;
			isArray = true;
			if(obj==null) return;
			rowCount = array.length;
			return;
		}
		// Any other type is rejected with a message naming its class, and so is null, because null
		// matches none of the instanceof tests above.
		if(!(obj instanceof ArrayList)) {
			throw new Exception(strings[1]+(
				obj==null 
				? strings[0]
				: obj.getClass().getName()));
		}
		list = (ArrayList)obj;
		if(obj==null) return;
		rowCount = list.size();
	}

	/**
	 * For arrays and lists the column argument is not consulted: each element is taken as the
	 * whole row, and the value at the cursor is converted through XLet.
	 */
	public String getString(String fld) throws Exception {
		if(isResultSet) {
			return XLet.getString(resultSet.getString(fld));
		}
		if(isRowSet) {
			return (rowSet.getString(fld));
		}
		if(isRowSet) {
			return (rowSet.getString(fld));
		}
		return XLet.getString(getObject(0));
	}
	public String getString(int ix) throws Exception {
		if(isResultSet) {
			return XLet.getString(resultSet.getString(ix));
		}
		if(isRowSet) {
			return (rowSet.getString(ix));
		}
		return XLet.getString(getObject(0));
	}
	public int getInt(String fld) throws Exception {
		if(isResultSet) {
			return resultSet.getInt(fld);
		}
		if(isRowSet) {
			return rowSet.getInt(fld);
		}
		return XLet.getInt(getObject(0));
	}
	public int getInt(int ix) throws Exception {
		if(isResultSet) {
			return resultSet.getInt(ix);
		}
		if(isRowSet) {
			return rowSet.getInt(ix);
		}
		return XLet.getInt(getObject(0));
	}
	public double getDouble(String fld) throws Exception {
		if(isResultSet) {
			return resultSet.getDouble(fld);
		}
		if(isRowSet) {
			return rowSet.getDouble(fld);
		}
		return XLet.getDouble(getObject(0));
	}
	public double getDouble(int ix) throws Exception {
		if(isResultSet) {
			return resultSet.getDouble(ix);
		}
		if(isRowSet) {
			return rowSet.getDouble(ix);
		}
		return XLet.getDouble(getObject(0));
	}

	public Object getObject(String fld) throws Exception {
		if(isResultSet) {
			return resultSet.getObject(fld);
		}
		if(isRowSet) {
			return rowSet.getObject(fld);
		}
		// Array and list elements are returned whole at the cursor position, whatever field name
		// is passed.
		if(isArray) {
			return array[cursor];
		}
		return list.get(cursor);
	}
	public Object getObject(int ix) throws Exception {
		if(isResultSet) {
			return resultSet.getObject(ix);
		}
		if(isRowSet) {
			return rowSet.getObject(ix);
		}
		if(isArray) {
			return array[cursor];
		}
		return list.get(cursor);
	}
	/**
	 * strings[1] begins the constructor's rejection message; strings[0] is appended instead of a
	 * class name when the argument is null.
	 */
	private static String[] strings = {
		decode(""),
		decode(""),
	};

	// XOR-decodes an entry of the obfuscated string table
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for(int i=0;i<cs.length;i++) {
			int key;
			switch(i%5) {
			case 0: key = 87; break;
			case 1: key = 102; break;
			case 2: key = 23; break;
			case 3: key = 117; break;
			default: key = 90; break;
			}
			cs[i] = (char)(cs[i]^key);
		}
		return new String(cs).intern();
	}
}
