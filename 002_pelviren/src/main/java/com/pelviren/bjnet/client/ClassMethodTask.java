/*
 * Timer task that calls the named method on the target with the stored data. It shows errors
 * through debugEvent so none escapes run, because an uncaught exception would end the Timer's
 * thread.
 */
package com.pelviren.bjnet.client;

import com.pelviren.work.XLet;

import java.util.TimerTask;

public final class ClassMethodTask extends TimerTask {

    private Object target = null;
    private String methodName = null;
    private Object param = null;

    public ClassMethodTask(Object object, String method, Object data) {
        target = object;
        methodName = method;
        param = data;
    }

    public final void run() {
        try {
            XLet.doClassMethod(target, methodName, param);
        }catch(Exception ex) {
            XLet.debugEvent(ex);
        }
    }
}
