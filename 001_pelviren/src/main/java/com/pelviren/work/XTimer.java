/*
 * Runs periodic work from a java.util.Timer that start obtains from XLet.doClassMethod, naming
 * scanTimer with a period of scanTime seconds in milliseconds. Each tick subtracts scanTime from
 * the runTime countdown and runs the scan actions. Once runTime goes negative, it resets runTime
 * to workTime and runs the work actions with isWorking set. stop cancels the timer and runs the
 * stop actions. It is triggered by a scan action that throws or a work action that returns Boolean
 * false.
 */
package com.pelviren.work;

import java.util.Timer;

public class XTimer {
  public XMethod[] workAction = null;
  public XMethod[] stopAction = null;
  public XMethod[] scanAction = null;
  public boolean isWorking = false;

  public Timer autoTimer = null;
  public int runTime = 0;
  public int workTime = 1;
  public int scanTime = 1;
  private static final String timerFun = "scanTimer";

  public boolean isWorking() {
    return isWorking;
  }

  public void start() throws Exception {
    start(this);
  }

  public void scanTimer() throws Exception {
    runTime -= scanTime;

    if (scanAction != null) {
      for (int i = 0; i < scanAction.length; i++) {
        try {
          XLet.doClassMethod(scanAction[i]);
        }
        catch (Exception e1) {
          XLet.debugEvent(e1);
          stop();
          return;
        }
      }
    }

    // Example with workTime 5 and scanTime 2: start sets runTime to 5, and ticks bring it to 3, 1
    // and then -1. The work actions run on that third tick and runTime returns to 5. Reaching
    // exactly 0 does not fire.
    if (runTime >= 0) {
      return;
    }

    runTime = workTime;
    isWorking = true;
    try {
      if (workAction != null) {
        Object o;
        for (int i = 0; i < workAction.length; i++) {
          o = XLet.doClassMethod(workAction[i]);
          // stop does not break the loop, so the remaining work actions still run on this tick.
          if (o != null && o instanceof Boolean && !(Boolean) o) {
            stop();
          }
        }
      }
    } finally {
      // isWorking is cleared even when a work action throws; that exception leaves scanTimer.
      isWorking = false;
    }
  }

  public void stop() throws Exception {
    // When no timer is running this returns at once, so stop actions run only once per started
    // timer.
    if (autoTimer == null) {
      return;
    }
    autoTimer.cancel();
    autoTimer = null;
    for (int i = 0; stopAction != null && i < stopAction.length; i++) {
      XLet.doClassMethod(stopAction[i]);
    }
  }

  public XTimer(int scanTime, int workTime) {
    setWorkTime(workTime);
    setScanTime(scanTime);
  }

  public void setWorkTime(int sec) {
    // Zero or negative seconds are ignored, and the previous value, 1 by default, stays.
    if (sec > 0) {
      workTime = sec;
    }
  }

  public void setScanTime(int sec) {
    if (sec > 0) {
      scanTime = sec;
    }
  }

  public void start(XTimer timer) throws Exception {
    isWorking = false;
    runTime = workTime;
    // Cancelling any earlier timer keeps a single schedule active across repeated starts.
    if (autoTimer != null) {
      autoTimer.cancel();
    }
    autoTimer = XLet.doClassMethod(timer, timerFun, null, 0,
                                   scanTime* 1000);
  }

  public void addWorkAction(Object work, String fun, Object param) throws Exception {
    // Passing all nulls clears the list instead of appending an entry.
    if (work == null && fun == null && param == null) {
      workAction = null;
      return;
    }
    workAction = XLet.addXMethodArray(workAction, work, fun, param);
  }

  public void addScanAction(Object work, String fun, Object param) throws Exception {
    if (work == null && fun == null && param == null) {
      scanAction = null;
      return;
    }
    scanAction = XLet.addXMethodArray(scanAction, work, fun, param);
  }

  public void addStopAction(Object work, String fun, Object param) throws Exception {
    if (work == null && fun == null && param == null) {
      stopAction = null;
      return;
    }
    stopAction = XLet.addXMethodArray(stopAction, work, fun, param);
  }

}
