/*
 * Builds an edit screen with a work bar and an edit panel, registers edit items by field name, and
 * runs a find/new/modify state machine over them. doWorkDefault must run first: it creates the
 * work bar that setWorkObjectEditStatus uses, and it fetches the new-record row set that addXEdit
 * reads field types from. Every server call goes through clientDoWork, which sends the values
 * gathered by addServerParam to serviceClassId. A save reloads the saved record through
 * findRecord, using the id the server returns. Screens change the behaviour by overriding the
 * empty hooks at the end of the class.
 */
package com.pelviren.client.gui;

import com.pelviren.client.XEvent;
import com.pelviren.client.XLayout;
import com.pelviren.client.XSystem;
import com.pelviren.client.edit.XEGrid;
import com.pelviren.client.edit.XEGridColumn;
import com.pelviren.client.edit.XEText;
import com.pelviren.client.edit.XEdit;
import com.pelviren.client.edit.XEditCollection;
import com.pelviren.client.link.XClient;
import com.pelviren.java.XButton2;
import com.pelviren.java.XFrame;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;
import com.pelviren.work.XNum;
import com.pelviren.work.XRowSet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 편집 화면의 기본 틀: 작업 막대(찾기, 새로, 복사, 수정, 저장, 삭제, 취소), 편집 항목 모음,
 * 서버 서비스(serviceClassId)를 통한 찾기/저장/삭제, 상세 그리드 연결.
 * 작업 상태: find (자료 보기), new, modify
 */
public class XFrameEditII extends XFrame implements XEditCollection
{
	/**
	 * Each work name is also the button's lookup key and the XLang.ui key for the button text and
	 * the state label.
	 */
	public static final String	WORK_FIND		= "find";
	public static final String	WORK_NEW		= "new";
	public static final String	WORK_COPY		= "copy";
	public static final String	WORK_MODIFY		= "modify";
	public static final String	WORK_SAVE		= "save";
	public static final String	WORK_DELETE		= "delete";
	public static final String	WORK_CANCEL		= "cancel";
	// 서버 서비스의 작업 (요청 키 work)
	public static final String	WORK_NEW_RS		= "newRs";
	/**
	 * Keys of the request map; after a save, KEY_ID_VALUE is also read from the reply.
	 */
	public static final String	KEY_WORK		= "work";
	public static final String	KEY_FIND_FIELD	= "find_field";
	public static final String	KEY_FIND_VALUE	= "find_value";
	public static final String	KEY_ID_FIELD	= "id_field";
	public static final String	KEY_ID_VALUE	= "id_value";

	// 화면이 정하는 값
	public String				linkSignClassId	= null;
	public boolean				isAcPeremWorkMode	= false;
	public String				convLangTables	= null;
	public String				filterList		= null;
	public String				serviceClassId	= null;
	public String				listNoFormat	= null;
	public String				idField			= null;

	public XLayout				xlay			= null;
	public XWorkBar				xwbar			= null;
	// 컴포넌트 -> 사용 가능한 작업들 ("find,new")
	public HashMap				editMap			= new HashMap();
	// 새 자료의 구조 (서버의 newRs)
	public XRowSet				mainRs			= null;
	/**
	 * Current state; the calls in this class set it only to find, new or modify, and copy runs in
	 * the new state.
	 */
	public String				workName		= WORK_FIND;
	/**
	 * Set true only after a successful find; it enables copy, modify and delete and decides
	 * whether cancel clears the items.
	 */
	public boolean				isRecord		= false;

	protected int[]				frameBaseCodes	= null;
	private HashMap				xedits			= new HashMap();
	/**
	 * Keeps the registration order that every loop over the items follows, since the HashMap has
	 * no order.
	 */
	private ArrayList			xeditNames		= new ArrayList();
	/**
	 * Collects request values until clientDoWork sends them and starts a new map.
	 */
	private HashMap				serverParam		= new HashMap();
	private JPanel				editPanel		= new JPanel();
	private JLabel				editStateLabel	= null;
	private String				moveWork		= null;
	/**
	 * A one-shot move that the next setWorkObjectEditStatus call uses and then clears.
	 */
	private String				moveKey			= null;

	public XFrameEditII() throws Exception
	{
		super();
	}

	public void setFrameBaseCodes(int[] codes) throws Exception
	{
		frameBaseCodes = codes;
	}

	public String tbl(String key) throws Exception { return XLang.str(key); }

	public String ui(String key) throws Exception { return XLang.ui(key); }

	/**
	 * Resolves the key the same way as ui.
	 */
	public String uiFilter(String key) throws Exception { return XLang.ui(key); }

	/**
	 * 작업 막대: 이름으로 버튼을 찾는다
	 */
	public static class XWorkBar extends JPanel
	{
		private HashMap buttons = new HashMap();

		public XWorkBar()
		{
			super(new FlowLayout(FlowLayout.LEFT, 2, 2));
		}

		public XButton2 addButton(String name, Object target) throws Exception
		{
			XButton2 button = new XButton2();
			button.setText(XLang.ui(name));
			button.setNameId(name);
			// The listener is built from the target, the method name doWorkBar and the work name,
			// so a click reaches doWorkBar of this frame.
			button.addActionListener(XEvent.getAction(target, "doWorkBar", name));
			buttons.put(name, button);
			add(button);
			return button;
		}

		public XButton2 getButton(String name)
		{
			return (XButton2) buttons.get(name);
		}
	}

	// ----------------- 편집 항목 모음 ----------------

	public void addXEdit(XEdit edit, String fieldName) throws Exception
	{
		// Registering a name twice replaces the edit but keeps its first position in the order.
		if (!xedits.containsKey(fieldName)) xeditNames.add(fieldName);
		xedits.put(fieldName, edit);
		// 필드 정보(형, 길이)는 새 자료 구조에서
		if (edit.getField() == null && mainRs != null && mainRs.isFindField(fieldName)) {
			XLet.doClassMethod(edit, "setField", mainRs.getField(fieldName), true);
		}
	}

	public XEdit getXEdit(String fieldName) throws Exception
	{
		return (XEdit) xedits.get(fieldName);
	}

	public XEdit getXEdit(String fieldName, boolean isMust) throws Exception
	{
		XEdit edit = getXEdit(fieldName);
		if (edit == null && isMust) throw new Exception(fieldName);
		return edit;
	}

	// ----------------- 화면 만들기 ----------------

	/**
	 * 작업 막대와 편집 영역을 만들고 서버에서 새 자료의 구조를 받는다
	 */
	public void doWorkDefault(HashMap param, Object work) throws Exception
	{
		setTitle(XLang.menu(getClass().getName()));
		xwbar = new XWorkBar();
		String[] works = { WORK_FIND, WORK_NEW, WORK_COPY, WORK_MODIFY, WORK_SAVE, WORK_DELETE, WORK_CANCEL };
		for (int i = 0; i < works.length; i++) {
			xwbar.addButton(works[i], this);
		}
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(xwbar, BorderLayout.NORTH);
		getContentPane().add(editPanel, BorderLayout.CENTER);
		xlay = new XLayout(editPanel, 0);

		// The newRs reply carries both the empty row set and the name of the id field.
		HashMap reply = clientDoWork(WORK_NEW_RS);
		mainRs = XRowSet.getRowSet(reply);
		idField = XLet.getString(reply.get(KEY_ID_FIELD));
		// Positions on the first row before the row set is handed to the work object's
		// doReturnNewRowSet.
		mainRs.first();
		XLet.doClassMethod(work, "doReturnNewRowSet", mainRs, true);
	}

	/**
	 * 화면이 열린 뒤 옮겨 갈 자료 (key 가 없으면 그대로)
	 */
	public void moveRecord(String work, String key) throws Exception
	{
		moveWork = work;
		moveKey = key;
	}

	/**
	 * 작업 상태를 보이는 라벨 (작업 막대 끝)
	 */
	public void addEditStateLabel(String title, int x, int y, int w) throws Exception
	{
		// The label is appended at the end of the work bar; the position arguments are not used
		// for placement.
		editStateLabel = new JLabel(title);
		xwbar.add(editStateLabel);
	}

	/**
	 * 편집 영역의 크기를 정하고 작업 영역에 보인다
	 */
	public void viewPack() throws Exception
	{
		editPanel.setPreferredSize(new Dimension(xlay.getWidth(), xlay.getHeight()));
		pack();
		// Added to the main desk only while it has no parent, so a second viewPack does not add it
		// again.
		if (XSystem.mainDesk != null && getParent() == null) {
			XSystem.mainDesk.add(this);
		}
		setVisible(true);
		// Runs after the frame is added and shown, because setViewSize needs the parent's size.
		setViewSize();
		try {
			// A refused selection is ignored; the frame stays open without focus.
			setSelected(true);
		} catch (Exception e) {}
	}

	/**
	 * 모든 편집 항목에 상태 적용 (1 = 비움, 2 = 초기값 확정, 3 = 초기값 복원)
	 */
	public void setWorkObjectValue(int state) throws Exception
	{
		for (int i = 0; i < xeditNames.size(); i++) {
			getXEdit((String) xeditNames.get(i)).setValue(state);
		}
	}

	/**
	 * 작업 상태에 따라 편집 가능 여부와 버튼을 정한다
	 */
	public void setWorkObjectEditStatus(String work) throws Exception
	{
		workName = work;
		// Any state other than find counts as editing.
		boolean isEdit = !work.equals(WORK_FIND);
		for (int i = 0; i < xeditNames.size(); i++) {
			String name = (String) xeditNames.get(i);
			XEdit edit = getXEdit(name);
			if (edit.isStatic()) continue;
			// The id field works the other way round: it is editable only in find, where the key
			// is typed, and locked while editing.
			edit.setEnable(name.equals(idField) ? !isEdit : isEdit);
			if (edit instanceof XEGrid) ((XEGrid) edit).setWorkStatus(work);
		}
		for (Iterator it = editMap.keySet().iterator(); it.hasNext();) {
			Object com = it.next();
			((Component) com).setEnabled(XLet.isFindId(XLet.getString(editMap.get(com)), work));
		}
		xwbar.getButton(WORK_FIND).setEnabled(!isEdit);
		xwbar.getButton(WORK_NEW).setEnabled(!isEdit);
		xwbar.getButton(WORK_COPY).setEnabled(!isEdit && isRecord);
		xwbar.getButton(WORK_MODIFY).setEnabled(!isEdit && isRecord);
		xwbar.getButton(WORK_DELETE).setEnabled(!isEdit && isRecord);
		xwbar.getButton(WORK_SAVE).setEnabled(isEdit);
		xwbar.getButton(WORK_CANCEL).setEnabled(isEdit);
		if (editStateLabel != null) editStateLabel.setText(ui(work));
		doWorkBarChangeWorkName(work, "");

		// moveKey is cleared before doWorkBar runs, because that call returns here; an empty key
		// only clears the move.
		if (moveKey != null) {
			String key = moveKey;
			moveKey = null;
			if (key.length() > 0) {
				getXEdit(idField, true).setValue(key);
				doWorkBar(moveWork);
			}
		}
	}

	// ----------------- 작업 ----------------

	/**
	 * 작업 막대 버튼
	 */
	public void doWorkBar(String work) throws Exception
	{
		if (work.equals(WORK_FIND)) {
			doFindRecord(getXEdit(idField, true), "");
		} else if (work.equals(WORK_NEW) || work.equals(WORK_COPY)) {
			if (work.equals(WORK_NEW)) {
				// Only new clears the items; copy keeps the shown values as the start of the new
				// record.
				setWorkObjectValue(1);
			}
			setNewRecordData(work);
			setWorkObjectEditStatus(WORK_NEW);
			doComputeFormula();
		} else if (work.equals(WORK_MODIFY)) {
			setWorkObjectEditStatus(WORK_MODIFY);
		} else if (work.equals(WORK_SAVE)) {
			doSave();
		} else if (work.equals(WORK_DELETE)) {
			// Stops if the user does not confirm; otherwise it sends the id value, then clears the
			// items and returns to find with no record.
			if (!xmsg.msgYesNo(ui(WORK_DELETE), "")) return;
			addServerParam(KEY_ID_VALUE, getXEdit(idField, true).getValue());
			clientDoWork(WORK_DELETE);
			setWorkObjectValue(1);
			isRecord = false;
			setWorkObjectEditStatus(WORK_FIND);
		} else if (work.equals(WORK_CANCEL)) {
			// State 3 restores the values fixed by the last find; with no record loaded, the items
			// are cleared instead.
			setWorkObjectValue(3);
			if (!isRecord) setWorkObjectValue(1);
			setWorkObjectEditStatus(WORK_FIND);
			doComputeFormula();
		}
	}

	/**
	 * 편집 항목의 값으로 자료를 찾는다 (찾기 버튼, 항목 라벨 클릭)
	 */
	public void doFindRecord(XEdit edit, String option) throws Exception
	{
		// Works only in find state, so a label click during editing does nothing.
		if (!workName.equals(WORK_FIND)) return;
		String name = null;
		// Finds the field name by comparing identities over every registered entry.
		for (Iterator it = xedits.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			if (xedits.get(key) == edit) name = (String) key;
		}
		String value = XLet.getString(edit.getValue()).trim();
		// An empty value moves focus to the item instead of querying the server.
		if (value.length() < 1) {
			((JComponent) edit).requestFocus();
			return;
		}
		if (name.equals(idField) && listNoFormat != null) {
			value = com.pelviren.work.XDate.formatListNo(listNoFormat, value);
		}
		findRecord(name, value);
	}

	private boolean findRecord(String name, String value) throws Exception
	{
		addServerParam(KEY_FIND_FIELD, name);
		addServerParam(KEY_FIND_VALUE, value);
		XRowSet rs = XRowSet.getRowSet(clientDoWork(WORK_FIND));
		// No row found: shows a message, leaves the items as they were and returns false.
		if (!rs.first()) {
			xmsg.msg(ui(WORK_FIND), "", true);
			return false;
		}
		for (int i = 0; i < xeditNames.size(); i++) {
			String field = (String) xeditNames.get(i);
			// Only the fields present in the result are overwritten; other items keep their
			// values.
			if (rs.isFindField(field)) getXEdit(field).setAllValue(rs.getObject(field));
		}
		isRecord = true;
		setWorkObjectEditStatus(WORK_FIND);
		doComputeFormula();
		// Fixes the initial values after the formulas are computed, so cancel restores the
		// computed values too.
		setWorkObjectValue(2);
		return true;
	}

	private void doSave() throws Exception
	{
		// Nothing is sent if the screen's isValidateData hook refuses.
		if (!isValidateData(workName)) return;
		for (int i = 0; i < xeditNames.size(); i++) {
			String name = (String) xeditNames.get(i);
			XEdit edit = getXEdit(name);
			// Static items are left out of the request, except the id field.
			if (!edit.isStatic() || name.equals(idField)) addServerParam(name, edit.getValue());
		}
		addServerParam(KEY_ID_FIELD, idField);
		// A new record sends an empty id value; in modify, the current id is sent.
		addServerParam(KEY_ID_VALUE, workName.equals(WORK_NEW) ? "" : getXEdit(idField, true).getValue());
		HashMap reply = clientDoWork(WORK_SAVE);
		setWorkObjectEditStatus(WORK_FIND);
		// Reloads the record under the id from the reply, so the screen shows what the server
		// saved.
		findRecord(idField, XLet.getString(reply.get(KEY_ID_VALUE)));
	}

	/**
	 * 편집 항목의 값이 비었으면 오류를 보이고 false
	 */
	public boolean isValidateText(String title, String fieldName) throws Exception
	{
		XEdit edit = getXEdit(fieldName, true);
		if (XLet.getString(edit.getValue()).trim().length() > 0) return true;
		xmsg.err(title, "");
		edit.getEditComponent().requestFocus();
		return false;
	}

	/**
	 * 수식이 있는 항목을 계산한다 (필드명 = 값, 그리드는 "그리드필드.컬럼" = 합계)
	 */
	public void doComputeFormula() throws Exception
	{
		ArrayList names = new ArrayList();
		final HashMap values = new HashMap();
		for (int i = 0; i < xeditNames.size(); i++) {
			String name = (String) xeditNames.get(i);
			XEdit edit = getXEdit(name);
			if (edit instanceof XEGrid) {
				XEGridColumn[] cols = ((XEGrid) edit).getColumns();
				for (int c = 0; c < cols.length; c++) {
					// Grid columns count only when they have a numeric field; each column's sum
					// goes in under "gridField.column".
					if (cols[c].field == null || !cols[c].field.isNumberType()) continue;
					values.put(name + "." + cols[c].getName(), String.valueOf(((XEGrid) edit).getColumnSum(cols[c].getName())));
				}
			} else if (edit.getField() != null && edit.getField().isNumberType()) {
				// Thousands separators are removed first, so "1,200" reaches XNum.doublex as
				// "1200".
				values.put(name, String.valueOf(XNum.doublex(XLet.replace(XLet.getString(edit.getValue()), ",", ""))));
			}
		}
		names.addAll(values.keySet());
		Object[] sorted = names.toArray();
		// Sorts by descending name length, so a name such as amt_tax comes before amt, which it
		// contains.
		Arrays.sort(sorted, new Comparator() {
			public int compare(Object o1, Object o2) {
				return o2.toString().length() - o1.toString().length();
			}
		});
		// Flattens the sorted names into name, value pairs: rep[0] is the longest name and rep[1]
		// is its value.
		String[] rep = new String[sorted.length * 2];
		for (int i = 0; i < sorted.length; i++) {
			rep[i * 2] = sorted[i].toString();
			rep[i * 2 + 1] = values.get(sorted[i]).toString();
		}
		for (int i = 0; i < xeditNames.size(); i++) {
			XEdit edit = getXEdit((String) xeditNames.get(i));
			if (!(edit instanceof XEText)) continue;
			XEText xe = (XEText) edit;
			// Only XEText items that have a formula and report isFormula are recomputed.
			if (xe.getFormula() == null || !xe.isFormula()) continue;
			xe.setValue(new Double(XNum.getCompute(xe.getFormula(), rep)));
		}
	}

	// ----------------- 서버 ----------------

	public void addServerParam(String key, Object value) throws Exception
	{
		serverParam.put(key, value);
	}

	/**
	 * 모아 둔 값과 작업 이름을 화면의 서버 서비스로 보내고 응답을 돌려준다
	 */
	public HashMap clientDoWork(String work) throws Exception
	{
		HashMap send = serverParam;
		// The map is swapped out so that values from one call are not sent again with the next.
		serverParam = new HashMap();
		// Put last, so it overwrites any parameter that was also named work.
		send.put(KEY_WORK, work);
		return XClient.getSelf().doWork(serviceClassId, send);
	}

	// ----------------- 상세 그리드 ----------------

	public XEGridColumn[] adjustDetailGridColumn(XRowSet rs, XEGridColumn[] cols) throws Exception
	{
		// The default keeps the columns as given.
		return cols;
	}

	public void adjustDetailGrid(XRowSet rs, XEGrid grid) throws Exception
	{
	}

	/**
	 * 보기/레퍼런스로 받은 행들을 그리드의 편집 행부터 빈 행에 채운다
	 */
	public void exeDetailItemView_display(XEGrid grid, XRowSet rs) throws Exception
	{
		if (rs == null || rs.isEmpty()) return;
		// Starts at the grid's edit row, or at row 0 when the index is negative.
		int row = Math.max(grid.getDataIndex(), 0);
		for (int i = 0; rs.setRowIndex(i); i++) {
			while (XLet.getString(grid.getCellValue(row, 0)).length() > 0) row++;
			setDetailItemData(grid, rs, row, true);
			row++;
		}
		// Grid formulas run once, after every row is placed.
		grid.doComputeFormula();
		grid.doReturnRsAfterAction(rs);
	}

	// ----------------- 화면이 바꾸는 동작 ----------------

	public void setNewRecordData(String workName) throws Exception {}

	/**
	 * By default every save passes validation.
	 */
	public boolean isValidateData(String workName) throws Exception { return true; }

	public void doReturnNewRowSet(XRowSet rsResult) throws Exception {}

	public void setDetailItemData(XEGrid grid, XRowSet rowSet, int row, boolean bSetCode) throws Exception {}

	public void doWorkBarChangeWorkName(String actionName, String viewName) throws Exception {}
}
