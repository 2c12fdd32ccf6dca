/*
 * Renders each list entry, a field name string, as that field's language name looked up in the
 * given XRowSet. The name gets a leading space, and each cell is forced to a width of fourteen
 * character widths.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.XLayout;
import com.pelviren.client.gui.XDlgFieldCfg;
import com.pelviren.work.XLet;
import com.pelviren.work.XRowSet;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public final class FieldNameRenderer extends DefaultListCellRenderer {

    private XRowSet rowSet = null;

    public FieldNameRenderer(XDlgFieldCfg cfg, XRowSet dataSet) {
        super();

        rowSet = dataSet;
    }

    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {


        // Passing null as the value lets the default renderer set colors and borders with empty
        // text, which setText then replaces.
        Component comp = super.getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);

        try {
            String fieldName = (String)value;

            setText(" " + rowSet.getField(fieldName).getLangName());

            Dimension d = this.getPreferredSize();
            // Only the width is fixed and the height keeps its preferred value. If the lookup
            // fails, the exception is logged and the cell stays blank.
            XLayout.setSize(this, XLayout.CHAR_WIDTH * 14, d.height);

        }catch(Exception ex) {
            XLet.debugEvent(ex);
        }
        return comp;
    }
}
