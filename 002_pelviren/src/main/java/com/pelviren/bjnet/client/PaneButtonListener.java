/*
 * Closes an XMessagePane when one of its buttons is clicked, after recording which one it was.
 * Each button carries its number as a client property under a fixed key. That number is read here
 * and stored in the pane before the pane is hidden.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.XMessagePane;
import com.pelviren.work.XLet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public final class PaneButtonListener implements ActionListener {

    private final XMessagePane pane;
    private static String propertyKey = "XMessagePane.button";

    public PaneButtonListener(XMessagePane messagePane) {
        super();

        pane = messagePane;
    }

    public final void actionPerformed(ActionEvent e) {

        // The source is cast to JButton, so a non-button source throws ClassCastException out of
        // this method, which has no catch.
        JButton source = (JButton)e.getSource();
        int button = XLet.getInt(source.getClientProperty(propertyKey), 0);

        // The number is stored before setVisible(false), so it is already in place by the time the
        // pane stops showing.
        XMessagePane.setPressedButton(pane, button);
        pane.setVisible(false);
    }

    /* XOR-decodes an obfuscated string constant */
    private static String decode(String dataString) {
        char[] data = dataString.toCharArray();
        for(int i = 0; i < data.length; i++) {
            int ch;
            // Each character is XORed with one of five key values picked by its index mod 5, and
            // the result is interned.
            switch(i % 5) {
            case 0:
                ch = 98;
                break;
            case 1:
                ch = 54;
                break;
            case 2:
                ch = 116;
                break;
            case 3:
                ch = 44;
                break;
            default:
                ch = 22;
                break;
            }
            data[i] ^= ch;
        }
        return new String(data).intern();
    }
}
