package com.pelviren.bjnet.client;

import com.pelviren.java.XScrollableBarUI;

import java.util.TimerTask;

/**
 * Shows both scroll buttons of a scrollable bar whose view no longer fits.
 */
public final class ShowButtonsTask extends TimerTask {

    private final XScrollableBarUI barUI;

    public ShowButtonsTask(XScrollableBarUI ui) {
        barUI = ui;
    }

    public final void run() {
        XScrollableBarUI.getDecreaseButton(barUI).setVisible(true);
        XScrollableBarUI.getIncreaseButton(barUI).setVisible(true);
        XScrollableBarUI.getScrollBar(barUI).doLayout();
    }
}
