/*
 * Fits a combo box to the XEdit contract: the value is the data attached to the selected item, or
 * "" when nothing is selected. An optional tip label is made through XTool.getTipLabel. An
 * optional refresh button is reported as the extra component to place beside the box.
 */
package com.pelviren.client.edit;

import com.pelviren.java.XComboBox;
import com.pelviren.java.XLabel;
import com.pelviren.work.XField;
import com.pelviren.work.XLet;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * 콤보 박스 편집 (값: addItem(item, data) 의 data)
 */
public class XEComboBox extends XComboBox implements XEdit
{
	public static int	ui_adjust_width		= 0;
	public static int	ui_adjust_height	= 0;

	private XLabel		tipLabel			= null;
	private XField		field				= null;
	private JButton		refreshButton		= null;
	private String		initValue			= "";
	private boolean		referenceFlag		= false;

	public XEComboBox(String tip, int charLen, XEditCollection xframe, String fldName) throws Exception
	{
		super(0, charLen);
		if (tip != null && tip.length() > 0) {
			tipLabel = com.pelviren.client.XTool.getTipLabel(tip);
		}
		if (xframe != null) {
			xframe.addXEdit(this, fldName);
		}
	}

	public JButton getRefreshButton() throws Exception { return refreshButton; }

	public void setField(XField field) throws Exception { this.field = field; }

	public XLabel getTipLabel() throws Exception { return tipLabel; }

	public JComponent getEditComponent() throws Exception { return this; }

	public JComponent[] getPackLocation() throws Exception
	{
		return refreshButton == null ? null : new JComponent[] { refreshButton };
	}

	public XField getField() throws Exception { return field; }

	public String getValue() throws Exception
	{
		// With no selection it returns "" without asking getData.
		if (getSelectedIndex() < 0) return "";
		return getData();
	}

	public void setValue(Object value) throws Exception
	{
		setData(XLet.getString(value));
	}

	public void setValue(int adaptState) throws Exception
	{
		if (adaptState == 1) {
			// Clearing picks the first item when there is one, and -1 (no selection) when the list
			// is empty.
			setSelectedIndex(getItemCount() > 0 ? 0 : -1);
		} else if (adaptState == 2) {
			// Stores the item's data, not its index, so state 3 restores by data through setData.
			initValue = getValue();
		} else if (adaptState == 3) {
			setData(initValue);
		}
	}

	public void setAllValue(Object value) throws Exception
	{
		setValue(value);
		// Read back through getValue, so the snapshot is the data actually selected after setData.
		initValue = getValue();
	}

	public boolean isReference() throws Exception { return referenceFlag; }

	public void setReference(boolean flag) throws Exception { referenceFlag = flag; }

	public void setEnable(boolean enable) throws Exception { setEnabled(enable); }

	public boolean isStatic() throws Exception { return false; }
}
