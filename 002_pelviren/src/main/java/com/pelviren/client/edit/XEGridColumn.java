/*
 * Describes one column of an XEGrid: its title, field, editor (null for a read-only column), width
 * in characters, and optional formula, alignment and view button. Cell values are read and written
 * through the owning grid by this column's index. Reference flags for each row are kept in a map
 * keyed by row number. grid and index must be set before the cell and position methods are used.
 */
package com.pelviren.client.edit;

import com.pelviren.client.XLayout;
import com.pelviren.java.XButton2;
import com.pelviren.work.XField;

import java.util.HashMap;

/**
 * 상세 그리드(XEGrid)의 한 컬럼: 제목, 필드, 셀 편집기(없으면 읽기 전용), 폭, 수식
 */
public class XEGridColumn
{
	// 셀 편집기 (null 이면 편집하지 않는 컬럼)
	public XEdit		editor		= null;

	public String		title		= "";
	public XField		field		= null;
	public int			charLen		= 0;
	// 0 = 보통, 2 = 필수 코드 컬럼 (레퍼런스 확인)
	public int			style		= 0;
	public boolean		isHidden	= false;

	// 행 값으로 계산하는 수식 (필드명 사용, XNum.getCompute)
	private String		formula		= null;
	private int			alignment	= -1;
	private XButton2	viewButton	= null;
	private HashMap		references	= new HashMap();

	XEGrid				grid		= null;
	int					index		= 0;

	public XEGridColumn(String title, XEdit editor, XField field, int charLen, int style, boolean isHidden) throws Exception
	{
		this.title = title == null ? "" : title;
		this.editor = editor;
		this.field = field;
		this.charLen = charLen;
		this.style = style;
		this.isHidden = isHidden;
	}

	public XEGridColumn(String title, XEdit editor, XField field, int charLen, int style) throws Exception
	{
		this(title, editor, field, charLen, style, false);
	}

	public XEGridColumn(String title, XEdit editor, int charLen, int style) throws Exception
	{
		// editor must be non-null because the field is taken from it.
		this(title, editor, editor.getField(), charLen, style, false);
	}

	public String getName() throws Exception
	{
		return field.getName();
	}

	public int getWidth()
	{
		// Example: charLen 10 gives 10 * XLayout.CHAR_WIDTH pixels; a hidden column takes no
		// width.
		return isHidden ? 0 : charLen * XLayout.CHAR_WIDTH;
	}

	/**
	 * 그리드 안에서 컬럼이 시작하는 x 위치
	 */
	public int getInnerX() throws Exception
	{
		// Starts at the grid's left inset and adds the widths of all earlier columns; e.g. an
		// inset of 2 and earlier widths of 80 and 0 (hidden) give 82.
		int x = grid.getInsets().left;
		for (int i = 0; i < index; i++) {
			x += grid.columns[i].getWidth();
		}
		return x;
	}

	public Object getValue(int row) throws Exception
	{
		return grid.getCellValue(row, index);
	}

	public void setValue(int row, Object value) throws Exception
	{
		grid.setCellValue(row, index, value);
	}

	public boolean isReference(int row)
	{
		// A row that was never set reads as false.
		return Boolean.TRUE.equals(references.get(new Integer(row)));
	}

	public void setReference(int row, boolean flag) throws Exception
	{
		references.put(new Integer(row), flag ? Boolean.TRUE : Boolean.FALSE);
	}

	void clearReference()
	{
		references.clear();
	}

	public String getFormula()
	{
		return formula;
	}

	public void setFormula(String formula) throws Exception
	{
		this.formula = formula;
	}

	public int getHorizontalAlignment()
	{
		return alignment;
	}

	public void setHorizontalAlignment(int alignment) throws Exception
	{
		this.alignment = alignment;
	}

	public XButton2 getViewButton()
	{
		return viewButton;
	}

	public void setViewButton(XButton2 button) throws Exception
	{
		viewButton = button;
	}
}
