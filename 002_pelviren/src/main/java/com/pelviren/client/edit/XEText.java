/*
 * A Swing text field that works as a data-entry editor. It keeps a displayed value and an initial
 * value, formats input by a numeric type code (plain text, number, several date and time forms),
 * and runs registered XMethod lists when the value changes. The constructor routes focus, mouse
 * and key events by method name to doCheckChangeValue, doMouseClicked and doKeyPressEvent. On
 * focus gain changeValueTemp records the text, and on focus loss it is compared with getText to
 * decide whether changeValueActions run. getText and setText are overridden so that masked mode
 * keeps the real content in passCtrlText while the widget shows passCtrlChar.
 */
package com.pelviren.client.edit;

import com.pelviren.client.XEvent;
import com.pelviren.client.XLayout;
import com.pelviren.client.XLookFeel;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.client.gui.XDlgDict;
import com.pelviren.client.gui.XDlgDictAddr;
import com.pelviren.java.XLabel;
import com.pelviren.work.XDate;
import com.pelviren.work.XField;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;
import com.pelviren.work.XMethod;
import com.pelviren.work.XNum;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Implements XEdit, so collections can treat it like other editors through getValue, setValue,
 * setEnable and the mode accessors.
 */
public class XEText extends JTextField implements XEdit
{
	// 静态设定
	public static int 					ui_adjust_width	= 0;
	/**
	 * Added to every instance's addW in the main constructor, so changing it affects only fields
	 * created afterwards; ui_adjust_height does the same for addH.
	 */
	public static int 					ui_adjust_height	= 0;
	/**
	 * When true, requestFocus also re-sets the text and runs the focus-gained check itself.
	 */
	public static boolean				isPOS					= false;

	// 标头名
	private XLabel						tipLabel				= null;

	// 字段资料, 可为空
	private XField						field					= null;

	// 初期资料
	public String						initValue			= "";

	// 密码模式下的实际内容
	private String						passCtrlText		= "";

	// 维护模式
	private int							mode				= 0;
	
	// 编辑模式
	private int							editMode			= 0;

	// 是否为静态资料栏位
	private boolean						staticFlag			= false;

	// 是否允许参考
	private boolean						referenceFlag		= false;

	// 参考args
	private String						referenceParam		= null;

	// 页面
	private Object						xPage					= null;

	// 计算公式
	private String						formula				= null;

	// 公式ID
	private String						formulaId			= null;

	// 是否计算公式
	private boolean						formulaEnabled		= true;

	// 是否计算初期公式
	private boolean						formulaInit			= false;

	// 是否为Extend内容
	private boolean						extendValueFlag	= false;

	// Extend内容
	private Object						extendValue			= null;

	// 实际内容资料
	private String						realText				= null;

	// 内容位数长度
	private int							limitCharLen		= 0;

	// 栏位型态,预设为1(文字型态)
	private int							type					= 1;

	// 工具按钮
	private JButton						toolButton			= null;

	// 工具按钮是否随编辑状态启用
	private boolean						toolButtonEnabled	= false;
	
	// 清空按钮
	private JButton						clearButton			= null;
	
	// 复制按钮
	private JButton						copyButton			= null;

	// decimal,预设为0
	private int							decimal				= 0;

	// 格式化规则
	private String						format				= null;

	// setValue时改变资料动作
	private XMethod[]					changeSetValueActions = null;

	// 改变资料动作
	private XMethod[]					changeValueActions	= null;

	// 改变资料暂存
	public String						changeValueTemp		= null;

	// 最小输入栏位值
	private Object						minEditValue		= null;

	// 最大输入栏位值
	private Object						maxEditValue		= null;

	// 资料转换取代字串
	private String						valueReplace[]		= null;

	// 每次改变输入状态动作
	private XMethod[]					changeEditActions	= null;

	// 焦点脱离动作(每次)
	private XMethod[]					focusLostActions	= null;

	// 是否直接显示内容,预设为真(否 - 以密码显示字串显示)
	public boolean						isPassCtrl			= true;

	// 密码显示字串
	private static String				passCtrlChar		= xorString(xorChars(""));

	// 编辑风格模式 0 - 无, 1 - 取得焦点时全选, 2 - 同1且零为空
	private byte						editorStyle			= 0;

	// 本栏位Link编辑的classId
	private String						linkEditClassId		= null;

	// 是否跳过FoucusLost事件
	private boolean						skipFocusLost		= false;

	// 改变动作触发中
	private boolean						changeActionRunning	= false;
	
	// tipLabel是否以底线显示焦点状态
	public boolean						isTipLabelLine		= false;

	// 语言转换
	private boolean						convertLang			= false;
	
	// 是否启用字典
	private boolean						useDictionary		= !XLookFeel.IS_XPOS;
	
	// 是否为地址栏位
	private boolean						addrField			= false;
	
	// 查询记录的滑鼠事件
	private MouseListener				findMouseListener	= null;
	/**
	 * Kept so setLinkEditClassId can remove the previous listener before installing a new one;
	 * tipMouseListener plays the same role for setTipLabelAction.
	 */
	private MouseListener				linkMouseListener	= null;
	private MouseListener				tipMouseListener	= null;
	
	// 是否改变焦点清单
	private boolean						changeFocusList		= true;
	
	// 是开窗事件的args产出接口
	private XMethod						openViewExtParam	= null;
	
	// 参考事件的args产出接口
	private XMethod						referenceExtParam	= null;
	
	// pack的位置元件
	private JComponent[]				packLocation = null;

	// encoded strings
	private static String m_wkArray[] = { xorString(xorChars("")),
			"focusGained", "doMouseClicked",
			"focusLost", "doCheckChangeValue",
			"doKeyPressEvent", "doLimitCharLenAndFormat",
			"enter", xorString(xorChars("")),
			xorString(xorChars("")), "doLinkEditFrameWork",
			"msg", xorString(xorChars("")),
			"class_id", xorString(xorChars("")),
			xorString(xorChars("")), "doFindRecord",
			xorString(xorChars("")), xorString(xorChars("")),
			"link_no", xorString(xorChars("")),
			xorString(xorChars("")), xorString(xorChars("")),
			xorString(xorChars("")), xorString(xorChars("")),
			xorString(xorChars("")), xorString(xorChars("")),
			xorString(xorChars("")), };

	/**
	 * Delegates with a null XField, so setField does not run on this path; registration with the
	 * collection happens only after the field is fully built.
	 */
	public XEText(String tip, int charLen, XEditCollection xframe, String fldName, int addW, int addH) throws Exception
	{
		this(tip, charLen, null, addW, addH);

		if (xframe != null) {
			xframe.addXEdit(this, fldName);
			// Enables underlining of the tip label on focus gain in doCheckChangeValue, but only
			// for fields registered with a collection.
			isTipLabelLine = true;
		}
	}

	public XEText(String tip, int charLen, XEditCollection xframe, String fldName) throws Exception
	{
		this(tip, charLen, xframe, fldName, 0, 0);
	}

	public XEText(String tip, int charLen) throws Exception
	{
		this(tip, charLen, null, 0, 0);
	}

	public XEText(int charLen) throws Exception
	{
		this(null, charLen, null, 0, 0);
	}

	/**
	 * The field must be non-null, because getLen is called on it before the delegated constructor
	 * runs.
	 */
	public XEText(XField field) throws Exception
	{
		this(null, field.getLen(), field, 0, 0);
	}

	/**
	 * Main constructor; the others end here. The tip label and field are set before sizing and
	 * listener registration.
	 */
	public XEText(String tip, int charLen, XField field, int addW, int addH) throws Exception
	{
		this.setForeground(XLookFeel.EDIT_FONT_COLOR);

		if (XLookFeel.isChangeEnableBorder) {
			this.setBorder(XLookFeel.ENABLE_BORDER);
		}

		if (tip != null && tip.length() > 0) {
			this.setTipLabel(XTool.getTipLabel(tip));
		}

		if (field != null) {
			setField(field);
		}

		// The width comes from charLen in characters plus the extra pixel width and the static
		// adjustment.
		XLayout.setSize(this, charLen, 1, addW + XEText.ui_adjust_width, addH
				+ XEText.ui_adjust_height);

		// Registers this field's doLimitCharLenAndFormat as the first change action. After
		// construction the list is never empty unless cleared, which matters because
		// doCheckChangeValue returns early when it is empty.
		addChangeValueAction(this, m_wkArray[6], null);

		// Focus gain and focus loss both go to doCheckChangeValue; only the event id string passed
		// tells them apart.
		addFocusListener(
				XEvent.getFocusGained(this, m_wkArray[4], m_wkArray[1]));
		addFocusListener(XEvent.getFocusLost(this, m_wkArray[4], m_wkArray[3]));
		addMouseListener(XEvent.getMouseClicked(this, m_wkArray[2], null));
		addKeyListener(XEvent.getKeyPressed(this, m_wkArray[5], null,
				new int[] {}, 2));
	}

	// ----------------- create/add edit assist info function ----------------

	/**
	 * 取得设定的type内容
	 */
	public int getType() throws Exception {
		return type;
	}

	// ----------------- 扩会性栏位 ----------------

	public XLabel getTipLabel() throws Exception
	{
		return tipLabel;
	}

	public JComponent getEditComponent() throws Exception
	{
		return this;
	}

	public XField getField() throws Exception
	{
		return field;
	}

	public boolean isChange() throws Exception
	{
		// Compares against getText, which is trimmed and replaced, so initial "A" and displayed "
		// A " count as unchanged.
		return !initValue.equals(getText()) ? true : false;
	}

	public Object getValue() throws Exception
	{
		return getText();
	}

	public Object getInitValue() throws Exception {
		return initValue;
	}

	public int getMode() throws Exception
	{
		return mode;
	}

	public int getEditMode() throws Exception
	{
		return editMode;
	}

	/**
	 * 检查是否为可编辑栏位
	 */
	public boolean isEnable()
	{
		// Enablement here means editability: setEnable toggles setEditable, and the component's
		// own enabled state is not touched.
		return super.isEditable();
	}

	public boolean isStatic() throws Exception
	{
		return staticFlag;
	}

	public boolean isReference() throws Exception
	{
		return referenceFlag;
	}

	public boolean isChangeAction() throws Exception {
		return changeActionRunning;
	}

	public Object getXPage() throws Exception
	{
		return xPage;
	}

	/**
	 * 增加按下Enter时检查资料改变
	 */
	public void addEnterKeyCheckChange() {
		// Enter passes the id "enter". Because it is not the focus-lost id, doCheckChangeValue
		// sets skipFocusLost, so the next focus loss is ignored.
		this.addKeyListener(XEvent.getKeyPressed(this, m_wkArray[4],
				m_wkArray[7], KeyEvent.VK_ENTER));
	}

	/**
	 * 执行检核动作
	 */
	public void doActionFocusLost() throws Exception {
		doCheckChangeValue(m_wkArray[14]);
	}

	/**
	 * 依栏位型态格式化资料
	 */
	private String formatValue(String text) throws Exception {
		// Type 2 is numeric, types 3, 4, 5, 14, 15 and 16 are date or time variants, and every
		// other type is text.
		switch (this.getType()) {
		case 2:
			double num = 0;

			// A leading "=" makes the rest an expression; for example "=2*3" computes 6 before
			// clamping and formatting.
			if (text != null && text.startsWith("=")) {
				num = XNum.getCompute(text.substring(1), null);
			} else {
				num = XNum.getSelf().parseDouble(text);
			}

			// Clamping applies only while editable, and the bound must be a Number or the cast
			// throws. With min 0, max 100 and input "150", the result is 100, which is then
			// formatted.
			if (this.minEditValue != null && this.isEnable()) {
				double min = ((Number) this.minEditValue).doubleValue();

				if (num < min) {
					num = min;
				}
			}

			if (this.maxEditValue != null && this.isEnable()) {
				double max = ((Number) this.maxEditValue).doubleValue();

				if (num > max) {
					num = max;
				}
			}

			// Editor style 2 shows a zero as an empty field instead of a formatted zero.
			if (this.editorStyle == 2 && num == 0) {
				return "";
			} else {
				return XNum.getSelf().format(this, num);
			}

		case 3:
			// For every date type, blank input gives "" rather than a parsed default date; only
			// non-blank text reaches XDate.parse with the current time as reference.
			if (text.trim().equals("")) {
				return "";
			}

			return XDate.parse(text, XDate.getNow(), 1);

		case 4:
			if (text.trim().equals("")) {
				return "";
			}

			return XDate.parse(text, XDate.getNow(), 2);

		case 5:
			if (text.trim().equals("")) {
				return "";
			}

			return XDate.parse(text, XDate.getNow(), 3);

		case 14:
			if (text.trim().equals("")) {
				return "";
			}

			return XDate.parse(text, XDate.getNow(), 6);

		case 15:
			if (text.trim().equals("")) {
				return "";
			}

			return XDate.parse(text, XDate.getNow(), 4);

		case 16:
			if (text.trim().equals("")) {
				return "";
			}

			return XDate.parse(text, XDate.getNow(), 5);

		default:
			// Text types use formatListNo only when hasFormat holds; otherwise the text passes
			// through unchanged, including null.
			if (this.hasFormat() && text != null) {
				return XDate.formatListNo(format, text);
			}

			return text;
		}
	}

	/**
	 * 检查是否含有format
	 */
	private boolean hasFormat()
	{
		// A format counts only in edit mode 2. setFormat(int, String) switches to type 2, so that
		// format goes through the numeric branch instead.
		if (editMode == 2 && format != null) {
			return true;
		}

		return false;
	}

	/**
	 * 取得形式的数字内容
	 */
	public String getFormatNum() throws Exception
	{
		return formatValue(getText());
	}

	/**
	 * 启用静态标头模式
	 */
	public void setLabelStyle() throws Exception
	{
		// setEnable(false) greys the background and hides the caret; the static flag and label
		// colour then mark the field as display-only.
		setMode(1);
		setEnable(false);
		setStatic(true);
		setForeground(XLookFeel.LABEL_FONT_COLOR);
	}

	/**
	 * 取得限制的内容位数长度
	 */
	public int getLimitCharLen() throws Exception
	{
		return limitCharLen;
	}

	/**
	 * 执行文字方块内容位数检查和format化
	 */
	public void doLimitCharLenAndFormat() throws Exception
	{
		// Non-editable fields keep their text as given.
		if (!this.isEnable()) {
			return;
		}

		// For text type the optional format is applied first, then the result is cut to
		// limitCharLen. For example, limit 5 and "ABCDEFG" gives "ABCDE". A limit of zero or less
		// means no cut.
		if (this.getType() == 1) {
			String text = this.getText();

			if (hasFormat()) {
				text = formatValue(text);
			}

			this.setText(text);

			if (limitCharLen <= 0) {
				return;
			}

			if (text.length() <= limitCharLen) {
				return;
			}

			this.setText(text.substring(0, limitCharLen));
		} else {
			// realText stores the raw trimmed widget text before formatting, so getRealText can
			// return "=1+2" while the field shows the computed result. super.getText skips masking
			// and replacements.
			realText = super.getText().trim();
			setText(formatValue(getText()));
		}
	}

	/**
	 * 取得工具按钮
	 */
	public JButton getToolButton() throws Exception
	{
		return toolButton;
	}

	/**
	 * 执行Link编辑的架构功能
	 */
	public void doLinkEditFrameWork() throws Exception {
		// linkEditClassId is only set by setLinkEditClassId after a menu lookup, so a null here
		// means no valid link was configured.
		if (linkEditClassId == null || linkEditClassId.length() < 1) {
			return;
		}

		String key = this.getText();

		HashMap cfg = new HashMap();
		// The work item gets a one-entry map holding the current text under the "link_no" key.
		cfg.put(m_wkArray[19], key);

		XSystem.mainFrame.doWorkItem(linkEditClassId, cfg);
	}

	/**
	 * 取得类型为setFormat时的decimal
	 */
	public int getDecimal() throws Exception
	{
		return decimal;
	}

	/**
	 * 取得format内容
	 */
	public String getFormat() throws Exception
	{
		return format;
	}

	/**
	 * 是否为设定让公式计算的栏位
	 */
	public boolean isFormula() throws Exception
	{
		return formulaEnabled;
	}

	/**
	 * 公式是否对应此id
	 */
	private boolean matchesFormulaId(String id) throws Exception
	{
		// A field without a formula id matches every id.
		if (formulaId == null) {
			return true;
		}

		return XLet.isFindId(formulaId, id);
	}

	/**
	 * 是否为设定初期依公式运算的栏位
	 */
	public boolean isFormulaInit() throws Exception
	{
		return formulaInit;
	}

	/**
	 * 取得formula公式
	 */
	public String getFormula() throws Exception
	{
		return formula;
	}

	/**
	 * 执行资料异动事件
	 */
	public void doChangeValueAction() throws Exception {
		if (changeValueActions == null || changeValueActions.length < 1) {
			return;
		}

		// Actions run in registration order; an exception from one stops the rest and propagates.
		for (int i = 0; i < changeValueActions.length; i++) {
			XLet.doClassMethod(changeValueActions[i]);
		}
	}

	/**
	 * 执行setValue异动事件
	 */
	public void doChangeSetValueAction() throws Exception {
		if (changeSetValueActions == null || changeSetValueActions.length < 1) {
			return;
		}

		for (int i = 0; i < changeSetValueActions.length; i++) {
			XLet.doClassMethod(changeSetValueActions[i]);
		}
	}

	/**
	 * 是否为扩充内容
	 */
	public boolean isExtendValue() throws Exception
	{
		return extendValueFlag;
	}

	/**
	 * 取得扩充内容并执行nulling
	 */
	public Object getExtendValue() throws Exception
	{
		// One-shot read: the stored value is cleared, so a second call returns null until
		// setExtendValue(Object) runs again.
		Object wk = extendValue;
		extendValue = null;
		return wk;
	}

	/**
	 * 取得double型态的内容
	 */
	public double getDouble() throws Exception
	{
		return XNum.parseDouble(getText());
	}

	/**
	 * 传回文字型态的栏位内容
	 */
	public String getText()
	{
		// In masked mode the stored real text is returned as is, with no trimming or replacements.
		if (!isPassCtrl) {
			return passCtrlText;
		}

		String retStr = super.getText().trim();

		try {
			// Replacements run first. Quote and backslash substitution follows only when a field
			// is bound, so "O'Neil\x" becomes "O`Neil/x".
			retStr = XLet.replace(retStr, valueReplace);

			if (field != null) {
				retStr = retStr.replace('\'', '`');
				retStr = retStr.replace('\\', '/');
			}

			return retStr;
		} catch (Exception ex) {
			// If the replacement fails, the trimmed text is returned without any substitutions.
			XLet.debugEvent(ex);
		}

		return retStr;
	}

	// ----------------- set edit object info method ----------------

	public void requestFocus()
	{
		// After the normal focus request, POS mode sets the text to entry 0 and then restores it.
		// It runs the focus-gained check so changeValueTemp is captured and the selection applied,
		// then forces the caret visible.
		super.requestFocus();

		if (XEText.isPOS && this.isRequestFocusEnabled()) {
			if (this.isEnable()) {
				String text = super.getText();

				super.setText(m_wkArray[0]);
				super.setText(text);

				try {
					doCheckChangeValue(m_wkArray[1]);
				} catch (Exception e) {
					XLet.debugEvent(e);
				}

				this.getCaret().setVisible(true);
			}
		}
	}

	/**
	 * 传回密码显示字串
	 */
	public static String getPassCtrlChar()
	{
		return passCtrlChar;
	}

	/**
	 * 取得清除按钮
	 */
	public JButton getClearButton()
	{
		return clearButton;
	}
	
	/**
	 * 取得复制按钮
	 */
	public JButton getCopyButton()
	{
		return copyButton;
	}
	
	/**
	 * 是否改变焦点清单
	 */
	public boolean isChangeFocusList()
	{
		return changeFocusList;
	}

	/**
	 * 开窗事件的args产出接口
	 */
	public HashMap getOpenViewExtParam() throws Exception
	{
		// Returns null when no provider is set or the provider returns null; any non-HashMap
		// result throws with message entry 27.
		if (openViewExtParam == null) {
			return null;
		}

		Object ret = XLet.doClassMethod(openViewExtParam);

		if (ret == null) {
			return null;
		}

		if (ret instanceof HashMap) {
			return (HashMap) ret;
		}

		throw new Exception(m_wkArray[27]);
	}
	
	/**
	 * 参考事件的args产出接口
	 */
	public HashMap getReferenceExtParam() throws Exception
	{
		if (referenceExtParam == null) {
			return null;
		}

		// Same contract as getOpenViewExtParam, with message entry 23 for a non-map result.
		Object ret = XLet.doClassMethod(referenceExtParam);

		if (ret == null) {
			return null;
		}

		if (ret instanceof HashMap) {
			return (HashMap) ret;
		}

		throw new Exception(m_wkArray[23]);
	}
	
	/**
	 * 取得pack的位置元件
	 */
	public JComponent[] getPackLocation() throws Exception
	{
		// The tool button comes first, followed by the buttons added through addPackLocation; the
		// first element is null when no tool button is set.
		JComponent[] com = new JComponent[] {
				this.getToolButton() };

		return addComponentArray(com, packLocation);
	}

	/**
	 * 取得实际内容资料
	 */
	public String getRealText()
	{
		return realText;
	}
	
	// ----------------- property method ----------------

	/**
	 * 设定栏位型态
	 */
	public void setType(int type) throws Exception {
		this.type = type;

		// Type 2 right-aligns and sets editor style 1, so focus gain selects all. Types 3 to 5
		// keep the current alignment. Every other type, including 14 to 16, is left-aligned.
		switch (this.type) {
		case 2:
			this.setHorizontalAlignment(JTextField.RIGHT);
			this.editorStyle = 1;
			break;

		case 3:

		case 4:

		case 5:
			break;

		default:
			this.setHorizontalAlignment(JTextField.LEFT);
			break;
		}
	}
	
	// decode step 1: a single char is xor-ed with 0x64
	private static char[] xorChars(String input)
	{
		// Only single-character input is changed; longer or empty input comes back as its plain
		// character array.
		char[] chars = input.toCharArray();

		if (chars.length == 1) {
			chars[0] ^= 0x64;
		}

		return chars;
	}

	// decode step 2: every char is xor-ed with a 5-byte cyclic key
	private static String xorString(char[] input)
	{
		int i = 0;

		// Empty input returns at once, because the do-while would otherwise index element 0. The
		// result is interned, so equal strings share one instance.
		if (input.length == 0) return "";
		do {
			int key;

			switch (i % 5) {
			case 0:
				key = 46;
				break;
			case 1:
				key = 114;
				break;
			case 2:
				key = 121;
				break;
			case 3:
				key = 120;
				break;
			default:
				key = 100;
				break;
			}

			input[i] = (char) (input[i] ^ key);
			i++;
		} while (i < input.length);

		return new String(input).intern();
	}
    
	/**
	 * 设定标头
	 */
	public void setTipLabel(XLabel tip) throws Exception
	{
		tipLabel = tip;
	}

	/**
	 * 设定字段相关资料
	 */
	public void setField(XField field) throws Exception {
		// The field must be non-null. editMode and limitCharLen are taken first, then the type
		// from the field type. A non-date, non-number field leaves the current type unchanged.
		this.field = field;

		// 取得编辑模式设定
		this.editMode = XEText.getEditMode(field);

		// 设定限制的内容长度
		this.limitCharLen = field.getLen();

		// 设定不同的型态的内容
		switch (field.getType()) {
		case XField.TYPE_DATE:
			this.setType(3);
			break;

		case XField.TYPE_TIME:
			this.setType(4);
			break;

		case XField.TYPE_DATE_TIME:
			this.setType(5);
			break;

		case XField.TYPE_DATE_Y:
			this.setType(14);
			break;

		case XField.TYPE_DATE_YM:
			this.setType(15);
			break;

		case XField.TYPE_DATE_MD:
			this.setType(16);
			break;

		default:
			if (field.isNumberType()) {
				this.setType(2);
			}
			break;
		}
	}

	/**
	 * 设定内容及初期内容
	 */
	public void setAllValue(Object value) throws Exception
	{
		// initValue and changeValueTemp are taken after formatting, so isChange is false right
		// after this call, and the next focus-lost check compares against the formatted value.
		setValue(value);
		initValue = getText();
		changeValueTemp = initValue;
	}

	/**
	 * 设定内容
	 */
	public void setValue(Object value) throws Exception
	{
		// Path: string conversion, optional language conversion, type formatting, comparison with
		// the current getText, then display. Only the set-value actions fire here, and only when
		// the text differs; changeValueActions are not run.
		String valueStr = XLet.getString(value);

		if (convertLang) {
			valueStr = XLang.str(valueStr);
		}

		String formatValueStr = formatValue(valueStr);

		boolean changeFlag = formatValueStr.equals(this.getText()) ? false
				: true;

		this.setText(formatValueStr);

		if (changeFlag) {
			doChangeSetValueAction();
		}
	}

	/**
	 * 根据状态发展不同行为
	 */
	public void setValue(int adaptState) throws Exception {
		// State 2 accepts the current text as initial. State 1 clears the field and drops
		// changeValueTemp so the next focus gain recaptures it. State 3 reverts to initValue
		// without formatting or firing actions.
		if (adaptState == 2) {
			initValue = getText();
		} else if (adaptState == 1) {
			setValue("");

			changeValueTemp = null;
		} else if (adaptState == 3) {
			setText(initValue);
		}
	}

	/**
	 * 设定栏位模式
	 */
	public void setMode(int mode) throws Exception
	{
		this.mode = mode;
	}
	
	/**
	 * 设定编辑模式
	 */
	public void setEditMode(int mode) throws Exception
	{
		this.editMode = mode;
	}

	/**
	 * 设定是否为可编辑栏位
	 */
	public void setEnable(boolean enable) throws Exception {
		// A masked, non-editable field stays locked. Because setPassCtrl(false) disables the
		// field, it cannot be re-enabled here while masked.
		if (!this.isPassCtrl && !super.isEditable()) {
			return;
		}

		// Returning when the state is unchanged keeps change-edit actions from firing for repeated
		// calls.
		if (super.isEditable() == enable) {
			return;
		}

		super.setEditable(enable);

		if (enable) {
			// Enabling turns reference on, but disabling does not turn it off.
			referenceFlag = true;
		} else {
			this.getCaret().setVisible(false);

			if (tipLabel != null) {
				tipLabel.setUnderline(false);
				tipLabel.repaint();
			}
		}

		setBackground(enable ? XLookFeel.ENABLE_BACKGROUND
				: XLookFeel.DISABLE_BACKGROUND);

		if (XLookFeel.isChangeEnableBorder) {
			setBorder(enable ? XLookFeel.ENABLE_BORDER
					: XLookFeel.DISABLE_BORDER);
		}

		if (this.toolButtonEnabled && toolButton != null) {
			toolButton.setEnabled(enable);
		}

		for (int i = 0; changeEditActions != null
				&& i < changeEditActions.length; i++) {
			// Each change-edit action gets the new editable state as a Boolean argument.
			changeEditActions[i].exec(new Boolean(enable));
		}
	}

	/**
	 * 设定是否为静态资料栏位
	 */
	public void setStatic(boolean staticFlag) throws Exception
	{
		this.staticFlag = staticFlag;
	}

	/**
	 * 设定是否允许参考
	 */
	public void setReference(boolean flag) throws Exception {
		this.referenceFlag = flag;
	}

	/**
	 * 设定参考参数
	 */
	public void setReferenceParam(String args)
	{
		referenceParam = args;
	}
	
	/**
	 * 取得参考参数
	 */
	public String getReferenceParam(String wkBlock, String value)
			throws Exception
	{
		// The value comes back unchanged when either input is null, when the value is already
		// k-style, or when referenceParam has no entry for the block.
		if (value == null || referenceParam == null) {
			return value;
		}

		if (XLet.isKStyle(value)) {
			return value;
		}

		String str = XLet.kRead(referenceParam, wkBlock, null);

		if (str == null) {
			return value;
		}

		// For the blocks named by entries 15 and 13, the result is the value followed by the entry
		// minus its first character; other blocks get the entry alone.
		if (wkBlock.equals(m_wkArray[15]) && str.startsWith("")) {
			return new StringBuffer(value == null ? "" : value + "")
					.append(str.substring(1)).toString();
		}

		if (wkBlock.equals(m_wkArray[13]) && str.startsWith("")) {
			return new StringBuffer(value == null ? "" : value + "")
					.append(str.substring(1)).toString();
		}

		return str;
	}

	/**
	 * 设定页面
	 */
	public void setXPage(Object page) throws Exception
	{
		xPage = page;
	}

	/**
	 * 设定资料改变时检核动作执行
	 */
	public void doCheckChangeValue(String eventId) throws Exception {
		// Records user activity on every focus, key or POS check, even for disabled fields.
		XSystem.setLastIdleTime();

		if (this.isTipLabelLine) {
			if (this.isEnable() && tipLabel != null) {
				// The label is underlined on focus gain and cleared on any other event.
				tipLabel.setUnderline(eventId.equals(m_wkArray[1]));
				tipLabel.repaint();
			}
		}

		if (!this.isEnable()) {
			return;
		}

		// If the change action list was cleared, the check stops here, so focus-lost actions do
		// not run either.
		if (changeValueActions == null || changeValueActions.length < 1) {
			return;
		}

		if (eventId.equals(m_wkArray[1])) {
			// Captured only when empty, so after an Enter check the snapshot taken then survives
			// the next focus gain.
			if (changeValueTemp == null) {
				changeValueTemp = getText();
			}

			if (this.isEnable() && (editorStyle == 1 || editorStyle == 2)) {
				this.setSelectionStart(0);
				this.setSelectionEnd(this.getText().length());
			}
		} else {
			// Enter sets skipFocusLost and the next focus loss only resets it. For example: Enter
			// fires the actions and keeps the text, focus loss is skipped, and a later focus loss
			// compares with the Enter-time text.
			if (skipFocusLost && eventId.equals(m_wkArray[3])) {
				skipFocusLost = false;
				return;
			}

			if (!eventId.equals(m_wkArray[3])) {
				skipFocusLost = true;
			}

			if (changeValueTemp == null) {
				return;
			}

			if (!this.getText().equals(this.changeValueTemp)) {
				// Exposed through isChangeAction so callees can detect re-entry; the finally block
				// resets it even when an action throws.
				changeActionRunning = true;
				try {
					doChangeValueAction();
				} finally {
					changeActionRunning = false;
				}
			}

			// After focus loss the snapshot is dropped so the next focus gain recaptures it; after
			// other events it moves to the current text.
			changeValueTemp = eventId.equals(m_wkArray[3]) ? null : getText();

			// These run on every handled non-gain event whether or not the text changed.
			if (focusLostActions != null) {
				for (int i = 0; i < focusLostActions.length; i++) {
					XLet.doClassMethod(focusLostActions[i]);
				}
			}
		}
	}

	/**
	 * 新增资料改变触发动作
	 */
	public void addChangeValueAction(Object work, String fun, Object args)
			throws Exception
	{
		// All-null arguments clear the list, which also removes the built-in format action
		// registered by the constructor; any other arguments append one more method.
		if (work == null && fun == null && args == null) {
			changeValueActions = null;
		} else {
			changeValueActions = XLet.addXMethodArray(changeValueActions,
					work, fun, args);
		}
	}

	/**
	 * 新增输入状态改变触发动作
	 */
	public void addChangeEditAction(Object work, String fun, Object args)
			throws Exception
	{
		if (work == null && fun == null && args == null) {
			changeEditActions = null;
		} else {
			changeEditActions = XLet.addXMethodArray(changeEditActions, work,
					fun, args);
		}
	}

	/**
	 * 新增焦点脱离触发动作(每次)
	 */
	public void addFocusLostAction(Object work, String fun, Object args)
			throws Exception
	{
		if (work == null && fun == null && args == null) {
			focusLostActions = null;
		} else {
			focusLostActions = XLet.addXMethodArray(focusLostActions, work,
					fun, args);
		}
	}

	/**
	 * 新增setValue时资料改变触发动作
	 */
	public void addChangeSetValueAction(Object work, String fun, Object args)
			throws Exception
	{
		if (work == null && fun == null && args == null) {
			changeSetValueActions = null;
		} else {
			changeSetValueActions = XLet.addXMethodArray(
					changeSetValueActions, work, fun, args);
		}
	}

	/**
	 * 取得栏位模式是文字型态，并且无法编辑状态的曾物件
	 */
	public static XEText createLabelText(String tip, int charLen,
			XEditCollection xframe, String fldName,
			int addW, int addH) throws Exception
	{
		// The field is fully built, including collection registration, before being turned into a
		// read-only label.
		XEText text = new XEText(tip, charLen, xframe, fldName, addW, addH);
		text.setLabelStyle();
		return text;
	}

	/**
	 * 取得栏位模式是文字型态，并且无法编辑状态的曾物件
	 */
	public static XEText createLabelText(String tip, int charLen,
			XEditCollection xframe, String fldName) throws Exception
	{
		return createLabelText(tip, charLen, xframe, fldName, 0, 0);
	}

	/**
	 * 取得栏位模式是文字型态，并且无法编辑状态的曾物件
	 */
	public static XEText createLabelText(String tip, int charLen,
			XField field, int addW, int addH) throws Exception
	{
		XEText text = new XEText(tip, charLen, field, addW, addH);
		text.setLabelStyle();
		return text;
	}

	/**
	 * 设定内容位数长度
	 */
	public void setLimitCharLen(int limitCharLen) throws Exception
	{
		this.limitCharLen = limitCharLen;
	}

	/**
	 * 设定工具按钮
	 */
	public void setToolButton(JButton button) throws Exception
	{
		toolButton = button;
	}

	/**
	 * 设定工具按钮
	 */
	public void setToolButton(JButton button, boolean enabled) throws Exception
	{
		toolButton = button;
		toolButtonEnabled = enabled;
	}

	/**
	 * 按键事件: E/M 执行 link edit, 上下键触发工具按钮, D/S 呼叫字典
	 */
	public void doKeyPressEvent(KeyEvent e) throws Exception {
		// E and M open the link edit; up and down arrows click the tool button only while
		// editable; D and S open the dictionary.
		int keyCode = e.getKeyCode();

		if (keyCode == KeyEvent.VK_E || keyCode == KeyEvent.VK_M) {
			this.doLinkEditFrameWork();
		}

		if (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN) {
			// This return also ends the method, but the later key checks cannot match an arrow key
			// anyway.
			if (!this.isEnable() || toolButton == null) {
				return;
			}

			toolButton.doClick();
		}
		
		if (keyCode == KeyEvent.VK_D || keyCode == KeyEvent.VK_S) {
			// The dictionary opens only for plain text type; the address variant is used when
			// addrField is set.
			if (useDictionary && isEnable() && type == 1) {
				if (addrField) {
					XDlgDictAddr.doWork(this);
				} else {
					XDlgDict.doWork(this);
				}
			}
		}
	}

	/**
	 * 设定format
	 */
	public void setFormat(int decimal, String format) throws Exception {
		// Forces numeric type, which right-aligns and enables select-all. setFormat(String) stores
		// only the format and leaves the type alone.
		this.setType(2);

		this.format = format;
		this.decimal = decimal;
	}

	/**
	 * 设定format
	 */
	public void setFormat(String format) throws Exception
	{
		this.format = format;
	}

	/**
	 * 是否是为公式运算的栏位
	 */
	public void setFormula(boolean formulaEnabled) throws Exception
	{
		this.formulaEnabled = formulaEnabled;
	}

	/**
	 * 是否是为公式运算的栏位
	 */
	public boolean isFormula(boolean pkField, String id) throws Exception
	{
		// Primary-key fields use the initial-formula flag; other fields match the formula id,
		// where a missing id matches any.
		if (pkField) {
			return formulaInit;
		}

		return this.matchesFormulaId(id);
	}

	/**
	 * 设定初期公式运算的栏位
	 */
	public void setFormulaInit(boolean formulaInit) throws Exception
	{
		this.formulaInit = formulaInit;
	}

	/**
	 * 设定formula公式
	 */
	public void setFormula(String formula) throws Exception {
		// Clearing the formula leaves any earlier formulaId in place.
		if (formula == null) {
			this.formula = null;

			return;
		}

		formula = formula.trim();

		if (formula.length() > 0 && formula.substring(0, 1).equals("")) {
			int index = formula.indexOf("");

			if (index > 0) {
				formulaId = formula.substring(1, index);
				formula = formula.substring(index + 1);
			}
		}

		this.formula = formula;
	}

	/**
	 * 设定最小输入栏位值
	 */
	public void setMinEditValue(Object minEditValue) throws Exception
	{
		this.minEditValue = minEditValue;
	}

	/**
	 * 设定最大输入栏位值
	 */
	public void setMaxEditValue(Object maxEditValue) throws Exception
	{
		this.maxEditValue = maxEditValue;
	}

	/**
	 * 设定查询记录动作
	 */
	public void setFindRecord(Object actionWork) throws Exception {
		// A missing tip label makes this a no-op, as does clearing when no find listener is
		// installed. Installing requires a bound field, or it throws with message entry 18.
		if (tipLabel == null) {
			return;
		}

		if (actionWork == null && findMouseListener == null) {
			return;
		}

		if (getField() == null) {
			throw new Exception(m_wkArray[18]);
		}

		boolean actionFlag = actionWork != null;

		tipLabel.setForeground(actionFlag ? new Color(150, 0, 0)
				: XLookFeel.LABEL_FONT_COLOR);
		tipLabel.setMouseOverCursor(actionFlag ? Cursor.HAND_CURSOR
				: Cursor.DEFAULT_CURSOR);

		// Any previous find listener is removed first, so repeated calls keep a single listener;
		// the handler gets this field and an empty string.
		if (actionFlag) {
			if (findMouseListener != null) {
				tipLabel.removeMouseListener(findMouseListener);
			}

			findMouseListener = XEvent.getMouseClicked(actionWork,
					m_wkArray[16], new Object[] { this, "" });
			tipLabel.addMouseListener(findMouseListener);
		} else {
			tipLabel.removeMouseListener(findMouseListener);
			findMouseListener = null;
		}

		tipLabel.setToolTipText(actionFlag ? XLang.cls(m_wkArray[17]) : null);
	}

	/**
	 * 设定资料转换取代字串
	 */
	public void setValueReplace(String[] valueReplace) throws Exception
	{
		this.valueReplace = valueReplace;
	}

	/**
	 * 设定是否为扩充内容
	 */
	public void setExtendValue(boolean extendValueFlag) throws Exception
	{
		this.extendValueFlag = extendValueFlag;
	}

	/**
	 * 设定扩充内容
	 */
	public void setExtendValue(Object obj) throws Exception
	{
		extendValue = obj;
	}

	/**
	 * 设定是否直接显示内容
	 */
	public void setPassCtrl(boolean isPassCtrl) throws Exception
	{
		// The visible text is read before the flag flips, so it comes from the current source.
		// setText then routes it to passCtrlText when masking, or back to the widget when
		// unmasking.
		String text = this.getText();
		passCtrlText = text;
		this.isPassCtrl = isPassCtrl;

		if (isPassCtrl) {
			passCtrlText = "";
		}

		this.setText(text);

		if (!isPassCtrl) {
			// Masking also disables editing, and setEnable then refuses to re-enable while masked.
			this.setEnable(false);
		}
	}

	/**
	 * 设定编辑风格模式
	 */
	public void setEditorStyle(int editorStyle) throws Exception
	{
		// Only styles 1 and 2 are checked: both select all on focus gain, and 2 also shows zero as
		// empty.
		this.editorStyle = (byte) editorStyle;
	}

	/**
	 * 设定本栏位Link编辑的classId
	 */
	public void setLinkEditClassId(String linkEditClassId) throws Exception {
		// An id is accepted only when it is non-empty, the menu is loaded and a row with that id
		// exists; every other case falls through to the reset below.
		if (linkEditClassId == null || linkEditClassId.length() <= 0
				|| XSystem.rsMenu == null) {
		} else {
			if (!XSystem.rsMenu.isFindRow(m_wkArray[13], linkEditClassId)) {
			} else {
				this.linkEditClassId = linkEditClassId;

				if (tipLabel != null) {
					tipLabel.setMouseOverCursor(Cursor.HAND_CURSOR);
					tipLabel.removeMouseListener(linkMouseListener);
					linkMouseListener = XEvent.getMouseClicked(this,
							m_wkArray[10], null, MouseEvent.BUTTON1);
					tipLabel.addMouseListener(linkMouseListener);
					tipLabel.setToolTipText(XSystem.rsMenu
							.getString(m_wkArray[11])
							+ m_wkArray[12]
							+ XLang.cls(m_wkArray[9]) + "");
				}

				// Skips the reset that follows, which clears the id, cursor, tooltip and listener
				// for rejected ids.
				return;
			}
		}

		this.linkEditClassId = null;

		if (tipLabel != null) {
			tipLabel.setMouseOverCursor(Cursor.DEFAULT_CURSOR);
			tipLabel.setToolTipText(null);
			tipLabel.removeMouseListener(linkMouseListener);
		}
	}

	/**
	 * 设定tip label 动作
	 */
	public void setTipLabelAction(String tip, Object actionWork,
			String classId, Object classXFrame, int button) throws Exception {
		if (tipLabel == null) {
			return;
		}

		// The previous listener is removed first; removing a null listener does nothing in AWT, so
		// the first call is harmless.
		tipLabel.removeMouseListener(tipMouseListener);

		if (actionWork == null) {
			tipLabel.setToolTipText(null);
			tipLabel.setForeground(Color.BLACK);
			tipLabel.setMouseOverCursor(Cursor.DEFAULT_CURSOR);
		} else {
			tipLabel.setToolTipText(tip);
			tipLabel.setForeground(new Color(0, 0, 100));
			tipLabel.setMouseOverCursor(Cursor.HAND_CURSOR);
			tipMouseListener = XEvent.getMouseClicked(actionWork,
					classId, classXFrame, button);
			tipLabel.addMouseListener(tipMouseListener);
		}
	}

	/**
	 * set visible status
	 */
	public void setVisible(boolean visibleFlag)
	{
		// The label and tool button are hidden or shown with the field; the clear and copy buttons
		// are not.
		super.setVisible(visibleFlag);

		if (tipLabel != null) {
			tipLabel.setVisible(visibleFlag);
		}

		if (toolButton != null) {
			toolButton.setVisible(visibleFlag);
		}
	}

	/**
	 * 传回文字型态的栏位内容
	 */
	public String getText(boolean formatFlag) throws Exception
	{
		if (!formatFlag) {
			return getText();
		}

		// The formatted form is computed on demand; the displayed text is not changed.
		return formatValue(getText());
	}

	/**
	 * 设定文字型态的栏位内容
	 */
	public void setText(String text)
	{
		// In masked mode the widget shows passCtrlChar and the real text is kept aside for
		// getText.
		if (isPassCtrl) {
			super.setText(text);
		} else {
			super.setText(passCtrlChar);
			passCtrlText = text;
		}

		// Moving the caret to the start keeps the beginning of long left-aligned text visible;
		// right-aligned numbers keep their caret.
		if (this.getHorizontalAlignment() == JTextField.LEFT
				|| this.getHorizontalAlignment() == JTextField.LEADING) {
			this.setCaretPosition(0);
		}
	}

	/**
	 * 设定密码显示字串
	 */
	public static void setPassCtrlChar(String chars)
	{
		// Null is normalized so setText never passes null for masked display.
		if (chars == null) {
			chars = "";
		}

		passCtrlChar = chars;
	}

	/**
	 * 设定语言转换
	 */
	public void setConvertLang(boolean convertLang) {
		this.convertLang = convertLang;
	}
	
	/**
	 * 设定是否启用字典
	 */
	public void setUseDictionary(boolean useDictionary) {
		this.useDictionary = useDictionary;
	}
	
	/**
	 * 增加清除按钮
	 */
	public JButton addClearButton(XLayout xlay) throws Exception
	{
		// The clear button is placed after the copy button if present, else after the tool button,
		// else after the field. It is also recorded for packing.
		clearButton = XTool.getViewButton(m_wkArray[20],
				XLang.str(m_wkArray[21]), this, m_wkArray[22], "");
		
		if (xlay != null) {
			if (copyButton != null) {
				xlay.addComH(copyButton, clearButton, 0, 0);
			} else if (toolButton != null) {
				xlay.addComH(toolButton, clearButton, 0, 0);
			} else {
				xlay.addComH(this, clearButton, 0, 0);
			}
		}
		
		addPackLocation(clearButton); // pack的位置加载
		
		return clearButton;
	}
	
	/**
	 * 增加复制按钮
	 */
	public JButton addCopyButton(XLayout xlay, String tip, Object actionWork,
			String classId, Object classXFrame) throws Exception
	{
		// Placement mirrors addClearButton, chaining after the clear button, the tool button or
		// the field.
		copyButton = XTool.getViewButton(m_wkArray[8], tip, actionWork,
				classId, classXFrame);
		
		if (xlay != null) {
			if (clearButton != null) {
				xlay.addComH(clearButton, copyButton, 0, 0);
			} else if (toolButton != null) {
				xlay.addComH(toolButton, copyButton, 0, 0);
			} else {
				xlay.addComH(this, copyButton, 0, 0);
			}
		}
		
		addPackLocation(copyButton); // pack的位置加载
		
		return copyButton;
	}
	
	/**
	 * 设定是否改变焦点清单
	 */
	public void setChangeFocusList(boolean flag)
	{
		changeFocusList = flag;
	}
	
	/**
	 * 设定：开窗事件的args产出接口
	 */
	public void setOpenViewExtParamAction(Object work, String classId,
			Object classXFrame) throws Exception
	{
		// All-null arguments remove the provider; otherwise a new XMethod replaces any previous
		// one.
		if (work == null && classId == null && classXFrame == null) {
			this.openViewExtParam = null;
		} else {
			this.openViewExtParam = new XMethod(work, classId, classXFrame);
		}
	}
	
	/**
	 * 设定：参考事件的args产出接口
	 */
	public void setReferenceExtParamAction(Object work, String classId,
			Object classXFrame) throws Exception
	{
		if (work == null && classId == null && classXFrame == null) {
			this.referenceExtParam = null;
		} else {
			this.referenceExtParam = new XMethod(work, classId, classXFrame);
		}
	}
	
	/**
	 * 新增pack的位置加载
	 */
	public void addPackLocation(JComponent dataCom) throws Exception
	{
		// Null components are ignored, so packLocation holds only real buttons.
		if (dataCom == null) {
			return;
		}
		
		packLocation = addComponentArray(packLocation, dataCom);
	}
	
	/**
	 * 设定是否为地址栏位
	 */
	public void setAddrField(boolean addrField)
	{
		// The address label action is installed only when the label exists, has text and has no
		// mouse listeners. Turning the flag off removes nothing.
		this.addrField = addrField;
		
		if (addrField) {
			if (tipLabel == null) {
				return;
			}
			
			if (tipLabel.getText().trim().length() < 1) {
				return;
			}
			
			if (tipLabel.getMouseListeners() != null
					&& tipLabel.getMouseListeners().length > 0) {
				return;
			}
			
			tipLabel.setMouseOverCursor(Cursor.HAND_CURSOR);
			tipLabel.addMouseListener(XEvent.getMouseClicked(m_wkArray[24],
					m_wkArray[26], this, MouseEvent.BUTTON1));
			tipLabel.setToolTipText(XLang.str(m_wkArray[25]));
		}
	}
	
	/**
	 * 鼠标点击动作：右键呼叫字典
	 */
	public void doMouseClicked(MouseEvent e) throws Exception
	{
		// Only a single right-button click opens the dictionary, under the same conditions as the
		// D and S keys.
		if (e.getButton() == MouseEvent.BUTTON3
				&& e.getClickCount() == 1) {
			if (useDictionary && isEnable() && type == 1) {
				if (addrField) {
					XDlgDictAddr.doWork(this);
				} else {
					XDlgDict.doWork(this);
				}
			}
		}
	}
	
	/**
	 * translate field cls to edit mode (0 - 2, else 0)
	 */
	public static int getEditMode(XField field) throws Exception
	{
		int cls = field.getCls();

		// Class codes outside 0 to 2 map to 0; for example, 5 gives edit mode 0.
		if (cls < 0 || cls > 2) {
			return 0;
		}

		return cls;
	}
	
	/**
	 * add Component to array
	 */
	public static JComponent[] addComponentArray(JComponent[] array,
			JComponent dataCom)
	{
		// Always returns a new array one element longer; the input array is not modified.
		if (array == null) {
			return new JComponent[] { dataCom };
		}

		JComponent[] array2 = new JComponent[array.length + 1];
		System.arraycopy(array, 0, array2, 0, array.length);
		array2[array.length] = dataCom;
		return array2;
	}
	
	/**
	 * add Component array to array
	 */
	public static JComponent[] addComponentArray(JComponent[] array,
			JComponent[] dataArray)
	{
		// When either side is null the other array is returned itself, not a copy.
		if (array == null) {
			return dataArray;
		}

		if (dataArray == null) {
			return array;
		}

		JComponent[] array2 = new JComponent[array.length + dataArray.length];
		System.arraycopy(array, 0, array2, 0, array.length);
		System.arraycopy(dataArray, 0, array2, array.length, dataArray.length);
		return array2;
	}
}
