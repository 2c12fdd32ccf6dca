/*
 * Forwards list selection changes to a named method on a target through XEvent.dispatch, along
 * with a stored parameter and the event.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.XEvent;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class ListSelectionHandler implements ListSelectionListener {

    private Object target = null;
    private String methodName = null;
    private Object param = null;
    private boolean filterAdjusting = false;

    public ListSelectionHandler(Object object, String method, Object data, boolean adjusting) {
        target = object;
        methodName = method;
        param = data;
        filterAdjusting = adjusting;
    }

    public final void valueChanged(ListSelectionEvent e) {
        // With filtering on, events sent while getValueIsAdjusting is true are dropped and only
        // the final change goes out; with it off, every event goes out.
        if(!filterAdjusting || !e.getValueIsAdjusting()) {
            XEvent.dispatch(target, methodName, param, e);
        }
    }
}
