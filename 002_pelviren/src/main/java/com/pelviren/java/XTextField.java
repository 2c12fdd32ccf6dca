/*
 * Text field that trims its text, cuts it to maxLength when that is positive, and remembers a last
 * text so isChange can report edits since the previous check or setAllText.
 */
package com.pelviren.java;

public class XTextField extends javax.swing.JTextField {
	private String nameId = null;
	private int maxLength = 0;
	private String lastText = "";

	public String getText() {
		String str = super.getText().trim();
		// A maxLength of 0 disables truncation; with maxLength 3, "abcde" gives "abc".
		return maxLength > 0 && str.length() > maxLength ? str.substring(0, maxLength) : str;
	}

	public String getNameId() {
		return nameId == null ? "" : nameId;
	}

	/**
	 * Each call stores the current text, so a second call with no edit in between returns false.
	 */
	public boolean isChange () {
		boolean result = !getText().trim().equals(lastText);
		lastText = getText().trim();
		return result;
	}
	
	public XTextField(String nameId) throws Exception {
		this.nameId = nameId;
	}

	public XTextField() {
	}

	public XTextField(int size, int maxLen) {
		super(size);
		maxLength = maxLen;
	}

	public XTextField(String text, int size, int maxLen) {
		super(text, size);
		maxLength = maxLen;
		lastText = getText();
	}

	public void setText(String strText) {
		super.setText(strText);
		JTextField.clampCaret(this);
	}

	public void setNameId(String nameId) {
		this.nameId = nameId;
	}

	public void setAllText(String strText) {
		lastText = strText == null ? "" : strText.trim();
		setText(lastText);
	}
	
}
