/*
 * Mouse adapter that toggles a button's border on hover, but only for buttons with
 * isMouseOverHandler set.
 */
package com.pelviren.bjnet.client;

import com.pelviren.java.XButton2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the border of the button while the mouse is over it.
 */
public final class MouseOverListener extends MouseAdapter {

    private final XButton2 button;

    public MouseOverListener(XButton2 b) {
        button = b;
    }

    public final void mouseEntered(MouseEvent e) {
        // Entering shows the border only on an enabled button. Exiting has no enabled check, so
        // the border also hides on a button that was disabled while the mouse was over it.
        if(button.isMouseOverHandler && button.isEnabled()) {
            button.setBorderPainted(true);
        }
    }

    public final void mouseExited(MouseEvent e) {
        if(button.isMouseOverHandler) {
            button.setBorderPainted(false);
        }
    }
}
