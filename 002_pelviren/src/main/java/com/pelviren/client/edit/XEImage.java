/*
 * Scales images for display and returns an ImageIcon, either of the unchanged image or of a smooth
 * scaled copy.
 */
package com.pelviren.client.edit;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * 이미지 편집 (값: ImageIcon)
 */
public class XEImage extends JLabel
{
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
			// Example: 400x200 into 100x100 gives a rate of 0.25 and a size of 100x50; without
			// isRatio the image is stretched to the exact box.
			double rate = Math.min((double) width / w, (double) height / h);
			width = (int) (w * rate);
			height = (int) (h * rate);
		}
		// Each side is kept at least one pixel after rounding down.
		return new ImageIcon(image.getScaledInstance(Math.max(width, 1), Math.max(height, 1), Image.SCALE_SMOOTH));
	}
}
