/*
 * Describes one column of a model: its name, type code, length, id, decimal places, format and
 * class code, plus transient default, language name and format values. Type codes reuse
 * java.sql.Types constants narrowed to byte, alongside extra codes 21, 23, 24 to 28 and 94 to 96.
 * Every constructor funnels into the eight-argument one, which validates the type against TYPE_ALL
 * and then applies default lengths for date, time and number types. Static helpers grow and search
 * XField arrays by name and map JDBC column types onto the supported codes.
 */
package com.pelviren.work;

import java.io.Serializable;
import java.sql.Types;

/**
 * Model 필드
 **/
public class XField implements Serializable {
	
	public static final long serialVersionUID = 2212221739562568748L;
	/**
	 * Lists every accepted type code; checkTypeAll and convertType scan it linearly.
	 */
	private static final byte TYPE_ALL[];
	/**
	 * Holds only the integer kinds and is used by isIndexNumberType.
	 */
	private static final byte TYPE_INDEX_NUMBER_ALL[];
	/**
	 * Also holds decimal, floating and the TYPE_B* codes, so isNumberType is true for them and
	 * setDefaultLen gives them length 30.
	 */
	private static final byte TYPE_NUMBER_ALL[];
	/**
	 * The JDBC constants used here, for example BIT -7 and TIMESTAMP 93, all fit in a byte, so the
	 * cast keeps them equal to java.sql.Types when widened back to int.
	 */
	public static final byte TYPE_BOOLEAN = (byte)Types.BIT;
	public static final byte TYPE_BYTE = (byte)Types.TINYINT;
	public static final byte TYPE_LONG = (byte)Types.BIGINT;
	public static final byte TYPE_BYTE_ARRAY = (byte)Types.LONGVARBINARY;
	public static final byte TYPE_TEXT = (byte)Types.LONGVARCHAR;
	public static final byte TYPE_STRING_2 = (byte)Types.CHAR;
	public static final byte TYPE_DECIMAL = (byte)Types.DECIMAL;
	public static final byte TYPE_INTEGER = (byte)Types.INTEGER;
	public static final byte TYPE_SHORT = (byte)Types.SMALLINT;
	public static final byte TYPE_FLOAT = (byte)Types.REAL;
	public static final byte TYPE_DOUBLE = (byte)Types.DOUBLE;
	public static final byte TYPE_STRING = (byte)Types.VARCHAR;
	public static final byte TYPE_DATE = (byte)Types.DATE;
	public static final byte TYPE_TIME = (byte)Types.TIME;
	public static final byte TYPE_DATE_TIME = (byte)Types.TIMESTAMP;
	/**
	 * None of the custom codes here or below equals any of the cast Types values above, so each
	 * code stays unambiguous.
	 */
	public static final byte TYPE_DATE_Y = 94;
	public static final byte TYPE_DATE_YM = 95;
	public static final byte TYPE_DATE_MD = 96;
	public static final byte TYPE_RS_MAP = 21;
	public static final byte TYPE_OBJECT = 23;
	/*********************************************************************************/
	public static final byte TYPE_BQTY = 24;//입고 수량
	public static final byte TYPE_BSTK = 25;//재고 수량
	public static final byte TYPE_BPRI = 26;//단가
	public static final byte TYPE_BSUB = 27;//소계(단가*수량)
	public static final byte TYPE_BMNY = 28;//총계
	
	/*********************************************************************************/
	public static final byte CLS_BASE = 0;
	public static final byte CLS_MAIN = 1;
	public static final byte CLS_LIST = 2;
	public static final byte CLS_MUST = 3;
	public static final byte CLS_MUSTX = 4;
	public static final byte CLS_AUTO = 5;
	public static final byte CLS_VIEW = 6;

	private String name = "";
	private byte type = 0;
	private int len = 0;
	private byte decimal = 0;
	/**
	 * id is kept as a short and decimal and cls as bytes; the casts wrap out-of-range input, so id
	 * 40000 becomes -25536 and decimal 200 becomes -56.
	 */
	private short id = 0;
	private byte cls = CLS_BASE;
	/**
	 * sw and the transient fields below are not serialized; after deserialization def, langName
	 * and format are null and sw is 0.
	 */
	public transient int sw = 0;
	// 임시변수용
	private transient String def = null;
	private transient String langName = null;
	private transient String format = null;
	private static String[] strs;

	static {
		String[] ss = new String[2];
		ss[0] = decode("");
		ss[1] = "img";
		strs = ss;

		TYPE_ALL = new byte[] {
			TYPE_BOOLEAN, TYPE_BYTE, TYPE_LONG, TYPE_BYTE_ARRAY, TYPE_TEXT, TYPE_STRING_2, TYPE_DECIMAL, TYPE_INTEGER, TYPE_SHORT, TYPE_FLOAT, TYPE_DOUBLE, TYPE_STRING, TYPE_DATE, TYPE_TIME, TYPE_DATE_TIME, TYPE_DATE_Y, TYPE_DATE_YM, TYPE_DATE_MD, TYPE_RS_MAP, TYPE_OBJECT, TYPE_BQTY, TYPE_BSTK, TYPE_BPRI, TYPE_BSUB, TYPE_BMNY
		};
		
		TYPE_INDEX_NUMBER_ALL = new byte[] {
			TYPE_BYTE, TYPE_LONG, TYPE_INTEGER, TYPE_SHORT
		};
		
		TYPE_NUMBER_ALL = new byte[] {
			TYPE_BYTE, TYPE_LONG, TYPE_DECIMAL, TYPE_INTEGER, TYPE_SHORT, TYPE_FLOAT, TYPE_DOUBLE, TYPE_BQTY, TYPE_BSTK, TYPE_BPRI, TYPE_BSUB, TYPE_BMNY
		};
	}

	// 문자열은 XOR 마스킹된 상태로 저장되어 있다.
	private static String decode(String s) {
		// Each character is XORed with one of five keys chosen by its position modulo 5, so
		// applying the method again restores the input; the result is interned.
		char[] cs = s.toCharArray();
		for (int ix = 0; ix < cs.length; ix++) {
			int key;
			switch (ix % 5) {
			case 0:
				key = 33;
				break;
			case 1:
				key = 41;
				break;
			case 2:
				key = 73;
				break;
			case 3:
				key = 50;
				break;
			default:
				key = 111;
				break;
			}
			cs[ix] = (char) (cs[ix] ^ key);
		}
		return new String(cs).intern();
	}

	//기본정보
	public String getName() {
		return name;
	}

	public String getNameId() {
		// toLowerCase() without arguments uses the default locale.
		return name.toLowerCase();
	}

	public int getType() {
		return type;
	}

	public int getLen() {
		return len;
	}

	public int getId() {
		return id;
	}

	public String getFormat() {
		return format;
	}

	public int getDecimal() {
		return decimal;
	}
	
	public int getCls() {
		return cls;
	}
	
	public boolean isTimeType() {
		if (type == TYPE_DATE || type == TYPE_TIME || type == TYPE_DATE_TIME) {
			return true;
		}
		return false;
	}

	public boolean isByteArrayType() {
		if (type == TYPE_BYTE_ARRAY) {
			return true;
		}
		return false;
	}
	
	public boolean isRsMapType() {
		if (type == TYPE_RS_MAP) {
			return true;
		}
		return false;
	}
	
	public boolean isIndexNumberType() {
		int len = XField.TYPE_INDEX_NUMBER_ALL.length;
		for (int ix = 0; ix < len; ix++) {
			if (XField.TYPE_INDEX_NUMBER_ALL[ix] == type) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isNumberType() {
		int len = XField.TYPE_NUMBER_ALL.length;
		for (int ix = 0; ix < len; ix++) {
			if (XField.TYPE_NUMBER_ALL[ix] == type) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isImageType() {
		// This is a case-sensitive substring test on the name, so "Img" does not match.
		if (getName().indexOf(strs[1]) > -1) {
			return true;
		} else {
			return false;
		}
	}
	
	/*
	 * 날짜/시간/숫자 타입이면 기본 길이를 지정한다.
	 */
	public XField setDefaultLen() throws Exception {
		// Example: new XField("qty", TYPE_INTEGER, 5) ends with len 30, and a TYPE_DATE field gets
		// 10; string types keep the length passed in.
		switch(type) {
		case TYPE_DATE:
			this.len = 10;
			break;
		case TYPE_TIME:
			this.len = 8;
			break;
		case TYPE_DATE_TIME:
			this.len = 19;
			break;
		default:
			if (isNumberType()) {
				this.len = 30;
			}
		}
		return this;
	}

	public XField copy() throws Exception {
		// langName is not passed to the constructor, so the copy has none until copyLangName is
		// called; the type is revalidated and the default length reapplied.
		return new XField(name, type, len, id, def, decimal, format, cls);
	}
	
	/**
	 * XField은 name, type, len, id, def, decimal, format, cls로 구성되어있다.
	 * */
	public XField(String name, int type, int len, int id, String def,
			int decimal, String format, int cls) throws Exception {
		// Validation runs before any field is assigned, so an unknown code throws before the
		// object is built.
		checkType(type);
		this.name = name;
		this.type = (byte) type;
		this.len = len;
		this.id = (short) id;
		this.def = def;
		this.decimal = (byte) decimal;
		this.format = format;
		this.cls = (byte)cls;
		//기본 사이즈 지정
		this.setDefaultLen();
	}
	
	public XField(String name, int type, int len, int id, String def,
			int decimal, int cls) throws Exception {
		this(name, type, len, id, def, decimal, null, cls);
	}
	
	public XField(String name, int type, int len, int id) throws Exception {
		// The shorter constructors fill in an empty def, decimal 0, no format and CLS_BASE unless
		// a class code is given.
		this(name, type, len, id, "", 0, CLS_BASE);
	}
	
	public XField(String name, int type, int len) throws Exception {
		this(name, type, len, 0, "", 0, CLS_BASE);
	}
	
	public XField(int cls, String name, int type, int len) throws Exception {
		this(name, type, len, 0, "", 0, cls);
	}

	public XField setName(String name) {
		this.name = name;
		return this;
	}

	/**
	 * Unlike the constructor, setType does not reapply setDefaultLen, so len keeps its earlier
	 * value after a type change.
	 */
	public XField setType(int type) throws Exception {
		checkType(type);
		this.type = (byte)type;
		return this;
	}

	public XField setLen(int len) {
		this.len = len;
		return this;
	}

	public void setId(int id) throws Exception {
		this.id = (short) id;
	}
	
	public XField setFormat(String format) throws Exception {
		this.format = format;
		return this;
	}
	
	public XField setFormat(String format, int decimal) throws Exception {
		this.format = format;
		this.decimal = (byte)decimal;
		return this;
	}
	
	public XField setDecimal(int decimal) throws Exception {
		this.decimal = (byte)decimal;
		return this;
	}
	
	public XField setCls(int cls) {
		this.cls = (byte)cls;
		return this;
	}
	
	public boolean isCls(int cls) {
		if (this.cls == cls) {
			return true;
		}
		return false;
	}

	public boolean isName(String name) {
		// Both sides are trimmed and compared ignoring case, so " Name " matches "name".
		return this.name.trim().equalsIgnoreCase(name.trim());
	}

	// 타입 유효성 검증 ------------------------------------------------------------
	public void checkType(int type) throws Exception {
		if (checkTypeAll(type)) {
			return;
		}
		// The exception message is strs[0].
		throw new Exception(strs[0]);
	}

	public static boolean checkTypeAll(int type) throws Exception {
		int len = TYPE_ALL.length;
		for (int ix = 0; ix < len; ix++) {
			if ((int) TYPE_ALL[ix] == type) {
				return true;
			}
		}
		return false;
	}

	// 그 외 ------------------------------------------------------------------
	public XField copy(String name) throws Exception {
		// A null name keeps the current name, so copy(null) behaves like copy().
		name = (name == null) ? this.name : name;
		return new XField(name, type, len, id, def, decimal, format, cls);
	}

	public XField setLangName(String langName) throws Exception {
		this.langName = langName;
		return this;
	}
	
	public void copyLangName(XField c) {
		this.langName = c.langName;
	}

	public String getLangName() throws Exception {
		if (langName == null || langName.length() < 1) {
			// With no language name set, the result is built from name through XLet.add.
			return XLet.add("", name, "");
		}
		return langName;
	}
	
	public boolean isLangNameEmpty() throws Exception {
		if (langName == null || langName.length() < 1) {
			return true;
		}
		return false;
	}

	public static XField[] addArray(XField[] fs, XField f) throws Exception {
		// Assigns f an id equal to its 1-based position: a null array gives id 1 and a one-element
		// array, and an array of 2 gives id 3 and a new array of 3; fs itself is not changed.
		f.setId((fs == null) ? 1 : (fs.length + 1));
		if (fs == null) {
			return new XField[] { f };
		}
		XField[] ary = new XField[fs.length + 1];
		System.arraycopy(fs, 0, ary, 0, fs.length);
		ary[fs.length] = f;
		return ary;
	}
	
	public static XField getField(XField[] fs, String name) throws Exception {
		if (fs == null) {
			return null;
		}
		for (int ix = 0; ix < fs.length; ix++) {
			// With duplicate names the first match wins, here and in getFieldIndex.
			if (fs[ix].isName(name)) {
				return fs[ix];
			}
		}
		return null;
	}
	
	public static int getFieldIndex(XField[] fs, String name) throws Exception {
		if (fs == null) {
			return -1;
		}
		for (int ix = 0; ix < fs.length; ix++) {
			if (fs[ix].isName(name)) {
				return ix;
			}
		}
		return -1;
	}
	
	public static int convertType(int type, String name, int len) {
		// This runs before the TYPE_ALL scan because LONGVARCHAR is itself TYPE_TEXT; only a
		// length of Integer.MAX_VALUE turns it into TYPE_BYTE_ARRAY, and other lengths keep
		// TYPE_TEXT.
		if (type == Types.LONGVARCHAR && len == Integer.MAX_VALUE) {
			return XField.TYPE_BYTE_ARRAY;
		}
		int cnt = XField.TYPE_ALL.length;
		for (int ix = 0; ix < cnt; ix++) {
			if ((int)XField.TYPE_ALL[ix] == type) {
				return type;
			}
		}
		// Only codes missing from TYPE_ALL reach here: NUMERIC becomes DECIMAL, FLOAT becomes
		// DOUBLE, the binary kinds become byte arrays and the national character kinds become
		// strings.
		if (type == Types.NUMERIC) {
			return XField.TYPE_DECIMAL;
		} else if (type == Types.FLOAT) {
			return XField.TYPE_DOUBLE;
		} else if (type == Types.BINARY || type == Types.VARBINARY) {
			return XField.TYPE_BYTE_ARRAY;
		} else if (type == Types.NVARCHAR) {
			return XField.TYPE_STRING;
		} else if (type == Types.LONGNVARCHAR) {
			return XField.TYPE_STRING;
		}
		// Any other code, for example Types.CLOB, falls back to TYPE_STRING.
		return XField.TYPE_STRING;
	}

}
