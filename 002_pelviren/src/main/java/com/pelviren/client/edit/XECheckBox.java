/*
 * Fits a check box to the XEdit contract with the values "1" and "0". It registers itself with an
 * XEditCollection under a field name and keeps an initial state for the clear, snapshot and
 * restore steps of setValue(int). Whether editing is allowed is kept in enableFlag and read
 * through isEditable; setEnable does not disable the Swing component.
 */
package com.pelviren.client.edit;

import com.pelviren.bjnet.client.CheckBoxActionListener;
import com.pelviren.java.XCheckBox;
import com.pelviren.java.XLabel;
import com.pelviren.work.XField;
import com.pelviren.work.XLet;
import com.pelviren.work.XMethod;

import javax.swing.JComponent;

/**
 * 체크 박스 편집 (값: 선택 "1", 해제 "0")
 */
public class XECheckBox extends XCheckBox implements XEdit
{
	public XMethod[]	changeValueAction	= null;
	private XField		field				= null;
	private boolean		enableFlag			= true;
	private boolean		referenceFlag		= false;

	public XECheckBox(String text, XEditCollection xframe, String fldName) throws Exception
	{
		super(text);
		addActionListener(new CheckBoxActionListener(this));
		if (xframe != null) {
			xframe.addXEdit(this, fldName);
		}
	}

	// 편집 불가 상태이면 클릭을 되돌린다
	public static boolean isEditable(XECheckBox box)
	{
		return box.enableFlag;
	}

	public void addChangeValueAction(Object work, String fun, Object args) throws Exception
	{
		changeValueAction = XLet.addXMethodArray(changeValueAction, work, fun, args);
	}

	public void setField(XField field) throws Exception { this.field = field; }

	public XLabel getTipLabel() throws Exception { return null; }

	public JComponent getEditComponent() throws Exception { return this; }

	public JComponent[] getPackLocation() throws Exception { return null; }

	public XField getField() throws Exception { return field; }

	public Object getValue() throws Exception { return isSelected() ? "1" : "0"; }

	public void setValue(Object value) throws Exception
	{
		String v = XLet.getString(value).trim();
		// The text is trimmed, and "1" or "true" in any case (e.g. " TRUE ") selects; anything
		// else, such as "Y" or "", clears.
		setSelected(v.equals("1") || v.equalsIgnoreCase("true"));
	}

	public void setValue(int adaptState) throws Exception
	{
		// Any other number leaves the box unchanged; using 3 before any 2 or setAllValue restores
		// whatever initialState already holds.
		if (adaptState == 1) {
			setSelected(false);
		} else if (adaptState == 2) {
			initialState = isSelected();
		} else if (adaptState == 3) {
			setSelected(initialState);
		}
	}

	public void setAllValue(Object value) throws Exception
	{
		setValue(value);
		// Takes the snapshot after setting, so a later setValue(3) returns to this loaded value.
		initialState = isSelected();
	}

	public boolean isReference() throws Exception { return referenceFlag; }

	public void setReference(boolean flag) throws Exception { referenceFlag = flag; }

	public void setEnable(boolean enable) throws Exception { enableFlag = enable; }

	public boolean isStatic() throws Exception { return false; }
}
