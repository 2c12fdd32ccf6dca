/*
 * Swing table editor for a list of detail rows, registered with an XEditCollection under a field
 * name; its value is the data map of an XRowSet. Cells live in rows as one Object[] per row, with
 * slots in columns order; the table model only reads and writes that list. A user edit goes
 * through doEditCell, then setCellValue, then the change-value actions, then doComputeFormula,
 * which also asks the frame to recompute its totals. Columns, extra parameters and work buttons
 * must be configured before makeWorking builds the table, and getEditComponent stays null until
 * then. setValue(2) and setValue(3) save and restore a copy of the rows.
 */
package com.pelviren.client.edit;

import com.pelviren.client.XLayout;
import com.pelviren.client.XTool;
import com.pelviren.java.XFrame;
import com.pelviren.java.XLabel;
import com.pelviren.work.XField;
import com.pelviren.work.XLet;
import com.pelviren.work.XMethod;
import com.pelviren.work.XNum;
import com.pelviren.work.XRowSet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 상세 리스트 편집 그리드 (값: 행 집합의 맵 형태)
 * 위쪽 막대에 컬럼 보기 버튼과 작업 버튼, 아래에 셀 편집 표
 */
public class XEGrid extends JPanel implements XEdit
{
	/**
	 * The constructor gives each column its position here, and that position is the column's slot
	 * in every row array.
	 */
	XEGridColumn[]			columns;
	private JTable			table			= null;
	private AbstractTableModel model		= null;
	private JPanel			bar				= new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
	/**
	 * May hold fewer entries than the table shows; rows past its end render empty until
	 * setCellValue fills in the gap.
	 */
	private ArrayList		rows			= new ArrayList();
	/**
	 * Rows shown when the panel height is sized; dataCount below caps how many rows can hold data.
	 */
	private int				rowCount;
	private int				dataCount;
	/**
	 * Row of the last accepted user edit, or -1 after setValue loads new data.
	 */
	private int				dataIndex		= -1;

	private XEditCollection	xframe;
	private XField			field;
	private XLabel			tipLabel		= null;
	private boolean			enableFlag		= true;
	/**
	 * Copy taken by setValue(2) and put back by setValue(3).
	 */
	private ArrayList		initRows		= new ArrayList();

	private XMethod[]		changeValueActions	= null;
	private XMethod			returnRsAction	= null;
	private String			returnFields	= null;
	private HashMap			extParam		= new HashMap();
	private String			linkEditClassId	= null;
	/**
	 * Parallel to workBarIds: button i is enabled only for the work ids in workBarIds[i].
	 */
	private JButton[]		workBarButtons	= new JButton[0];
	private String[]		workBarIds		= new String[0];

	/**
	 * Grouping with at most two decimals, e.g. 1234.567 shows as "1,234.57".
	 */
	private static DecimalFormat numFormat	= new DecimalFormat("#,##0.##");

	public XEGrid(String tip, XEGridColumn[] cols, int rowCount, int dataCount, XEditCollection xframe, String fldName) throws Exception
	{
		super(new BorderLayout());
		this.columns = cols;
		this.rowCount = rowCount;
		this.dataCount = dataCount;
		this.xframe = xframe;
		// The field has the row-set-map type, matching getValue, which returns a data map.
		this.field = new XField(fldName, XField.TYPE_RS_MAP, 0);
		for (int i = 0; i < cols.length; i++) {
			cols[i].grid = this;
			cols[i].index = i;
		}
		if (tip != null && tip.length() > 0) {
			tipLabel = XTool.getTipLabel(tip);
		}
		// Without a collection the grid is not registered, and doLinkEdit and the frame recompute
		// have no target.
		if (xframe != null) {
			xframe.addXEdit(this, fldName);
		}
	}

	// ----------------- 설정 ----------------

	public XEGridColumn getColumn(String name) throws Exception
	{
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].getName().equals(name)) return columns[i];
		}
		// The exception message is the missing column name.
		throw new Exception(name);
	}

	public XEGridColumn[] getColumns()
	{
		return columns;
	}

	public void setReturnFields(String fields) throws Exception { returnFields = fields; }

	public void addExtParam(String key, Object value) throws Exception { extParam.put(key, value); }

	public void setLinkEditClassId(String classId) throws Exception { linkEditClassId = classId; }

	/**
	 * 작업 버튼: workIds 의 작업 중에만 누를 수 있다
	 */
	public void addWorkBarButton(JButton button, String workIds) throws Exception
	{
		JButton[] buttons = new JButton[workBarButtons.length + 1];
		System.arraycopy(workBarButtons, 0, buttons, 0, workBarButtons.length);
		buttons[workBarButtons.length] = button;
		workBarButtons = buttons;
		workBarIds = XLet.addArray(workBarIds, workIds);
	}

	public void addChangeValueAction(Object work, String fun, Object args) throws Exception
	{
		changeValueActions = XLet.addXMethodArray(changeValueActions, work, fun, args);
	}

	public void setReturnRsAfterAction(Object work, String fun, Object args) throws Exception
	{
		returnRsAction = new XMethod(work, fun, args);
	}

	/**
	 * 보기/레퍼런스로 받은 행 집합을 표시한 뒤의 동작 (rs, 설정한 인자)
	 */
	public void doReturnRsAfterAction(XRowSet rs) throws Exception
	{
		if (returnRsAction == null) return;
		// The action receives the row set first, followed by its configured parameters spread out
		// as separate arguments.
		XLet.doClassMethod(returnRsAction.work, returnRsAction.fun, XLet.addArray(new Object[] { rs }, XLet.getObjectArray(returnRsAction.param)));
	}

	/**
	 * 컬럼 설정을 마치고 표를 만든다
	 */
	public void makeWorking() throws Exception
	{
		model = new AbstractTableModel() {
			// One blank row beyond the data is kept for entry, at least rowCount, capped at
			// dataCount; e.g. rowCount 5, dataCount 100 and 7 stored rows give min(100, max(5, 8))
			// = 8.
			public int getRowCount() { return Math.min(dataCount, Math.max(rowCount, rows.size() + 1)); }
			public int getColumnCount() { return columns.length; }
			public String getColumnName(int col) { return columns[col].title; }
			public Object getValueAt(int row, int col) { return getCellValue(row, col); }
			public boolean isCellEditable(int row, int col) { return enableFlag && columns[col].editor != null; }
			public void setValueAt(Object value, int row, int col)
			{
				try {
					// setValueAt cannot throw checked exceptions, so an edit failure is reported
					// here and the cell keeps whatever setCellValue stored.
					doEditCell(row, col, value);
				} catch (Exception e) {
					XLet.debugEvent(e);
				}
			}
		};
		table = new JTable(model);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setRowHeight(XLayout.CHAR_HEIGHT);
		table.getTableHeader().setReorderingAllowed(false);
		// Commits a pending edit when focus leaves the table, so the value is not lost.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		int width = 0;
		// Walking backwards keeps removeColumn from shifting the view indices still to be visited,
		// and inserting view buttons at position 0 leaves them in column order.
		for (int i = columns.length - 1; i >= 0; i--) {
			final XEGridColumn col = columns[i];
			TableColumn tc = table.getColumnModel().getColumn(i);
			if (col.isHidden) {
				table.removeColumn(tc);
				continue;
			}
			tc.setPreferredWidth(col.getWidth());
			// Only visible columns add to the panel width.
			width += col.getWidth();
			if (col.editor instanceof JTextField) {
				tc.setCellEditor(new DefaultCellEditor((JTextField) col.editor));
			}
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
				public Component getTableCellRendererComponent(JTable t, Object value, boolean sel, boolean focus, int row, int c)
				{
					return super.getTableCellRendererComponent(t, formatCell(col, value), sel, focus, row, c);
				}
			};
			boolean isNumber = col.field != null && col.field.isNumberType();
			// A negative column alignment means none was set, so numbers align right and
			// everything else aligns left.
			renderer.setHorizontalAlignment(col.getHorizontalAlignment() >= 0 ? col.getHorizontalAlignment()
					: (isNumber ? JTextField.RIGHT : JTextField.LEFT));
			tc.setCellRenderer(renderer);
			if (col.getViewButton() != null) {
				bar.add(col.getViewButton(), 0);
			}
		}
		for (int i = 0; i < workBarButtons.length; i++) {
			bar.add(workBarButtons[i]);
		}
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e)
			{
				// A double click on a row opens the link editor; outside the rows, rowAtPoint
				// gives -1, and doLinkEdit ignores it.
				if (e.getClickCount() < 2) return;
				try {
					doLinkEdit(table.rowAtPoint(e.getPoint()));
				} catch (Exception ex) {
					XLet.debugEvent(ex);
				}
			}
		});

		JScrollPane scroll = new JScrollPane(table);
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		add(scroll, BorderLayout.CENTER);
		int barHeight = 0;
		if (bar.getComponentCount() > 0) {
			add(bar, BorderLayout.NORTH);
			barHeight = bar.getPreferredSize().height;
		}
		// Height covers the header, rowCount rows, a 4 pixel margin and the bar; the width adds
		// the vertical scroll bar because it is always shown.
		int height = table.getTableHeader().getPreferredSize().height + rowCount * table.getRowHeight() + 4 + barHeight;
		XLayout.setSize(this, width + scroll.getVerticalScrollBar().getPreferredSize().width + 4, height);
	}

	private Object formatCell(XEGridColumn col, Object value)
	{
		if (value instanceof Number) return numFormat.format(((Number) value).doubleValue());
		return value;
	}

	// ----------------- 셀 값 ----------------

	public Object getCellValue(int row, int col)
	{
		if (row < 0 || row >= rows.size()) return null;
		return ((Object[]) rows.get(row))[col];
	}

	public void setCellValue(int row, int col, Object value) throws Exception
	{
		// Writes at or past dataCount are dropped; a write past the end first pads rows with empty
		// arrays up to that row.
		if (row < 0 || row >= dataCount) return;
		while (rows.size() <= row) {
			rows.add(new Object[columns.length]);
		}
		XField f = columns[col].field;
		// Text in a number column has its commas removed before parsing, so "1,234" is stored as
		// 1234.0 and blank text as null.
		if (f != null && f.isNumberType() && value != null && !(value instanceof Number)) {
			String s = XLet.getString(value).replaceAll(",", "").trim();
			value = s.length() < 1 ? null : new Double(XLet.getDouble(s));
		}
		((Object[]) rows.get(row))[col] = value;
		if (model != null) model.fireTableDataChanged();
	}

	/**
	 * 편집 중인 행
	 */
	public int getDataIndex() throws Exception
	{
		return dataIndex;
	}

	/**
	 * 사용자가 셀을 고친 뒤: 값 변경 동작 (grid, 컬럼명, 행, 열) 이 false 이면 되돌리고, 수식을 다시 계산
	 */
	void doEditCell(int row, int col, Object value) throws Exception
	{
		Object old = getCellValue(row, col);
		// Old and new values are compared as strings, so retyping the same text runs no actions
		// and no formulas.
		if (XLet.getString(old).equals(XLet.getString(value))) return;
		dataIndex = row;
		setCellValue(row, col, value);
		XEGridColumn column = columns[col];
		// Each action gets the grid, column name, row and column; the first to return
		// Boolean.FALSE undoes the edit and the rest are skipped.
		for (int i = 0; changeValueActions != null && i < changeValueActions.length; i++) {
			Object ok = XLet.doClassMethod(changeValueActions[i].work, changeValueActions[i].fun,
					new Object[] { this, column.getName(), new Integer(row), new Integer(col) });
			if (Boolean.FALSE.equals(ok)) {
				String edited = column.editor == null ? "" : XLet.getString(column.editor.getValue());
				// The editor's own value is put back unless it equals the rejected value, in which
				// case the old cell value is restored.
				setCellValue(row, col, edited.equals(XLet.getString(value)) ? old : edited);
				break;
			}
		}
		// Formulas are recomputed even when the edit was undone.
		doComputeFormula();
	}

	/**
	 * 행 수식 컬럼을 계산하고 편집 프레임의 합계 수식을 다시 계산한다
	 */
	public void doComputeFormula() throws Exception
	{
		// A formula column is overwritten in every stored row, so values typed into it do not
		// last.
		for (int c = 0; c < columns.length; c++) {
			if (columns[c].getFormula() == null) continue;
			for (int r = 0; r < rows.size(); r++) {
				((Object[]) rows.get(r))[c] = new Double(XNum.getCompute(columns[c].getFormula(), getRowReplace(r)));
			}
		}
		if (model != null) model.fireTableDataChanged();
		// The trailing true makes a frame without doComputeFormula return null instead of
		// throwing.
		if (xframe != null) XLet.doClassMethod(xframe, "doComputeFormula", null, true);
	}

	// 필드명 -> 값 (긴 이름 먼저)
	private String[] getRowReplace(int row) throws Exception
	{
		// Longer names go first, so a name such as "amount2" is replaced before "amount", which is
		// its prefix.
		XEGridColumn[] sorted = columns.clone();
		Arrays.sort(sorted, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((XEGridColumn) o2).field.getName().length() - ((XEGridColumn) o1).field.getName().length();
			}
		});
		String[] rep = new String[sorted.length * 2];
		for (int i = 0; i < sorted.length; i++) {
			rep[i * 2] = sorted[i].getName();
			// Values are written with String.valueOf of a double, e.g. 3 becomes "3.0".
			rep[i * 2 + 1] = String.valueOf(XLet.getDouble(getCellValue(row, sorted[i].index)));
		}
		return rep;
	}

	/**
	 * 컬럼 합계
	 */
	public double getColumnSum(String name) throws Exception
	{
		int c = getColumn(name).index;
		double sum = 0;
		for (int r = 0; r < rows.size(); r++) {
			if (isDataRow(r)) sum += XLet.getDouble(getCellValue(r, c));
		}
		return sum;
	}

	private void doLinkEdit(int row) throws Exception
	{
		if (linkEditClassId == null || linkEditClassId.length() < 1 || row < 0) return;
		for (int c = 0; c < columns.length; c++) {
			// Only the first code column (style 2) is looked at; the method returns there whether
			// or not it holds a value.
			if (columns[c].style != 2) continue;
			String value = XLet.getString(getCellValue(row, c));
			if (value.length() > 0) {
				XLet.doClassMethod(xframe, "doLinkEditClassId", new Object[] { this, new Integer(row), value });
			}
			return;
		}
	}

	// 코드 컬럼(style 2)이 있으면 그 값이 있는 행, 없으면 값이 하나라도 있는 행
	private boolean isDataRow(int row)
	{
		Object[] r = (Object[]) rows.get(row);
		boolean hasCode = false;
		for (int c = 0; c < columns.length; c++) {
			if (columns[c].style != 2) continue;
			hasCode = true;
			if (XLet.getString(r[c]).length() > 0) return true;
		}
		// When a code column exists, values in the other columns do not make a data row.
		if (hasCode) return false;
		for (int c = 0; c < r.length; c++) {
			if (XLet.getString(r[c]).length() > 0) return true;
		}
		return false;
	}

	/**
	 * 자료가 있는 행들의 행 집합
	 */
	public XRowSet getGridRowSet(String option) throws Exception
	{
		// The row set holds every column, hidden ones included, and only the rows isDataRow
		// accepts.
		XField[] fields = new XField[columns.length];
		for (int c = 0; c < columns.length; c++) {
			fields[c] = columns[c].field;
		}
		XRowSet rs = new XRowSet(fields);
		for (int r = 0; r < rows.size(); r++) {
			if (isDataRow(r)) rs.insertRow((Object[]) rows.get(r));
		}
		// Rewound so that a caller's first next() reaches the first row.
		rs.beforeFirst();
		return rs;
	}

	/**
	 * 자료 행의 개수 확인: 컬럼 값이 있는 행이 없으면 오류
	 */
	public boolean isCheckValidCount(String name) throws Exception
	{
		int c = getColumn(name).index;
		for (int r = 0; r < rows.size(); r++) {
			if (XLet.getString(getCellValue(r, c)).length() > 0) return true;
		}
		XFrame.xmsg.err(getColumn(name).title, "");
		return false;
	}

	/**
	 * 레퍼런스 확인: 값이 있는 행은 모두 확인된 코드여야 한다
	 */
	public boolean isCheckReference(String name) throws Exception
	{
		XEGridColumn col = getColumn(name);
		for (int r = 0; r < rows.size(); r++) {
			// A value typed but not confirmed leaves that row's reference flag false; the first
			// such row is reported and selected.
			if (XLet.getString(getCellValue(r, col.index)).length() > 0 && !col.isReference(r)) {
				XFrame.xmsg.err(col.title + " " + (r + 1), "");
				if (table != null) table.changeSelection(r, col.index, false, false);
				return false;
			}
		}
		return true;
	}

	/**
	 * 작업이 바뀔 때 작업 버튼 사용 가능 여부
	 */
	public void setWorkStatus(String workName) throws Exception
	{
		for (int i = 0; i < workBarButtons.length; i++) {
			// The work name must match a whole entry of the comma list, and a disabled grid keeps
			// every button off.
			workBarButtons[i].setEnabled(enableFlag && XLet.isFindId(workBarIds[i], workName));
		}
	}

	// ----------------- XEdit ----------------

	public XLabel getTipLabel() throws Exception { return tipLabel; }

	/**
	 * Null until makeWorking has run.
	 */
	public JComponent getEditComponent() throws Exception { return table; }

	public JComponent[] getPackLocation() throws Exception { return null; }

	public XField getField() throws Exception { return field; }

	public Object getValue() throws Exception
	{
		return getGridRowSet(returnFields).getDataMap();
	}

	public void setValue(Object value) throws Exception
	{
		// A pending edit is cancelled, not committed, so it cannot write into the rows about to be
		// replaced.
		if (table != null && table.isEditing()) table.getCellEditor().cancelCellEditing();
		rows.clear();
		for (int c = 0; c < columns.length; c++) {
			columns[c].clearReference();
		}
		// Any non-map value, including the null from setValue(1), leaves the grid empty; every
		// loaded row is marked as referenced for each column.
		if (value instanceof HashMap) {
			XRowSet rs = new XRowSet((HashMap) value);
			for (int r = 0; rs.setRowIndex(r); r++) {
				Object[] row = new Object[columns.length];
				for (int c = 0; c < columns.length; c++) {
					// Columns absent from the row set stay null in the loaded row.
					if (rs.isFindField(columns[c].getName())) row[c] = rs.getObject(columns[c].getName());
					columns[c].setReference(r, true);
				}
				rows.add(row);
			}
		}
		dataIndex = -1;
		if (model != null) model.fireTableDataChanged();
		doComputeFormula();
	}

	/**
	 * 1 clears, 2 saves a copy, 3 restores that copy; any other state does nothing.
	 */
	public void setValue(int adaptState) throws Exception
	{
		if (adaptState == 1) {
			setValue(null);
		} else if (adaptState == 2) {
			initRows = copyRows();
		} else if (adaptState == 3) {
			rows = copyRows(initRows);
			if (model != null) model.fireTableDataChanged();
		}
	}

	private ArrayList copyRows()
	{
		return copyRows(rows);
	}

	private static ArrayList copyRows(ArrayList from)
	{
		ArrayList list = new ArrayList();
		for (int i = 0; i < from.size(); i++) {
			// Each row array is cloned, so later cell writes do not alter the saved copy.
			list.add(((Object[]) from.get(i)).clone());
		}
		return list;
	}

	public void setAllValue(Object value) throws Exception
	{
		setValue(value);
		// Saving right after loading makes a later restore return to this value.
		setValue(2);
	}

	public boolean isReference() throws Exception { return true; }

	public void setReference(boolean flag) throws Exception {}

	public void setEnable(boolean enable) throws Exception
	{
		// Disabling commits the pending edit, unlike setValue, which cancels it.
		if (!enable && table != null && table.isEditing()) table.getCellEditor().stopCellEditing();
		// Read by isCellEditable and setWorkStatus; work buttons follow only at the next
		// setWorkStatus call.
		enableFlag = enable;
		for (int c = 0; c < columns.length; c++) {
			if (columns[c].getViewButton() != null) columns[c].getViewButton().setEnabled(enable);
		}
	}

	public boolean isStatic() throws Exception { return false; }
}
