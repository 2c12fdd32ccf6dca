/*
 * Describes one column of a record: its name, a numeric type code, length, decimal places,
 * position id and a category code taken from the CLS constants. Type codes are checked against
 * TYPE_ALL at construction and in setType. The main constructor then replaces the length for date,
 * time and numeric types through setDefaultLen. Static helpers grow field arrays, find fields by
 * name regardless of case and surrounding spaces, and map JDBC column types onto these codes.
 * Default value, display label and format are transient, so serialization drops them and they must
 * be set again afterwards.
 */
package com.pelviren.work;

import java.io.Serializable;
import java.sql.Types;

public class XField implements Serializable 
{
	public static final long serialVersionUID = 2212221739562568748L;

	/**
	 * Every accepted type code; checkTypeAll and convertType scan it linearly, so order does not
	 * matter, and a new code must be added here to be accepted.
	 */
	private static final byte[]	TYPE_ALL = {XField.TYPE_BOOLEAN, XField.TYPE_BYTE, XField.TYPE_LONG, XField.TYPE_BYTE_ARRAY, XField.TYPE_TEXT, XField.TYPE_STRING_2, XField.TYPE_DECIMAL, XField.TYPE_INTEGER, XField.TYPE_SHORT, XField.TYPE_FLOAT, XField.TYPE_DOUBLE, XField.TYPE_STRING, XField.TYPE_DATE, XField.TYPE_TIME, XField.TYPE_DATE_TIME, XField.TYPE_DATE_Y, XField.TYPE_DATE_YM, XField.TYPE_DATE_MD, XField.TYPE_RS_MAP, XField.TYPE_OBJECT, XField.TYPE_BQTY, XField.TYPE_BSTK, XField.TYPE_BPRI, XField.TYPE_BSUB, XField.TYPE_BMNY};

	/**
	 * Integral codes only, used by isIndexNumberType; TYPE_NUMBER_ALL below adds the decimal,
	 * floating point and five TYPE_B* codes.
	 */
	private static final byte[]	TYPE_INDEX_NUMBER_ALL = {XField.TYPE_BYTE, XField.TYPE_LONG, XField.TYPE_INTEGER, XField.TYPE_SHORT};
	private static final byte[]	TYPE_NUMBER_ALL = {XField.TYPE_BYTE, XField.TYPE_LONG, XField.TYPE_DECIMAL, XField.TYPE_INTEGER, XField.TYPE_SHORT, XField.TYPE_FLOAT, XField.TYPE_DOUBLE, XField.TYPE_BQTY, XField.TYPE_BSTK, XField.TYPE_BPRI, XField.TYPE_BSUB, XField.TYPE_BMNY};

	/**
	 * convertType returns a JDBC type number unchanged when it equals one of these codes, so
	 * changing a value changes how that JDBC type is mapped.
	 */
	public static final byte TYPE_BOOLEAN = -7;

	public static final byte TYPE_BYTE = -6;
	public static final byte TYPE_LONG = -5;
	public static final byte TYPE_BYTE_ARRAY = -4;
	
	public static final byte TYPE_TEXT = -1;
	public static final byte TYPE_STRING_2 = 1;
	
	public static final byte TYPE_DECIMAL = 3;
	public static final byte TYPE_INTEGER = 4;
	public static final byte TYPE_SHORT = 5;
	public static final byte TYPE_FLOAT = 7;
	public static final byte TYPE_DOUBLE = 8;
	public static final byte TYPE_STRING = 12;

	public static final byte TYPE_DATE = 91;
	public static final byte TYPE_TIME = 92;
	public static final byte TYPE_DATE_TIME = 93;

	public static final byte TYPE_DATE_Y = 94;
	public static final byte TYPE_DATE_YM = 95;
	public static final byte TYPE_DATE_MD = 96;

	public static final byte TYPE_RS_MAP = 21;
	public static final byte TYPE_OBJECT = 23;
	
	public static final byte TYPE_BQTY = 24;
	public static final byte TYPE_BSTK = 25;
	public static final byte TYPE_BPRI = 26;
	public static final byte TYPE_BSUB = 27;
	public static final byte TYPE_BMNY = 28;
	
	public static final byte CLS_BASE = 0;
	public static final byte CLS_MAIN = 1;
	public static final byte CLS_LIST = 2;
	public static final byte CLS_MUST = 3;
	public static final byte CLS_MUSTX = 4;
	public static final byte CLS_AUTO = 5;  
	public static final byte CLS_VIEW = 6;  

	/**
	 * type, decimal and cls are stored as bytes and id as a short, so setters cast and
	 * out-of-range values wrap: an id of 40000 is stored as -25536.
	 */
	private String name = "";
	private byte type = 0;
	private int len = 0;
	private byte decimal = 0;
	private short id = 0;
	private byte cls = CLS_BASE;  

	public transient int sw = 0;

	public String getName() {
		return name;
	}
	public String getNameId() {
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
		if(type==TYPE_DATE
			||type==TYPE_TIME
			||type==TYPE_DATE_TIME) return true;
		return false;
	}
	public boolean isByteArrayType() {
		if(type==TYPE_BYTE_ARRAY) return true;
		return false;
	}
	public boolean isRsMapType() {
		if(type==TYPE_RS_MAP) return true;
		return false;
	}
	public boolean isIndexNumberType() {
		for(int ix=0;ix<TYPE_INDEX_NUMBER_ALL.length;ix++) {
			if(TYPE_INDEX_NUMBER_ALL[ix]==type) return true;
		}
		return false;
	}
	public boolean isNumberType() {

		for(int ix=0;ix<TYPE_NUMBER_ALL.length;ix++) {
			if(TYPE_NUMBER_ALL[ix]==type) return true;
		}
		return false;
	}
	/**
	 * Case-sensitive substring test on the name, so "img_url" matches but "userImg" does not.
	 */
	public boolean isImageType() {
		if(getName().indexOf(strings[1])>-1) return true;
		return false;
	}
	/**
	 * Every constructor calls this after assigning fields, so a given length is replaced for these
	 * types: new XField("amt", TYPE_DECIMAL, 12) ends with len 30, and a TYPE_DATE field gets 10.
	 * Other types keep their length; setType does not call this again.
	 */
	public XField setDefaultLen() throws Exception {
		switch(type){
		case TYPE_DATE		: len = 10;break;
		case TYPE_TIME		: len = 8;break;
		case TYPE_DATE_TIME	: len = 19;break;

		default:
			if(isNumberType()) {
				len = 30;
			}
		}
		return this;
	}
	/**
	 * Goes through the full constructor, so setDefaultLen recomputes the length and the transient
	 * display label is not carried over.
	 */
	public XField copy() throws Exception {
		return new XField(name,type,len,id,defaultValue,decimal,format,cls);
	}
	/**
	 * With no display label set, falls back to a label built from the name by XLet.add.
	 */
	public String getLangName() throws Exception {
		if(langName==null||langName.length()<1) {
			return XLet.add("",name,"");
		}
		return langName;
	}
	public boolean isLangNameEmpty() throws Exception {
		if(langName==null||langName.length()<1) {
			return true;
		}
		return false;
	}

	private transient String defaultValue = null;
	private transient String langName = null;
	private transient String format = null;

	public XField(
		String nm, int typ, int len, int id, String def, int dec, String fmt, int cls)
			throws Exception {

		// Runs before any assignment, so an unknown code throws before any field is set.
		checkType(typ);

		this.name = nm;
		this.type = (byte)typ;
		this.len = len;
		this.id = (short)id;
		this.defaultValue = def;
		this.decimal=(byte)dec;
		this.format = fmt;
		this.cls = (byte)cls;

		setDefaultLen();
	}
	public XField(
		String nm, int typ, int len, 
		int id, String def, int dec, int cls)
			throws Exception {
		this(nm, typ, len, id, def, dec, null, cls);
	}
	/**
	 * Shorter constructors default the id to 0 unless given, the default value to an empty string,
	 * decimals to 0 and the category to CLS_BASE; all end in the main constructor, so type
	 * checking and default lengths still apply.
	 */
	public XField(String nm, int typ, int len, int id)
			throws Exception {
		this(nm, typ, len, id, "", 0, CLS_BASE);
	}
	public XField(String nm, int typ, int len)
			throws Exception {
		this(nm, typ, len, 0, "", 0, CLS_BASE);
	}
	public XField(int cls, String nm, int typ, int len)
			throws Exception {
		this(nm, typ, len, 0, "", 0, cls);
	}
	public XField setName(String name) {
		this.name = name;
		return this;
	}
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
		this.id = (short)id;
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
		if(this.cls==cls) {
			return true;
		}else {
			return false;
		}
	}  
	public boolean isName(String n) {
		// Both sides are trimmed and compared ignoring case, so " Id " matches "id"; n must not be
		// null.
		return name.trim().equalsIgnoreCase(n.trim());
	}
	/**
	 * checkTypeAll only reports whether the code is in TYPE_ALL; checkType turns a miss into an
	 * exception carrying strings[0].
	 */
	public void checkType(int typ) throws Exception {
		if(checkTypeAll(typ)) return;
		throw new Exception(strings[0]);
	}	
	public static boolean checkTypeAll(int typ) throws Exception {
		boolean able = false;
		for(int i=0;i<TYPE_ALL.length;i++) {
			if(TYPE_ALL[i]==typ) {
				able = true;
				break;
			}
		}
		return able;
	}
	public XField copy(String longName) throws Exception {
		String nm = name;
		if(longName!=null) {
			nm = longName;
		}
		return new XField(nm,type,len,id,defaultValue,decimal,format, cls);
	}
	public XField setLangName(String langName) throws Exception {
		this.langName = langName;
		return this;
	}
	/**
	 * Copies the label from the argument into this field; the argument itself is left unchanged.
	 */
	public void copyLangName(XField to) {
		this.langName = to.langName;
	}
	/**
	 * Gives newField the one-based position it will hold, then returns a new array one longer
	 * without touching the input. Example: three fields give newField id 4 at index 3, and a null
	 * array gives a one-element array with id 1.
	 */
	public static XField[] addArray(XField[] fields,XField newField) throws Exception {
		newField.setId(fields==null?1:(fields.length+1));
		XField[] rs = null;
		if(fields==null) {
			rs = new XField[1];
			rs[0] = newField;
		} else {
			rs = new XField[fields.length+1];
			System.arraycopy(fields,0,rs,0,fields.length);
			rs[fields.length] = newField;
		}
		return rs;
	}
	/**
	 * Returns the first match by isName, or null for a null array or no match; elements must be
	 * non-null.
	 */
	public static XField getField(XField[] fields, String name) throws Exception {
		if(fields==null) return null;
		for(int i=0; i<fields.length; i++) {
			if(fields[i].isName(name)==true) return fields[i];
		}
		return null;
	}
	public static int getFieldIndex(XField[] fields, String name) throws Exception {
		if(fields==null) return -1;
		for(int i=0; i<fields.length; i++) {
			if(fields[i].isName(name)==true) return i;
		}
		return -1;
	}
	public static int convertType(int priType, String cs, int sysDbType) {

		// a long varchar column of maximal length is treated as binary data
		if (priType == Types.LONGVARCHAR
			&& sysDbType == Integer.MAX_VALUE) {
			return XField.TYPE_BYTE_ARRAY;
		}
		// Codes already known are kept, which also covers Types.LONGVARCHAR when the size test
		// above fails, since it equals TYPE_TEXT.
		for (int i=0 ;i < TYPE_ALL.length ;i++ ) {
			if (TYPE_ALL[i] == priType) {
				return priType;
			}
		}
		// Remaining JDBC types are folded: Types.NUMERIC becomes TYPE_DECIMAL, Types.FLOAT becomes
		// TYPE_DOUBLE, binary types become TYPE_BYTE_ARRAY, and any other unknown type, such as
		// Types.CLOB, falls back to TYPE_STRING.
		if (priType == Types.NUMERIC) { 
			priType = TYPE_DECIMAL;
		} else if (priType == Types.FLOAT) {
			priType = XField.TYPE_DOUBLE;
		} else if (priType == Types.BINARY || priType == Types.VARBINARY) {
			priType = XField.TYPE_BYTE_ARRAY;
		} else if(priType == Types.NVARCHAR) {
			priType = XField.TYPE_STRING;
		} else if (priType == Types.LONGNVARCHAR) {
			priType = XField.TYPE_STRING;
		} else {
			priType = XField.TYPE_STRING;
		}

		return priType;
	}

	/**
	 * strings[0] is the message thrown by checkType; strings[1] is the substring isImageType looks
	 * for.
	 */
	private static String[] strings = {
		decode(""),
		"img",
	};

	// XOR-decodes an entry of the obfuscated string table
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for(int i=0;i<chars.length;i++) {
			int key;
			switch(i%5) {
			case 0: key = 89; break;
			case 1: key = 82; break;
			case 2: key = 76; break;
			case 3: key = 88; break;
			default: key = 30; break;
			}
			chars[i] = (char)(chars[i]^key);
		}
		return new String(chars).intern();
	}
}
