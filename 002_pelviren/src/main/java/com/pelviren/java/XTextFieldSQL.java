/*
 * Text field whose getText trims the input, removes every match of a fixed regular expression,
 * then cuts the result to maxLength when positive; the size constructor uses the column count as
 * that limit.
 */
package com.pelviren.java;

public class XTextFieldSQL extends javax.swing.JTextField {
	private String nameId = null;
	private int maxLength = 0;
	private static final String stripPattern = decodeString("");

	public String getText() {
		String str = super.getText().trim().replaceAll(stripPattern, "");
		return maxLength > 0 && str.length() > maxLength ? str.substring(0, maxLength) : str;
	}

	public String getNameId() {
		return nameId == null ? "" : nameId;
	}

	public XTextFieldSQL(String nameId) throws Exception {
		this.nameId = nameId;
	}

	public XTextFieldSQL() {
	}

	public XTextFieldSQL(int size) {
		super(size);
		maxLength = size;
	}

	public void setNameId(String nameId) {
		this.nameId = nameId;
	}

	//문자열 디코딩(위치별 키로 XOR)
	private static String decodeString(String s) {
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 37; break;
				case 1: key = 6; break;
				case 2: key = 83; break;
				case 3: key = 119; break;
				default: key = 66; break;
			}
			c[i] ^= key;
		}
		return new String(c).intern();
	}
}
