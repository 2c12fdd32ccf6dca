/*
 * Hides its XMessagePane on any action event without recording a pressed button.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.XMessagePane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class PaneCloseListener implements ActionListener {

    private final XMessagePane pane;

    public PaneCloseListener(XMessagePane messagePane) {
        super();

        pane = messagePane;
    }

    public final void actionPerformed(ActionEvent e) {
        pane.setVisible(false);
    }
}
