/*
 * Reacts to a check box toggle for an XECheckBox. When the box is editable, it runs each
 * configured change action in order; otherwise it flips the selection back so the click leaves no
 * effect. Any exception, including a source that is not a JCheckBox, is logged rather than thrown.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.edit.XECheckBox;
import com.pelviren.work.XLet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public final class CheckBoxActionListener implements ActionListener {

    private final XECheckBox checkBox;

    public CheckBoxActionListener(XECheckBox c) {

        checkBox = c;
    }

    public final void actionPerformed(ActionEvent e) {
        try {
            JCheckBox box = (JCheckBox)e.getSource();
            if(XECheckBox.isEditable(checkBox)) {
                // The null test sits in the loop condition, so a missing action array simply runs
                // nothing.
                for(int i = 0; checkBox.changeValueAction != null && i < checkBox.changeValueAction.length; i++) {
                    XLet.doClassMethod(checkBox.changeValueAction[i]);
                }
                return;
            }
            /* Not editable: undo the toggle */
            box.setSelected(!box.isSelected());
        }catch(Exception ex) {
            XLet.debugEvent(ex);
        }
    }
}
