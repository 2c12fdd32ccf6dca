/*
 * Declares the contract each field editor meets, so an edit frame can read, write, reset, enable
 * and lay out fields the same way whatever the Swing component.
 */
package com.pelviren.client.edit;

import com.pelviren.java.XLabel;
import com.pelviren.work.XField;

import javax.swing.JComponent;

/**
 * 편집 객체 공통 인터페이스 (XEText, XEPassword, XETextArea, XECheckBox, XEComboBox, XEGrid)
 */
public interface XEdit
{
	public XLabel getTipLabel() throws Exception;

	public JComponent getEditComponent() throws Exception;

	/**
	 * Extra components to place beside the edit, or null when there are none.
	 */
	public JComponent[] getPackLocation() throws Exception;

	public XField getField() throws Exception;

	public Object getValue() throws Exception;

	public void setValue(Object value) throws Exception;

	// 1 = 비움, 2 = 현재값을 초기값으로, 3 = 초기값 복원
	public void setValue(int adaptState) throws Exception;

	public void setAllValue(Object value) throws Exception;

	public boolean isReference() throws Exception;

	public void setReference(boolean flag) throws Exception;

	public void setEnable(boolean enable) throws Exception;

	public boolean isStatic() throws Exception;
}
