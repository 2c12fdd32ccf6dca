/*
 * Gives a scrollable bar's viewport a 4-pixel minimum along the bar's direction while keeping the
 * view's minimum across it. With no view the minimum is 4x4. For a horizontal bar whose view has a
 * minimum of 300x24, the result is 4x24.
 */
package com.pelviren.bjnet.client;

import com.pelviren.java.XScrollableBar;
import com.pelviren.java.XScrollableBarUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.ViewportLayout;

/**
 * Lets the viewport of a scrollable bar shrink along the bar below the size of its view.
 */
public final class BarViewportLayout extends ViewportLayout {

    private final BarViewport viewport;

    public BarViewportLayout(BarViewport v) {
        viewport = v;
    }

    public final Dimension minimumLayoutSize(Container parent) {
        Component view = viewport.getView();
        if(view == null) {
            return new Dimension(4, 4);
        }
        Dimension d = view.getMinimumSize();
        XScrollableBar bar = XScrollableBarUI.getScrollBar(BarViewport.getBarUI(viewport));
        if(bar.isHorizontal()) {
            return new Dimension(4, d.height);
        }
        return new Dimension(d.width, 4);
    }
}
