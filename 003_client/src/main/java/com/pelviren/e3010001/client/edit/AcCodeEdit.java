/*
 * Moves the cursor to the account code field when an amount is entered but no account code has
 * been typed yet. addQuickEdit attaches doQuickEdit as the amount field's change-value action,
 * using a new instance that holds the frame and both field names.
 */
package com.pelviren.e3010001.client.edit;

import com.pelviren.client.edit.XEText;
import com.pelviren.client.edit.XEdit;
import com.pelviren.client.gui.XFrameEditII;
import com.pelviren.work.XLet;
import com.pelviren.work.XNum;

/**
 * 계정 코드 빠른 입력: 금액을 넣었는데 계정 코드가 비었으면 계정 코드로 옮겨 간다
 */
public class AcCodeEdit {

	private XFrameEditII	frame;
	private String			acField;
	private String			amountField;

	private AcCodeEdit(XFrameEditII frame, String acField, String amountField) {
		this.frame = frame;
		this.acField = acField;
		this.amountField = amountField;
	}

	public static void addQuickEdit(XFrameEditII frame, String editId, String acField, String keyField, String amountField) throws Exception {
		XEText amount = (XEText) frame.getXEdit(amountField, true);
		amount.addChangeValueAction(new AcCodeEdit(frame, acField, amountField), "doQuickEdit", null);
	}

	public void doQuickEdit() throws Exception {
		XEdit ac = frame.getXEdit(acField);
		// Does nothing if the account field is missing or the amount reads as zero, such as when
		// the amount is cleared.
		if (ac == null || XNum.doublex(frame.getXEdit(amountField).getValue()) == 0) return;
		// A code made only of blanks counts as empty.
		if (XLet.getString(ac.getValue()).trim().length() < 1) ac.getEditComponent().requestFocus();
	}
}
