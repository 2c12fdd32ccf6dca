package com.pelviren.bjnet.client;

import com.pelviren.client.gui.XDlgFont$NwList;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Puts the selected value of a font dialog list into its label and refreshes the sample.
 */
public final class FontListSelectionHandler implements ListSelectionListener {

    private final XDlgFont$NwList nwList;

    public FontListSelectionHandler(XDlgFont$NwList list) {
        nwList = list;
    }

    public final void valueChanged(ListSelectionEvent e) {
        // The selection is cast to String, so the list must hold strings. With nothing selected
        // the label gets null.
        nwList.selectedValue = (String)nwList.list.getSelectedValue();
        nwList.label.setText(nwList.selectedValue);
        XDlgFont$NwList.getOwner(nwList).showSample();
    }
}
