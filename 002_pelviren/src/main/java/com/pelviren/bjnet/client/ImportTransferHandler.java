/*
 * A TransferHandler that accepts any drop or paste and passes it on by calling a named method on a
 * target object. The component and the Transferable come first in the arguments, and the stored
 * extra parameter is added through XMethod.addParam.
 */
package com.pelviren.bjnet.client;

import com.pelviren.work.XLet;
import com.pelviren.work.XMethod;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public final class ImportTransferHandler extends TransferHandler {

    private Object target = null;
    private String methodName = null;
    private Object param = null;

    public ImportTransferHandler(Object object, String method, Object data) {
        target = object;
        methodName = method;
        param = data;
    }

    public final boolean canImport(JComponent c, DataFlavor flavors[]) {
        // Every flavor is accepted here, so checking the data falls to the called method.
        return true;
    }

    public final boolean importData(JComponent c, Transferable t) {
        try {
            Object args = null;
            args = XMethod.addParam(new Object[] { c, t }, param);
            XLet.doClassMethod(target, methodName, args);
            return true;
        }catch(Exception ex) {
            XLet.debugEvent(ex);
        }
        return false;
    }
}
