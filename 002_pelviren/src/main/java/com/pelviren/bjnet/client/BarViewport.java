/*
 * A JViewport that stores an XScrollableBarUI given at construction, lays itself out with a
 * BarViewportLayout built around itself, and hands the stored UI out through a static accessor.
 */
package com.pelviren.bjnet.client;

import com.pelviren.java.XScrollableBarUI;

import java.awt.LayoutManager;

import javax.swing.JViewport;

public final class BarViewport extends JViewport {

    private final XScrollableBarUI barUI;

    public BarViewport(XScrollableBarUI ui) {
        super();

        barUI = ui;
    }

    public final LayoutManager createLayoutManager() {
        return new BarViewportLayout(this);
    }

    public final static XScrollableBarUI getBarUI(BarViewport c) {
        return c.barUI;
    }
}
