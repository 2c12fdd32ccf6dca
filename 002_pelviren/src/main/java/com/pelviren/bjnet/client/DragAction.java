/*
 * Drag gesture listener that asks a named method for the data to drag. The method receives the
 * component followed by the stored data, and a null result cancels the drag.
 */
package com.pelviren.bjnet.client;

import com.pelviren.work.XLet;
import com.pelviren.work.XMethod;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;

/**
 * Starts a drag from the component: the method named fun of work gets (component, param...)
 * and returns the Transferable to drag (null: no drag).
 */
public final class DragAction implements DragGestureListener {

    private Object target = null;
    private String methodName = null;
    private Object param = null;

    public DragAction(Component c, Object object, String method, Object data) {
        target = object;
        methodName = method;
        param = data;
        // Registering the recognizer here is what enables dragging: constructing the object is
        // enough, and the recognizer keeps this listener alive.
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(c, DnDConstants.ACTION_COPY_OR_MOVE, this);
    }

    public final void dragGestureRecognized(DragGestureEvent e) {
        try {
            // The source component goes first, followed by the stored data, as the argument list
            // for the named method.
            Object args = XMethod.addParam(new Object[] { e.getComponent() }, param);
            // A result that is not a Transferable throws ClassCastException, which the catch below
            // shows instead of starting a drag.
            Transferable t = (Transferable) XLet.doClassMethod(target, methodName, args);
            if(t != null) {
                e.startDrag(null, t);
            }
        }catch(Exception ex) {
            XLet.debugEvent(ex);
        }
    }
}
