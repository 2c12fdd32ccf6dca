package com.pelviren.e3010001.client.sys;

import com.pelviren.client.XLayout;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.client.edit.XEText;
import com.pelviren.client.gui.XDlgDate;
import com.pelviren.client.gui.XFrameEditII;
import com.pelviren.java.XButton2;

import java.util.HashMap;

/**
 * 프로젝트 편집 화면 공통 도구: 코드 편집 항목, 달력 버튼, 그리드 크기, 전표 번호 형식
 */
public class XLib extends XLib_sys {

	// 전표 번호: 구분 글자 + 날짜 8자리 - 일련번호 4자리
	public static final String LIST_NO_FORMAT = "#########-####";

	/** 구분(전표 번호의 첫 글자)별 전표 번호 형식 */
	public static String getListNoFormat(String kind) throws Exception {
		return LIST_NO_FORMAT;
	}

	/** 화면이 정한 개수가 없으면 기본 개수 */
	public static int getGridRowCount(int defCount, int setCount) throws Exception {
		return setCount > 0 ? setCount : defCount;
	}

	public static int getGridDataCount(int defCount, int setCount) throws Exception {
		return setCount > 0 ? setCount : defCount;
	}

	/** 날짜 항목 옆의 달력 버튼 (새로, 수정 중에만) */
	public static XButton2 addDateButton(XEText xe, XLayout xlay, HashMap editMap) throws Exception {
		XButton2 button = XTool.getViewButton("", xe, XLib.class.getName(), "doDateButton", xe);
		xlay.addComH(xe, button, 1, 0);
		xe.addPackLocation(button);
		editMap.put(button, XFrameEditII.WORK_NEW + "," + XFrameEditII.WORK_MODIFY);
		return button;
	}

	public static void doDateButton(XEText xe) throws Exception {
		XDlgDate.doWork(null, xe, xe.getText(), null, true);
	}

	/** 편집 항목의 값을 연결된 편집 화면으로 여는 버튼 (보기 중에만) */
	public static XButton2 addCertLinkButton(XEText xe, XLayout xlay, HashMap editMap) throws Exception {
		XButton2 button = XTool.getViewButton("", (String) null, xe, "doLinkEditFrameWork", null);
		xlay.addComH(xe, button, 1, 0);
		xe.addPackLocation(button);
		editMap.put(button, XFrameEditII.WORK_FIND);
		return button;
	}

	/** 코드 편집 항목을 다음 줄에 더한다 */
	public static XEText addCodeEditor(XLayout xlay, XFrameEditII frame, String fieldName, String option) throws Exception {
		XEText xe = new XEText(frame.tbl(fieldName), 10, frame, fieldName);
		xlay.add(xe, 0, 0);
		return xe;
	}

	/** 창고 */
	public static XEText addStkEditor(XLayout xlay, XFrameEditII frame, String fieldName, String option) throws Exception {
		XEText xe = addCodeEditor(xlay, frame, fieldName, option);
		xe.setAllValue(XSystem.getWorkStk(false));
		return xe;
	}

	/** 거래처 */
	public static XEText addPrvdEditor(XLayout xlay, XFrameEditII frame, String fieldName, String option) throws Exception {
		return addCodeEditor(xlay, frame, fieldName, option);
	}

	/** 담당자 */
	public static XEText addHrEditor(XLayout xlay, XFrameEditII frame, String fieldName, String option) throws Exception {
		XEText xe = addCodeEditor(xlay, frame, fieldName, option);
		xe.setAllValue(XSystem.getUserId());
		return xe;
	}

	/** 은행 */
	public static XEText addCkBankEditor(XLayout xlay, XFrameEditII frame, String fieldName, String option) throws Exception {
		return addCodeEditor(xlay, frame, fieldName, option);
	}

	/** 계정 코드 (회계 사용 시) */
	public static XEText addAcCodeEditor(XLayout xlay, XFrameEditII frame, String fieldName, String option) throws Exception {
		return addCodeEditor(xlay, frame, fieldName, option);
	}
}
