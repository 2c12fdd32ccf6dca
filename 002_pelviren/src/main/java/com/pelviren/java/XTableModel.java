/*
 * Table model starting with zero rows and the given column count, whose cells are read-only only
 * when the mode equals EDIT_MODE_VIEW.
 */
package com.pelviren.java;

import javax.swing.table.DefaultTableModel;

public class XTableModel extends DefaultTableModel {
	private int editMode = 0;
	public final static int EDIT_MODE_VIEW = 1;

	public XTableModel(int iCols, int iMode) {
		super(0, iCols);
		editMode = iMode;
	}

	public XTableModel(int iCols) {
		super(0, iCols);
	}
	
	public boolean isCellEditable(int r, int c) {
		return editMode == EDIT_MODE_VIEW ? false : true;	//editMode가 1이면 모두 false
	}
}
