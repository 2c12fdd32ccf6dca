/*
 * Sends mouse motion events to a named method on a target through XEvent.dispatch, choosing which
 * kinds to send by a mode byte.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.XEvent;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public final class MouseMotionForwarder implements MouseMotionListener {

    private Object target = null;
    private String methodName = null;
    private Object param = null;
    private byte mode = 0;

    public MouseMotionForwarder(Object object, int t, String method, Object data) {

        target = object;
        methodName = method;
        param = data;
        // Mode 0 forwards drags and moves, 1 only drags, 2 only moves, and any other value
        // forwards nothing. The int is narrowed, so 257 becomes 1.
        mode = (byte)t;
    }

    public final void mouseDragged(MouseEvent event) {
        if(mode == 0 || mode == 1) {
            XEvent.dispatch(target, methodName, param, event);
        }
    }

    public final void mouseMoved(MouseEvent event) {
        if(mode == 0 || mode == 2) {
            XEvent.dispatch(target, methodName, param, event);
        }
    }
}
