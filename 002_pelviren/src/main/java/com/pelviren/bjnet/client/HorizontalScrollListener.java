package com.pelviren.bjnet.client;

import com.pelviren.java.XScrollPane;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Repaints the view of the pane once its horizontal scroll bar has moved.
 */
public final class HorizontalScrollListener implements AdjustmentListener {

    private final XScrollPane pane;

    public HorizontalScrollListener(XScrollPane scrollPane) {
        pane = scrollPane;
    }

    public final void adjustmentValueChanged(AdjustmentEvent e) {
        if(!e.getValueIsAdjusting()) {
            pane.getViewport().repaint();
        }
    }
}
