package com.pelviren.client.edit;

import com.pelviren.java.XLabel;
import com.pelviren.work.XField;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * 이미지 편집 (값: ImageIcon)
 */
public class XEImage extends JLabel implements XEdit
{
	private XField		field			= null;
	private Object		initValue		= null;
	private Object		value			= null;
	private boolean		enableFlag		= true;
	private boolean		referenceFlag	= false;

	public XEImage(XEditCollection xframe, String fldName) throws Exception
	{
		if (xframe != null) {
			xframe.addXEdit(this, fldName);
		}
	}

	/**
	 * 이미지 크기 조정 (isEnlarge: 작은 이미지도 키움, isRatio: 비율 유지)
	 */
	public static ImageIcon getResizeImage(Image image, int width, int height, boolean isEnlarge, boolean isRatio) throws Exception
	{
		ImageIcon icon = new ImageIcon(image);
		int w = icon.getIconWidth();
		int h = icon.getIconHeight();
		if (w < 1 || h < 1) return icon;
		if (width < 1) width = w;
		if (height < 1) height = h;
		if (!isEnlarge && w <= width && h <= height) return icon;
		if (isRatio) {
			double rate = Math.min((double) width / w, (double) height / h);
			width = (int) (w * rate);
			height = (int) (h * rate);
		}
		return new ImageIcon(image.getScaledInstance(Math.max(width, 1), Math.max(height, 1), Image.SCALE_SMOOTH));
	}

	public XLabel getTipLabel() throws Exception { return null; }

	public JComponent getEditComponent() throws Exception { return this; }

	public JComponent[] getPackLocation() throws Exception { return null; }

	public XField getField() throws Exception { return field; }

	public Object getValue() throws Exception { return value; }

	public void setValue(Object value) throws Exception
	{
		this.value = value;
		setIcon(value instanceof ImageIcon ? (ImageIcon) value : null);
	}

	public void setValue(int adaptState) throws Exception
	{
		if (adaptState == 1) {
			setValue(null);
		} else if (adaptState == 2) {
			initValue = value;
		} else if (adaptState == 3) {
			setValue(initValue);
		}
	}

	public void setAllValue(Object value) throws Exception
	{
		setValue(value);
		initValue = value;
	}

	public boolean isChange() throws Exception { return initValue != value; }

	public boolean isReference() throws Exception { return referenceFlag; }

	public void setReference(boolean flag) throws Exception { referenceFlag = flag; }

	public boolean isEnable() throws Exception { return enableFlag; }

	public void setEnable(boolean enable) throws Exception { enableFlag = enable; }

	public boolean isStatic() throws Exception { return false; }
}
