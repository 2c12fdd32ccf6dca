/*
 * Toggle button with an optional name id, set through the constructors or setNameId; getNameId
 * returns an empty string when none was given.
 */
package com.pelviren.java;

import javax.swing.Icon;
import javax.swing.JToggleButton;

public class XToggleButton extends JToggleButton{
	private String nameId = null;

	public String getNameId() {
		return nameId == null ? "" : nameId;
	}

	public XToggleButton() {
	}

	public XToggleButton(String nameId, String sText, Icon icon) {
		super(sText, icon);
		this.nameId = nameId;
	}

	public XToggleButton(String nameId, String sText) {
		super(sText);
		this.nameId = nameId;
	}

	public void setNameId(String nameId) {
		this.nameId = nameId;
	}

}
