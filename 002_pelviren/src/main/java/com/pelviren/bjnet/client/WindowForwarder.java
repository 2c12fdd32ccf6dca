/*
 * Forwards AWT window lifecycle callbacks to XEvent.dispatch with the stored target, event name
 * and data plus the WindowEvent. Mode 0 forwards all seven callbacks; otherwise each callback
 * compares the mode against its own number: 1 opened, 2 closing, 3 closed, 4 iconified, 5
 * deiconified, 6 activated, 7 deactivated.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.XEvent;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public final class WindowForwarder
  implements WindowListener
{
  private Object target = null;
  private String eventName = null;
  private Object data = null;
  
  // 0 forwards every event, otherwise only the callback with this number
  private byte mode = 0;
  
  public final void windowDeiconified(WindowEvent event)
  {
    // Deiconified is numbered 5 even though it is declared first, so the numbers follow the list
    // above rather than the order of methods in the class.
    if ((this.mode == 0) || (this.mode == 5)) {
      XEvent.dispatch(this.target, this.eventName, this.data, event);
    }
  }
  
  public WindowForwarder(Object target, int mode, String eventName, Object data)
  {
    this.target = target;
    this.eventName = eventName;
    this.data = data;
    // After narrowing to a byte, a mode that matches none of 0 through 7, such as 8, forwards
    // nothing.
    this.mode = ((byte)mode);
  }
  
  public final void windowOpened(WindowEvent event)
  {
    if ((this.mode == 0) || (this.mode == 1)) {
      XEvent.dispatch(this.target, this.eventName, this.data, event);
    }
  }
  
  public final void windowClosing(WindowEvent event)
  {
    if ((this.mode == 0) || (this.mode == 2)) {
      XEvent.dispatch(this.target, this.eventName, this.data, event);
    }
  }
  
  public final void windowClosed(WindowEvent event)
  {
    if ((this.mode == 0) || (this.mode == 3)) {
      XEvent.dispatch(this.target, this.eventName, this.data, event);
    }
  }
  
  public final void windowIconified(WindowEvent event)
  {
    if ((this.mode == 0) || (this.mode == 4)) {
      XEvent.dispatch(this.target, this.eventName, this.data, event);
    }
  }
  
  public final void windowActivated(WindowEvent event)
  {
    if ((this.mode == 0) || (this.mode == 6)) {
      XEvent.dispatch(this.target, this.eventName, this.data, event);
    }
  }
  
  public final void windowDeactivated(WindowEvent event)
  {
    if ((this.mode == 0) || (this.mode == 7)) {
      XEvent.dispatch(this.target, this.eventName, this.data, event);
    }
  }
}
