package com.pelviren.bjnet.client;

import com.pelviren.client.XLayout;
import com.pelviren.work.XField;
import com.pelviren.work.XLet;

import java.awt.Color;
import java.awt.Font;

import javax.swing.SwingConstants;

/**
 * Display style of one list column, read from its style value "width,align,minWidth,maxWidth"
 * (widths in pixels at the design font, align l, c or r); colours and font stay the table's own; numbers are right aligned unless told otherwise.
 */
public final class ColumnStyle {

    public int horizontalAlignment;
    public Color background = null;
    public Color foreground = null;
    public Font font = null;
    public int width = 0;
    public int maxWidth = 0;
    public int minWidth = 0;

    public ColumnStyle(XField field, int modelIndex, String style) throws Exception {
        horizontalAlignment = field.isNumberType() ? SwingConstants.RIGHT : SwingConstants.LEFT;

        String[] parts = XLet.getString(style).split(",");
        width = XLayout.convertWidth(XLet.getInt(parts[0].trim(), 0));
        if(parts.length > 1) {
            String align = parts[1].trim().toLowerCase();
            if(align.startsWith("l")) horizontalAlignment = SwingConstants.LEFT;
            else if(align.startsWith("c")) horizontalAlignment = SwingConstants.CENTER;
            else if(align.startsWith("r")) horizontalAlignment = SwingConstants.RIGHT;
        }
        if(parts.length > 2) minWidth = XLayout.convertWidth(XLet.getInt(parts[2].trim(), 0));
        if(parts.length > 3) maxWidth = XLayout.convertWidth(XLet.getInt(parts[3].trim(), 0));
    }
}
