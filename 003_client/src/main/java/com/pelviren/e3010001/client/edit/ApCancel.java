/*
 * Builds and runs a form for cancelling payable amounts. The constructor sets frame codes and
 * service ids. doWorkInit lays out the header editors, six amount fields and a detail grid of
 * referenced documents. Each grid row's ref_no is resolved by a remote reference chosen by its
 * first letter, and setDetailItemData copies the found row into the grid, while addLabelField
 * derives a kind_name label from the same prefix. isValidateData checks required text, the grid,
 * equal totals and matching provider codes before saving, and doQuickCancel lets the user pick
 * server-side candidates in ApCancelListView. Most keys come from the static strs table by index,
 * so indexes must stay in step with that array.
 */
package com.pelviren.e3010001.client.edit;

import com.pelviren.client.XLayout;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.client.edit.XEGrid;
import com.pelviren.client.edit.XEGridColumn;
import com.pelviren.client.edit.XEText;
import com.pelviren.client.edit.XETextArea;
import com.pelviren.client.edit.XEdit;
import com.pelviren.client.gui.XFrameEditII;
import com.pelviren.e3010001.client.sys.XLib;
import com.pelviren.e3010001.client.sys.XLib_sys;
import com.pelviren.java.XButton2;
import com.pelviren.java.XFrame;
import com.pelviren.work.XDate;
import com.pelviren.work.XField;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;
import com.pelviren.work.XNum;
import com.pelviren.work.XRowSet;

import java.util.HashMap;

/**
 * Several methods here are handed to the grid and buttons by name together with this
 * (doQuickCancel, exeDetailListView, exeDetailChangeValue, exeDetailReturnRsWork), so those
 * strings in strs must keep matching the method names.
 */
public class ApCancel extends XFrameEditII 
{
	/**
	 * Built at class load without touching strs, then passed through XLang.str; it is appended to
	 * each amount label in isValidateData and to the tip label in doWorkInit.
	 */
	public static final String		 string_ac_code = XLang.str(staticDecrypt(staticEncrypt(""))); 
	
	/**
	 * Passed with the base count 1+4 to XLib.getGridRowCount in getDetailGrid; since doWorkInit
	 * builds the grid, a new value must be set before doWorkInit runs.
	 */
	public int detailGridRowCount = 0;
	/**
	 * Passed with the base count 100 to XLib.getGridDataCount when the detail grid is built.
	 */
	public int detailGridDataCount = 0;
	
	/**
	 * 생성자
	 */	
	public ApCancel() throws Exception 
	{
		super();
		// The frame base code is the parsed "100" entry plus XLib_sys.BASE, e.g. BASE + 100.
		super.setFrameBaseCodes(new int[]{ Integer.parseInt(strs[115].intern())+ XLib_sys.BASE });
		
		super.linkSignClassId = strs[114].intern();
		super.isAcPeremWorkMode = true;
		super.convLangTables = strs[97].intern();
		super.filterList = uiFilter(strs[113].intern());
		super.serviceClassId = strs[112].intern();
		super.listNoFormat = XLib.getListNoFormat("");
	}
	
	/**
	 * 각 객체 설정
	 * @param param 매개변수
	 */			
	public void doWorkInit(HashMap param) throws Exception
	{
		// This key is written into param before doWorkDefault so that the base setup sees it.
		param.put(strs[31].intern(), strs[4].intern());
		super.doWorkDefault(param, this);		
		
		// Moves to the record named by the caller's link_no entry; XLet.getString turns the raw
		// map value into the lookup key.
		super.moveRecord(strs[18].intern(), XLet.getString(param.get(strs[29].intern())));
		
		// Both layout edges shift by 15, so every editor added below is offset the same way.
		xlay.left = xlay.left + 15;
		xlay.right = xlay.right + 15;
		
		XEText xe0=null, xe1=null,xe2=null,xe3=null, 
		       xe4=null,xe5=null,xe6=null,xe7=null,
		       xe8=null,xe9=null;
		
		// The list_no editor is registered through setFindRecord(this), and editMap ties its view
		// button to the "find" action.
		xe0 = new XEText(tbl(strs[52].intern()), 15, this, strs[52].intern());  
		xlay.add(xe0, 0, 0);  
		xe0.setFindRecord(this);

		// 찾기 버튼
		XButton2 b1 = XTool.getViewButton(strs[25].intern(), xe0, this, strs[52].intern(), xwbar.getButton(strs[28].intern()));
		xlay.addComH(xe0, b1,  1, 0);
		editMap.put(b1, strs[27].intern());		
		
		xe1 = new XEText(tbl(strs[15].intern()), 9, this, strs[15].intern());
		// list_date sits to the right of list_no and gets a calendar button from XLib.
		xlay.addH(xe0, xe1, strs[53].intern(), "");
		XLib.addDateButton(xe1, xlay, editMap); // 달력사용
		
		// The stock, provider and staff editors are added by XLib helpers; the provider editor is
		// later read back by key in alignment, validation and doQuickCancel.
		XLib.addStkEditor(xlay, this, strs[36].intern(), strs[45].intern());
		XLib.addPrvdEditor(xlay, this, strs[34].intern(), strs[45].intern());
		XLib.addHrEditor(xlay, this, strs[44].intern(), strs[45].intern());

		xe2 = new XEText(tbl(strs[1].intern()), 15, this, strs[1].intern());  
		xlay.add(xe2, 0, 0);  
		xe2.setFindRecord(this);
		
		XLib.addCertLinkButton(xe2, xlay, editMap);	// 인증연결

		xe3 = new XEText(tbl(strs[11].intern()), 15, this, strs[11].intern());
		xlay.add(xe3, 0, 0);
		xe3.setFindRecord(this);		
		
		XLib.addCkBankEditor(xlay, this, strs[24].intern(), strs[45].intern());
		
		// xe5 first holds the due_date editor and is reused for amt2 below; the due_date editor
		// stays in the layout, and its key is used later to place the memo area.
		xe5 = new XEText(tbl(strs[56].intern()), 9, this, strs[56].intern());  
		xlay.add(xe5, 0, 0);
		XLib.addDateButton(xe5, xlay, editMap); // 달력사용

		//------------ 금액 입력란
		xe4 = new XEText(tbl(strs[54].intern()), 9, this, strs[54].intern());  		
		// amt1 starts the vertical column of amounts under list_date; each amount rejects values
		// below 0 through setMinEditValue.
		xlay.addV(xe1, xe4, 0, 0);
		xe4.setMinEditValue(new Integer(0));
		// Aligns amt1 to the row of the provider editor.
		XLayout.sameY(getXEdit(strs[35].intern()), xe4);
				
		// Account-code editors and quick edits are only created when XLib_sys.isACC() is true;
		// isValidateData checks the same flag before validating them, so the two must change
		// together.
		if ( XLib_sys.isACC()) {
			XLib.addAcCodeEditor(xlay, this, strs[12].intern(), strs[51].intern());
			AcCodeEdit.addQuickEdit(this, strs[39].intern(), strs[5].intern(), strs[52].intern(), strs[54].intern());			
		}

		xlay.addComH( xe4, XTool.getTipLabel(strs[23].intern()+string_ac_code+strs[0].intern()), 
					  strs[19].intern(), strs[55].intern());
		
		// amt2 through amt6 follow one pattern: each sits under the previous amount, rejects
		// negatives and gets its own account-code editor only in ACC mode.
		xe5 = new XEText(tbl(strs[41].intern()), 9, this, strs[41].intern());
		xlay.addV(xe4, xe5, 0, 0);
		xe5.setMinEditValue(new Integer(0));
		if ( XLib_sys.isACC()) {
			XLib.addAcCodeEditor(xlay, this, strs[2].intern(), strs[33].intern());
			AcCodeEdit.addQuickEdit(this, strs[39].intern(), strs[8].intern(), strs[52].intern(), strs[41].intern());		
		}		
		
		xe6 = new XEText(tbl(strs[47].intern()), 9, this, strs[47].intern());  
		xlay.addV(xe5, xe6, 0, 0);
		xe6.setMinEditValue(new Integer(0));
		if ( XLib_sys.isACC()) {
			XLib.addAcCodeEditor(xlay, this, strs[50].intern(), strs[3].intern());
			AcCodeEdit.addQuickEdit(this, strs[39].intern(), strs[21].intern(), strs[52].intern(), strs[47].intern());
		}		
		
		xe7 = new XEText(tbl(strs[14].intern()), 9, this, strs[14].intern());
		xlay.addV(xe6, xe7, 0, 0);
		xe7.setMinEditValue(new Integer(0));
		if ( XLib_sys.isACC()) {
			XLib.addAcCodeEditor(xlay, this, strs[20].intern(), strs[26].intern());
			AcCodeEdit.addQuickEdit(this, strs[39].intern(), strs[48].intern(), strs[52].intern(), strs[14].intern());				
		}
		
		//---------------
		xe8 = new XEText(tbl(strs[49].intern()), 9, this, strs[49].intern());
		xlay.addV(xe7, xe8, 0, 0);
		xe8.setMinEditValue(new Integer(0));
		if ( XLib_sys.isACC()) {
			XLib.addAcCodeEditor(xlay, this, strs[7].intern(), strs[10].intern());
			AcCodeEdit.addQuickEdit(this, strs[39].intern(), strs[17].intern(), strs[52].intern(), strs[49].intern());		
		}

		//---------------
		xe9 = new XEText(tbl(strs[43].intern()), 9, this, strs[43].intern());
		xlay.addV(xe8, xe9, 0, 0);
		xe9.setMinEditValue(new Integer(0));
		if ( XLib_sys.isACC()) {
			XLib.addAcCodeEditor(xlay, this, strs[46].intern(), strs[22].intern());
			AcCodeEdit.addQuickEdit(this, strs[39].intern(), strs[40].intern(), strs[52].intern(), strs[43].intern());		
		}
		
		//--------------------------------------------
		//--- 리스트에디트				
		XEGrid grid = getDetailGrid(strs[38].intern());
		// The grid is built by getDetailGrid, which reads the detail rowset from mainRs, so
		// doWorkDefault must have run before this call.
		xlay.add(grid, 0, 0, 0, 5);
		
		// Each amount change calls doComputeFormula on the grid so that formula columns and totals
		// are recomputed.
		xe4.addChangeValueAction(grid, strs[16].intern(), null);
		xe5.addChangeValueAction(grid, strs[16].intern(), null);
		xe6.addChangeValueAction(grid, strs[16].intern(), null);
		xe8.addChangeValueAction(grid, strs[16].intern(), null); 
		xe7.addChangeValueAction(grid, strs[16].intern(), null);
		xe9.addChangeValueAction(grid, strs[16].intern(), null);		
		
		
		// total is computed as amt1+...+amt6; with amounts 300, 200 and four zeros it shows 500.
		XEText xn1 = XEText.createLabelText(tbl(strs[37].intern()), 12, this, strs[37].intern(), 3, 1); 		
		xlay.add(xn1, 0, 0, 0, -5);
		xn1.setFormula(strs[9].intern());
		xn1.setFormulaInit(true);
		
		XEText xn2 = XEText.createLabelText(tbl(strs[30].intern()), 12, this, strs[30].intern(), 3, 1); 		
		// grid_total sits under the grid, its x aligned to the cancel_amt column, and sums
		// detail.cancel_amt; isValidateData requires it to equal total.
		xlay.addV(grid, xn2, grid.getColumn(strs[32].intern()).getInnerX(), -5, false);
		xn2.setFormula(strs[6].intern());
		xn2.setFormulaInit(true);
		
		XETextArea xea = new XETextArea(tbl(strs[13].intern()), 18, 2, this, strs[13].intern());
		
		super.addEditStateLabel("", 0, 0, 0);

		// The memo area goes beside the due_date editor, pulled 15 left to undo part of the
		// earlier shift.
		xlay.addH(getXEdit(strs[42].intern()), xea, -15, 0);		
		
		// 모든 컴포넌트 등록 ---- 
		viewPack();
				
		// Object values are set only after viewPack has registered every component.
		setWorkObjectValue(1); // 오브젝트 데이터 설정
		
		setWorkObjectEditStatus(strs[27].intern()); 		
	}
	
	/* 새 레코드 기본값 설정 */    
	public void setNewRecordData(String workName) throws Exception 
	{
		XEdit xe;
		xe = getXEdit(strs[15].intern());
		// A new record gets today's date in list_date and the value 3 in both the stock and staff
		// editors.
		xe.setValue( XDate.getDate());
		
		xe = getXEdit(strs[106].intern());
		xe.setValue( 3);
		
		xe = getXEdit(strs[108].intern());
		xe.setValue( 3);

		// For a copy, the id field is cleared so that saving creates a new record and does not
		// overwrite the source.
		if ( workName.equals(strs[107].intern())) { 			
			getXEdit(idField).setValue("");
		}
	}	
	
	/* 자료의 입력사항을 체크 */        
	public boolean isValidateData(String workName) throws Exception
	{
		// Only the new and modify work names are validated; any other work name passes at once.
		if (!XLet.isFindId(strs[94].intern(), workName)) return true;
		
		if (!isValidateText(strs[97].intern(), strs[92].intern())) {
			return false;
		}
		
		if (XLib_sys.isACC()) {
			// In ACC mode each of the six account codes is checked in turn; the first failure
			// stops validation.
			if (!isValidateText(tbl(strs[54].intern())+string_ac_code, strs[99].intern())) {
				return false;
			}
			if (!isValidateText(tbl(strs[41].intern())+string_ac_code, strs[93].intern())) {
				return false;
			}
			if (!isValidateText(tbl(strs[47].intern())+string_ac_code, strs[104].intern())) {
				return false;
			}
			if (!isValidateText(tbl(strs[14].intern())+string_ac_code, strs[103].intern())) {
				return false;
			}
			if (!isValidateText(tbl(strs[49].intern())+string_ac_code, strs[96].intern())) {
				return false;
			}
			if (!isValidateText(tbl(strs[43].intern())+string_ac_code, strs[100].intern())) {
				return false;
			}										
		}

		
		// 리스트 개수 체크
		XEGrid grid  = ((XEGrid) getXEdit(strs[38].intern()));
		// Both grid checks are keyed on ref_no: first the row count, then whether the entered
		// codes are references.
		if (!grid.isCheckValidCount(strs[59].intern())) {
			 return false;
		}
		
		// 리스트 레퍼런스 체크
		if (!grid.isCheckReference(strs[59].intern())) {
			 return false;
		}
		
		// 두 금액이 다르면 에러
		double nValue1 = XNum.doublex( getXEdit(strs[30].intern()).getValue());
		double nValue2 = XNum.doublex( getXEdit(strs[37].intern()).getValue());
		// The totals are compared as exact doubles: total 1000 and grid_total 1000 pass, while
		// 1000 and 999.5 show the error.
		if ( nValue1 != nValue2) {
			XFrame.xmsg.err(ui(strs[98].intern()), "");	             
			return false;				 			
		}
		
		// --리스트의 코드가 상단 코드와 다를때
		String vCode = getXEdit(strs[35].intern()).getValue().toString().trim();		
		// The header provider code is trimmed, but each row's provider code is compared as stored.
		XRowSet rst = ((XEGrid) getXEdit( strs[38].intern())).getGridRowSet(strs[102].intern());		
		// setRowIndex returns false past the last row, which ends the loop; an empty rowset
		// passes.
		for( int n = 0; rst.setRowIndex(n); n++) {
			String vCode2 = rst.getString(strs[34].intern());
			
			// A row fails only if its ref_no is filled and its provider code is filled and
			// different; rows with either value blank are skipped.
			if ((!rst.getString(strs[59].intern()).equals("")) && 
				(!vCode2.equals("")) &&
				(!vCode.equals(vCode2))) {
				
				// The message reports the ref_no with the 1-based row number n+1, so the first row
				// reads as 1.
				String msg = ui(strs[105].intern());
				msg = XLet.replace(msg, new String[]{strs[95].intern(), 
													 rst.getString(strs[59].intern())+ strs[101].intern() + (n+1), 
													 strs[91].intern(), 
													 vCode2 });				
				XFrame.xmsg.err(msg, "");				
				return false;
		   }
		}		
		
		return true;
	}
	
	
	public void doReturnNewRowSet(XRowSet rsResult) throws Exception
	{
		//------- 상단 필드 추가
		rsResult.insertField( new XField(strs[30].intern(), XField.TYPE_BMNY, 0)); 
		// The header gains grid_total and total as money fields, matching the two labels compared
		// in isValidateData.
		rsResult.insertField( new XField(strs[37].intern(), XField.TYPE_BMNY, 0)); 

		//------- 리스트 필드 추가
		XRowSet rs = new XRowSet((HashMap) rsResult.getObject(strs[38].intern()));
		// The detail rowset gains sub_amt, amount and remain, the same fields that the grid
		// columns and the remain formula read.
		rs.insertField( new XField(strs[90].intern(), XField.TYPE_BSUB, 0));
		rs.insertField(new XField(strs[81].intern(), XField.TYPE_BMNY, 0));
		rs.insertField(new XField(strs[87].intern(), XField.TYPE_BMNY, 0));
				
		addLabelField(rs);		
	}
	
	//---------- 상세 리스트 그리드
	public XEGrid getDetailGrid(String argKey)  throws Exception
	{
		XRowSet rs = mainRs;
		
		// Columns are built from the detail sub-rowset stored under "detail" in mainRs, so field
		// definitions come from the loaded record.
		rs = new XRowSet((HashMap) rs.getObject(strs[38].intern())); 
		
		// Only ref_no and cancel_amt get XEText editors; kind_name, amount and remain are built
		// with null, and the provider code column uses a 20-character string field that is not
		// taken from the rowset.
		XEGridColumn cols[] = new XEGridColumn[] {
				new XEGridColumn(tbl(strs[59].intern()), new XEText(rs.getField(strs[59].intern())), 14, 2), 
				new XEGridColumn(tbl(strs[75].intern()), null, rs.getField(strs[75].intern()), 7, 0),
				new XEGridColumn(tbl(strs[81].intern()), null, rs.getField(strs[81].intern()), 12, 0),						
				new XEGridColumn(tbl(strs[32].intern()), new XEText(rs.getField(strs[32].intern())), 12, 0),						
				new XEGridColumn(tbl(strs[87].intern()), null, rs.getField(strs[87].intern()), 12, 0),						
				new XEGridColumn(strs[34].intern(), null, new XField(strs[34].intern(), XField.TYPE_STRING, 20), 7, 0, true)
		};
		
		// adjustDetailGridColumn may change the column array before the grid is built from it.
		cols = adjustDetailGridColumn(rs, cols);

		// Rows and data size come from XLib with base values 5 and 100 and the two public counts.
		XEGrid gross = new XEGrid("", cols, XLib.getGridRowCount(1+4, detailGridRowCount), XLib.getGridDataCount(100, detailGridDataCount), this, argKey); 
		// After a lookup the grid returns ref_no, cancel_amt and the provider code, which are the
		// columns that setDetailItemData fills.
		gross.setReturnFields(strs[82].intern());
		
		// The ref_no view button calls exeDetailListView with the grid and an empty list argument.
		gross.getColumn(strs[59].intern()).setViewButton(XTool.getViewButton(strs[72].intern(), this, strs[79].intern(), new Object[]{gross, ""}));
		gross.getColumn(strs[75].intern()).setHorizontalAlignment(0);

		// The quick-cancel button calls doQuickCancel with this grid; it starts disabled and is
		// registered on the work bar for new and modify.
		XButton2 button = XTool.getButton2(strs[73].intern(), ui(strs[77].intern()), this, strs[70].intern(), gross);
		button.putClientProperty(strs[78].intern(), strs[71].intern());
		button.putClientProperty(strs[86].intern(), strs[74].intern());
		button.setEnabled(false);
		gross.addWorkBarButton(button, strs[85].intern()); 		
		
		// 데이터 요소조절
		adjustDetailGrid(rs, gross);		
        
		// makeWorking runs after adjustDetailGrid, so the changes made by that call are in place
		// first.
		gross.makeWorking();

		// 값 변경 이벤트 설정
		gross.addChangeValueAction(this, strs[88].intern(), null);  
		
		// Adds an extra parameter to the grid, and exeDetailReturnRsWork, which is empty here, is
		// set as the after-return action.
		gross.addExtParam(strs[83].intern(), strs[84].intern());
		
		gross.setReturnRsAfterAction(this, strs[89].intern(), gross);
		
		// 그리드 편집연결
		gross.setLinkEditClassId(strs[80].intern() + ui(strs[69].intern()) + strs[76].intern());
		
		// The link class id joins two literal parts with a translated middle part.
		return gross;
	}
	
	//-----상세리스트의 세부 데이터 셋팅
	public void setDetailItemData(XEGrid grid, XRowSet rowSet, int row, boolean bSetCode) throws Exception
	{
		// 라벨필드 추가
		if ( rowSet != null) addLabelField(rowSet);
		
		// bSetCode decides whether ref_no is overwritten; exeDetailChangeValue passes true only
		// when a lookup found rows, so the formatted code replaces what was typed.
		if ( bSetCode) {
			grid.getColumn(strs[59].intern()).setValue(row, rowSet == null ? "" : rowSet.getString(strs[59].intern()));
		}

		// When the changed row is the one being edited, the live editor's reference flag must be
		// set as well as the stored cell flag.
		if ( row == grid.getDataIndex()) {
			(grid.getColumn(strs[59].intern())).editor.setReference( rowSet != null); 
		}
		grid.getColumn(strs[59].intern()).setReference(row, rowSet != null);
		
		// A null rowSet clears kind_name, amount and the provider code, which resets the row.
		grid.getColumn(strs[75].intern()).setValue(row, rowSet == null ? "" : rowSet.getString(strs[75].intern()));
		grid.getColumn(strs[81].intern()).setValue(row, rowSet == null ? "" : rowSet.getString(strs[81].intern()));
			
		// cancel_amt takes the found amount only when that amount is nonzero; a zero amount leaves
		// the cell as it was.
		if ( rowSet != null && !rowSet.isEmpty() && rowSet.getDouble(strs[81].intern()) != 0) {
			grid.getColumn(strs[32].intern()).setValue(row, rowSet.getObject(strs[81].intern()));
		}
			
		grid.getColumn(strs[34].intern()).setValue(row, rowSet == null ? "" : rowSet.getString(strs[35].intern()));
	}
	
	/**
	 * Called after a grid return action; it has no body here.
	 */
	public void exeDetailReturnRsWork(XRowSet resultRs, XEGrid grid) throws Exception {}
	
	//----- 작업명에 따라 리스트 컬럼 수식 설정
	public void doWorkBarChangeWorkName(String actionName, String viewName) throws Exception
	{
		XEGrid grid = (XEGrid) getXEdit(strs[38].intern());
		if ( grid != null) {
			// In new or modify mode remain is amount-cancel_amt, e.g. 500 - 200 gives 300; in
			// other modes the formula is removed.
			if ( XLet.isFindId(strs[110].intern(), actionName)) { 
				grid.getColumn(strs[87].intern()).setFormula(strs[109].intern());  
			} else {
				grid.getColumn(strs[87].intern()).setFormula(null);
			}
		}
		// The formula is set before the parent handles the work-name change.
		super.doWorkBarChangeWorkName(actionName, viewName);
	}
	
	//---------- 빠른 취소 리스트 보기
	public void doQuickCancel(XEGrid grid) throws Exception
	{
		HashMap param;

		// The header provider code is the key for quick cancel; it must be filled and confirmed as
		// a reference before the server call.
		String acc = getXEdit(strs[35].intern()).getValue().toString();		
		if ( acc.equals("") || !getXEdit(strs[35].intern()).isReference()) {
			XFrame.xmsg.msg(ui(strs[123].intern()), "", true);
			return;
		}		
		
		super.addServerParam(strs[35].intern(), acc); 
		// The provider code goes in as a server parameter, then quickList runs on the server.
		param = clientDoWork(strs[125].intern());
		
		XRowSet rsFind = XRowSet.getRowSet(param);
		// An empty result only shows a message; nothing in the grid changes.
		if ( rsFind.isEmpty()) {
			XFrame.xmsg.msg(ui(strs[124].intern()), "", true);
			return;
		}
		// 정렬한다
		rsFind.sortRow(strs[121].intern());
		
		// Rows are sorted by list_date and labelled before the memo prefixing and the money typing
		// of amount.
		addLabelField(rsFind); // 라벨필드 생성
		
		doEditAdjustListMemo(strs[117].intern(), rsFind);
		rsFind.getField(strs[81].intern()).setType(XField.TYPE_BMNY);
		
		param = new HashMap();
		// The view reads its rows from the "rs" key of this map.
		param.put(strs[122].intern(), rsFind);
		
		// 취소리스트 뷰를 열어줌
		ApCancelListView view = new ApCancelListView();
		// The view receives the current total.
		view.setCancelTotal(getXEdit(strs[37].intern()).getValue());
		view.doWorkInit(param);
		
		// If the user closes the view without a choice, the grid is left as it was.
		if ( !view.isSelect()) {
			return;
		}				
		// The selected rows, fetched with the provider code, go to the grid through the parent
		// display routine.
		super.exeDetailItemView_display(grid, view.getSelectData(acc));		
	}
	
	//--------- 리스트 항목의 내용 앞에 구분명을 붙여줌
	public static void doEditAdjustListMemo(String accCode, XRowSet rsFind) throws Exception
	{
		// Null or empty input returns at once, so callers need not check first.
		if ( rsFind == null || rsFind.isEmpty()) return;
		
		String vCode;
		String vName = "";
		// worker maps kind values to prefixes; its table key is accCode plus a fixed suffix.
		HashMap worker = XLang.tblMap(strs[119].intern(), accCode + strs[116].intern());		
		// beforeFirst resets the cursor so that every row is visited even if the rowset was read
		// earlier.
		rsFind.beforeFirst();
		while( rsFind.next()) {
			vCode = rsFind.getString(strs[59].intern()); 			
			// For "ap" only ref_no starting with R is changed, and for "ar" only those starting
			// with E.
			if (accCode.equals(strs[117].intern()) &&
				vCode.startsWith("R")) {
				vName = rsFind.getString(strs[13].intern());
				// At most one leading "*" is removed before the prefix is added.
				if ( vName.startsWith("*")) {
					vName = vName.substring(1);
				}
				// The memo becomes worker's value for the row's kind followed by the name, e.g.
				// prefix P and "*note" give "Pnote"; a kind not in worker yields null from
				// HashMap.get, which concatenates as "null".
				rsFind.setString(strs[13].intern(), worker.get(rsFind.getString(strs[120].intern())) + "" + vName);
					
		   } else if (accCode.equals(strs[118].intern()) &&
					  vCode.startsWith("E")) {
				vName = rsFind.getString(strs[13].intern());
				if ( vName.startsWith("*")) {
					vName = vName.substring(1);
				}
				rsFind.setString(strs[13].intern(), worker.get(rsFind.getString(strs[120].intern())) + "" + vName);
		   }
		}		
	}

	//--------------리스트뷰 실행
	public void exeDetailListView(XEGrid grid, Object list) throws Exception
	{
		String referKey = strs[57].intern();
		String resultField = strs[67].intern();
		
		String keyCode = grid.getColumn(strs[59].intern()).editor.getValue().toString().trim();		
		// The first character of the typed code decides which reference key and result field are
		// used.
		String keyField = XLet.left(keyCode, 1); 
		if ( keyField.equals("") || keyField.equals("") || keyField.equals("")) {
			referKey = strs[61].intern();
			resultField = strs[68].intern();				 		
		}
		
		if ( keyField.equals("") || keyField.equals("") || keyField.equals("")) {
			referKey = strs[58].intern(); 
			resultField = strs[66].intern();
		}
		
		XRowSet rs = XTool.doOpenView(resultField, list, true);
		// Both a null result and one with no rows end without changing the grid.
		if ( rs == null) return;

		if (rs.getRowCount() < 1) return;
		
		// 레퍼런스
		keyCode = new StringBuffer("'").append(XLet.getArrayJoin(rs.getStringArray(strs[52].intern()), strs[65].intern())).append("'").toString();
		// The chosen list_no values are joined with ',' and wrapped in quotes, e.g. A1 and A2 give
		// 'A1','A2', and the list is sent as one remote reference.
		rs = XTool.doRemoteReference(keyCode.toString(), referKey);
		// 라벨필드를 추가한다
		addLabelField(rs);		
		// Labels are added before display so that the kind_name column has values.
		super.exeDetailItemView_display(grid, rs);
	}

	//-------- 구분 라벨필드 추가.
	private void addLabelField(XRowSet rs) throws Exception
	{		
		// Returns early when kind_name already exists, so calling it again on the same rowset is
		// harmless.
		if (rs.isFindField(strs[75].intern())) {
			 return;
		}
		
		String headLabel = ui(strs[111].intern());
		// The translated label list must split into at least three parts, since indexes 0 to 2 are
		// read.
		String vArray[] = headLabel.split(",");

    	int position = 0;
		String vCode = "";
					
		rs.insertField(new XField(strs[75].intern(), XField.TYPE_STRING, 20));
		
		for(int p=0; rs.setRowIndex(p); p++) {
			vCode = rs.getString(strs[59].intern());
			position = 0;
			// ref_no starting with R takes label 1 and E takes label 2; any other prefix,
			// including lowercase letters, takes label 0.
			if ( vCode.startsWith("R")) {
				position = 1;
		   } else if (vCode.startsWith("E")) {
			   position = 2;
		   }			
			rs.setString(strs[75].intern(), vArray[position]);	
		}
	}
	

	//--------------그리드 값 변경 체크
	public boolean exeDetailChangeValue(XEGrid grid, String columnName, int row, int col) throws Exception
	{
		// Only ref_no edits are handled; changes to other columns return true.
		if (columnName.equals(strs[59].intern())) {

			// The value is read from the column editor, so it is the text just typed and not yet
			// the stored cell value.
			XEdit xe = grid.getColumn(strs[59].intern()).editor;
			String value = xe.getValue().toString().trim();

			// 1자면 그냥 Clear시킨다
			if (value.length() == 1 ) {
				// A single character is too short to hold a prefix and a number, so it is cleared
				// and the change is rejected.
				xe.setValue("");
				return false;
			}

			XRowSet rs = null;
			// A blank value skips the lookup, leaving rs null, so the row is cleared below and
			// ref_no is not written.
			if ( !value.equals("")) {
				String fieldCode = null;
				// The prefix is uppercased before matching, so "b123" is looked up like "B123".
				String keyField = XLet.left(value, 1).toUpperCase();			
				if ( keyField.equals("B")) {
					fieldCode = strs[57].intern();
	        	} else if (keyField.equals("R")) {
	        		fieldCode = strs[61].intern();
	        	} else if (keyField.equals("E")) {
	        		fieldCode = strs[58].intern();
	        	} else {
	        		XFrame.xmsg.msg(ui(strs[60].intern()), "");
	        		return false;	  	 	
	        	}
				// The code is reformatted with the list-number format for its prefix and quoted
				// for the remote reference.
				String keyCode = XDate.formatListNo(XLib.getListNoFormat(keyField), value);	
				keyCode = new StringBuffer("'").append(keyCode).append("'")
														  .toString();
				rs = XTool.doRemoteReference(keyCode, fieldCode); 
				// Unknown prefixes and lookups with no rows show the same message and reject the
				// change.
				if ( rs == null || rs.getRowCount() < 1) {
					XFrame.xmsg.msg(ui(strs[60].intern()), "");
					return false;
				}
			}
						
			// 레퍼런스 상태를 세팅한다
			setDetailItemData(grid, rs, row, (rs != null) );
		}
		return true;
	}	

	//----------------- 연결된 편집 액션---------------	
	public void doLinkEditClassId(XEGrid grid, int row, String linkNo) throws Exception
	{
		String classId = strs[63].intern();
		
		if (linkNo.startsWith("")) {
		    classId = strs[62].intern();
		} else if (linkNo.startsWith("")) {
			classId = strs[64].intern();
		}		
		 
		// The main frame opens the chosen class with linkNo.
		XSystem.mainFrame.doWorkItem(classId, linkNo); // 편집팩토리 호출
	}
	
	/**
	 * Entries are read only by index; repeated texts such as "find" and "edit.ApCancel" sit at
	 * separate indexes that are used separately, so entries must not be removed or reordered.
	 */
	private static String[] strs={
		staticDecrypt(staticEncrypt("")),
		"cert_no",
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		"detail.cancel_amt",
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		"amt1+amt2+amt3+amt4+amt5+amt6",
		staticDecrypt(staticEncrypt("")),
		"slip_no",
		staticDecrypt(staticEncrypt("")),
		"memo",
		"amt4",
		"list_date",
		"doComputeFormula",
		staticDecrypt(staticEncrypt("")),
		"find",
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		"bank_code",
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		"find",
		"find",
		"link_no",
		"grid_total",
		staticDecrypt(staticEncrypt("")),
		"cancel_amt",
		staticDecrypt(staticEncrypt("")),
		"prvd_code",
		"prvd_code",
		"stk_code",
		"total",
		"detail",
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		"amt2",
		"due_date",
		"amt6",
		"hr_code",
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		"amt3",
		staticDecrypt(staticEncrypt("")),
		"amt5",
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		"list_no",
		staticDecrypt(staticEncrypt("")),
		"amt1",
		staticDecrypt(staticEncrypt("")),
		"due_date",
		"edit.ApCancel",
		"edit.ApCancel",
		"ref_no",
		staticDecrypt(staticEncrypt("")),
		"edit.ApCancel",
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		"','",
		"edit.ApCancel",
		"edit.ApCancel",
		"edit.ApCancel",
		staticDecrypt(staticEncrypt("")),
		"doQuickCancel",
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		"kind_name",
		staticDecrypt(staticEncrypt("")),
		"quickCancel",
		staticDecrypt(staticEncrypt("")),
		"exeDetailListView",
		staticDecrypt(staticEncrypt("")),
		"amount",
		"ref_no,cancel_amt,prvd_code",
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		"new,modify",
		staticDecrypt(staticEncrypt("")),
		"remain",
		"exeDetailChangeValue",
		"exeDetailReturnRsWork",
		"sub_amt",
		staticDecrypt(staticEncrypt("")),
		"prvd_code",
		staticDecrypt(staticEncrypt("")),
		"new,modify",
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		"stk_code",
		"copy",
		"hr_code",
		"amount-cancel_amt",
		"new,modify",
		"B,R,E",
		"edit.ApCancel",
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		"100",
		staticDecrypt(staticEncrypt("")),
		"ap",
		"ar",
		staticDecrypt(staticEncrypt("")),
		"kind",
		"list_date",
		"rs",
		staticDecrypt(staticEncrypt("")),
		staticDecrypt(staticEncrypt("")),
		"quickList"
	};
	// 한 글자 문자열은 첫 글자를 한 번 더 XOR 한다
	private static char[] staticEncrypt(String src) {
	    // Works on the new array from toCharArray, so src itself is never changed; inputs of any
	    // length other than 1 are returned unchanged.
	    char[] chars = src.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x47;
		return chars;
	}
	// 5바이트 키를 순환하며 XOR 복호화
	private static String staticDecrypt(char[] target) {
		// XORs target in place, so the caller's array is changed; the key for each char depends on
		// index % 5.
		int dx = 0;
	    char[] chars = target;
		int length = chars.length;
		boolean gt1 = length > 1;
		int index = 0;
		for(;;) {
			if (length <= index) {
				break;
			}
			int cx = chars[index];
			switch (index % 5) {
			case 0: dx = 104;
				  break;	  	
			case 1: dx = 19;
				  break;	  	
			case 2: dx = 59;
				  break;	  	
			case 3: dx = 53;
				  break;	  	
			default: dx = 71;
			}
			chars[index] = (char)(cx^dx);
			index++;
			gt1 = true;
		}
		// The result is interned, so equal decoded strings share one instance, like the intern()
		// calls made on strs entries.
		return new String(target).intern();
	}
	
}
