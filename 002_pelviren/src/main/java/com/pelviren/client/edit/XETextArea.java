/*
 * Wraps a line-wrapping text area in a scroll pane and fits it to the XEdit contract. The scroll
 * pane is what gets laid out, while getEditComponent hands out the inner area. Values are read and
 * written as text, with an initial value kept for the clear, snapshot and restore steps and an
 * optional tip label.
 */
package com.pelviren.client.edit;

import com.pelviren.client.XLayout;
import com.pelviren.client.XLookFeel;
import com.pelviren.client.XTool;
import com.pelviren.java.XLabel;
import com.pelviren.java.XTextArea;
import com.pelviren.work.XField;
import com.pelviren.work.XLet;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * 여러 줄 문자 편집 (스크롤 포함)
 */
public class XETextArea extends JScrollPane implements XEdit
{
	private XLabel		tipLabel		= null;
	private XField		field			= null;
	private XTextArea	textArea		= new XTextArea();
	private String		initValue		= "";
	private boolean		referenceFlag	= false;

	public XETextArea(String tip, int charLen, int rows) throws Exception
	{
		setViewportView(textArea);
		textArea.setLineWrap(true);
		textArea.setForeground(XLookFeel.EDIT_FONT_COLOR);
		if (tip != null && tip.length() > 0) {
			tipLabel = XTool.getTipLabel(tip);
		}
		XLayout.setSize(this, charLen, rows, 4, 4);
	}

	public XETextArea(String tip, int charLen, int rows, XEditCollection xframe, String fldName) throws Exception
	{
		this(tip, charLen, rows);
		if (xframe != null) {
			xframe.addXEdit(this, fldName);
		}
	}

	public XTextArea getTextArea()
	{
		return textArea;
	}

	public void setText(String text)
	{
		textArea.setText(text);
	}

	public String getText()
	{
		return textArea.getText();
	}

	public void setField(XField field) throws Exception
	{
		this.field = field;
	}

	public XLabel getTipLabel() throws Exception { return tipLabel; }

	public JComponent getEditComponent() throws Exception { return textArea; }

	public JComponent[] getPackLocation() throws Exception { return null; }

	public XField getField() throws Exception { return field; }

	public Object getValue() throws Exception
	{
		String text = getText();
		if (field != null) {
			// When bound to a field, quotes become backquotes and backslashes become slashes in
			// the returned value, e.g. it's\x becomes it`s/x. The shown text stays as typed.
			text = text.replace('\'', '`').replace('\\', '/');
		}
		return text;
	}

	public void setValue(Object value) throws Exception
	{
		setText(XLet.getString(value));
		// Moves the caret to the start so a long loaded text is shown from its top.
		textArea.setCaretPosition(0);
	}

	public void setValue(int adaptState) throws Exception
	{
		if (adaptState == 1) {
			setText("");
		} else if (adaptState == 2) {
			initValue = getText();
		} else if (adaptState == 3) {
			setText(initValue);
		}
	}

	public void setAllValue(Object value) throws Exception
	{
		setValue(value);
		// Takes the snapshot after loading, so state 3 returns to the loaded text.
		initValue = getText();
	}

	public boolean isReference() throws Exception { return referenceFlag; }

	public void setReference(boolean flag) throws Exception { referenceFlag = flag; }

	public void setEnable(boolean enable) throws Exception
	{
		textArea.setEditable(enable);
		// Editing is switched on the inner area, and the background colour marks the state.
		textArea.setBackground(enable ? XLookFeel.ENABLE_BACKGROUND : XLookFeel.DISABLE_BACKGROUND);
	}

	public boolean isStatic() throws Exception { return false; }
}
