package com.pelviren.java;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class XTable extends JTable {
	private ArrayList tempSelectedRows = null;	//다중 선택 된 Row들 
	private int lastSelectedRow = 0;
	
	public void makeTempSelectRows() {	//이벤트 발생 시 현재 선택 된 Row의 목록을 저장.
		//단일 선택의 경우 그냥 종료.
		if(!isMultiSelect()) return;
		
		if(tempSelectedRows == null) {	//생성 되지 않은 경우.
			tempSelectedRows = new ArrayList();
		}
		else {	//생성되었을경우 모든 데이터를 삭제함.
			tempSelectedRows.clear();
		}
				
		int[] arrRows = getSelectedRows();	//현재 선택되어있는 row들 가져오기.
		
		for(int i=0; i<arrRows.length; i++) {	//복사해주기.
			tempSelectedRows.add(String.valueOf(arrRows[i]));
		}
	}
	
	//선택해지 이벤트 발생시 임시 데이터들도 모두 삭제시킴.
	public void clearSelection() {
		super.clearSelection();
		
		if(tempSelectedRows != null) tempSelectedRows.clear();
	}
	
	public boolean isMultiSelect() {	//다중선택 모드인 경우..
		if(getSelectionModel().getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) {
			return true;
		}
		
		return false;
	}
	
	public XTable(TableModel dm, TableColumnModel cm) {
		super(dm, cm, null);
	}
	
	public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {	//row 선택 시 이벤트 발생.
		boolean isCtrlIn = false;

		//확장 선택 이벤트이면서 마지막 선택된 열과 현재 선택된 열이 동일한 경우.
		if(extend) {
			if(lastSelectedRow == rowIndex) isCtrlIn = true;
		}
		
		lastSelectedRow = rowIndex;	//마지막 선택된 열 갱신.
		if(isCtrlIn) return;	//같은 열에 대한 확장 선택 이벤트는 처리하지 않음.
		
		if (isMultiSelect()) {	//멀티 선택 모드인 경우에만 사용.
			//한번이라도 실행되지 않았을 경우
			if(tempSelectedRows == null) this.tempSelectedRows = new ArrayList();
			String strRow = String.valueOf(rowIndex);
			
			if(tempSelectedRows.contains(strRow)) {	//이미 선택된 경우.
				tempSelectedRows.remove(strRow);	//check가 해지되었으므로..
				super.clearSelection();				//모든 선택을 해제함.
			}
			else {	//최초 선택된 경우.
				tempSelectedRows.add(strRow);
				super.clearSelection();
			}
			
			for(int i=0; i<tempSelectedRows.size(); i++) {
				int sRow = Integer.parseInt(tempSelectedRows.get(i).toString());

				//rows 추가
				addRowSelectionInterval(sRow, sRow);
			}
		}
		else {
			super.changeSelection(rowIndex, columnIndex, toggle, extend);	//부모 이벤트 발생
		}
	}
}
