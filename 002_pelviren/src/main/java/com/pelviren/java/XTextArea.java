/*
 * Text area with an optional name id; getNameId returns an empty string instead of null when none
 * was set.
 */
package com.pelviren.java;

import javax.swing.JTextArea;

public class XTextArea extends JTextArea {
	private String nameId = null;

	public String getNameId() {
		return nameId == null ? "" : nameId;
	}

	public XTextArea(String nameId) throws Exception {
		this.nameId = nameId;
	}

	public XTextArea() {
	}

	public void setNameId(String nameId) {
		this.nameId = nameId;
	}
}
