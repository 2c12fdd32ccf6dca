/*
 * Shows the rows of a row set in a modal dialog with a checkbox column, then returns the checked
 * rows. doWorkInit reads the row set from the map under KEY_RS and blocks until OK or Cancel
 * closes the dialog. After that, isSelect tells whether OK was pressed with at least one row
 * checked, and getSelectData copies the checked rows into a new row set. setCancelTotal must be
 * called before doWorkInit for the total label to show it.
 */
package com.pelviren.e3010001.client.edit;

import com.pelviren.client.XSystem;
import com.pelviren.work.XField;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;
import com.pelviren.work.XRowSet;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * 빠른 취소 리스트: 거래처의 미결 전표를 골라 상세 그리드로 가져온다
 */
public class ApCancelListView {

	public static final String	KEY_RS		= "rs";

	private XRowSet				rs			= null;
	/**
	 * One flag per row of rs, at the same index as the row. Table column 0 both reads and writes
	 * these flags.
	 */
	private boolean[]			checks		= new boolean[0];
	private boolean				isSelect	= false;
	private Object				cancelTotal	= "";
	private JDialog				dialog		= null;

	public void setCancelTotal(Object total) {
		cancelTotal = total;
	}

	/**
	 * 목록 창을 열고 닫힐 때까지 기다린다
	 */
	public void doWorkInit(HashMap param) throws Exception {
		rs = (XRowSet) param.get(KEY_RS);
		// The flags are recreated on each call, so checks from an earlier opening are dropped.
		checks = new boolean[rs.getRowCount()];
		final XField[] fields = rs.getFields();
		final DecimalFormat num = new DecimalFormat("#,##0.##");

		JTable table = new JTable(new AbstractTableModel() {
			public int getRowCount() { return checks.length; }
			public int getColumnCount() { return fields.length + 1; }
			public String getColumnName(int col) { return col == 0 ? "" : XLang.str(fields[col - 1].getName()); }
			public Class getColumnClass(int col) { return col == 0 ? Boolean.class : Object.class; }
			public boolean isCellEditable(int row, int col) { return col == 0; }
			public Object getValueAt(int row, int col) {
				if (col == 0) return Boolean.valueOf(checks[row]);
				// Rendering a cell moves the row set's current row, so its position after the
				// dialog depends on what was painted. Numbers get grouping and at most two
				// decimals, so 1234.5 shows as 1,234.5.
				rs.setRowIndex(row);
				Object value = rs.getObject(col - 1);
				return value instanceof Number ? num.format(((Number) value).doubleValue()) : XLet.getString(value);
			}
			public void setValueAt(Object value, int row, int col) {
				checks[row] = Boolean.TRUE.equals(value);
			}
		});
		table.getColumnModel().getColumn(0).setMaxWidth(30);

		Frame owner = XSystem.mainFrame instanceof Frame ? (Frame) XSystem.mainFrame : null;
		// Because the dialog is modal, setVisible(true) below does not return until doClose
		// disposes the dialog.
		dialog = new JDialog(owner, "", true);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(new JLabel(XLet.getString(cancelTotal)));
		JButton ok = new JButton(XLang.ui("ok"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { doClose(true); }
		});
		JButton cancel = new JButton(XLang.ui("cancel"));
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { doClose(false); }
		});
		buttons.add(ok);
		buttons.add(cancel);
		dialog.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.setSize(640, 320);
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}

	private void doClose(boolean isOk) {
		isSelect = false;
		// Cancel leaves isSelect false even when rows are checked, but the checks stay, and
		// getSelectData still returns those rows.
		for (int i = 0; isOk && i < checks.length; i++) {
			if (checks[i]) isSelect = true;
		}
		dialog.dispose();
	}

	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * 고른 행들 (거래처 코드 acc 의 전표)
	 */
	public XRowSet getSelectData(String acc) throws Exception {
		XRowSet result = new XRowSet(rs.getFields());
		for (int i = 0; i < checks.length; i++) {
			if (!checks[i]) continue;
			rs.setRowIndex(i);
			result.insertRow(rs.getRowValues());
		}
		result.beforeFirst();
		return result;
	}
}
