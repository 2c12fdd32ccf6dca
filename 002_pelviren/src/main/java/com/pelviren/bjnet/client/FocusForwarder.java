/*
 * Forwards AWT focus changes to XEvent.dispatch with the stored target, event name and data plus
 * the FocusEvent; mode 1 selects focusGained only and 2 selects focusLost only.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.XEvent;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public final class FocusForwarder
  implements FocusListener
{
  private Object target = null;
  private String eventName = null;
  private Object data = null;
  
  // 0 forwards every event, otherwise only the callback with this number
  private byte mode = 0;
  
  public final void focusGained(FocusEvent event)
  {
    if ((this.mode == 0) || (this.mode == 1)) {
      XEvent.dispatch(this.target, this.eventName, this.data, event);
    }
  }
  
  public FocusForwarder(Object target, int mode, String eventName, Object data)
  {
    this.target = target;
    this.eventName = eventName;
    this.data = data;
    // The mode is narrowed to a byte, and any value other than 0, 1 or 2 after narrowing leaves
    // both callbacks silent.
    this.mode = ((byte)mode);
  }
  
  public final void focusLost(FocusEvent event)
  {
    if ((this.mode == 0) || (this.mode == 2)) {
      XEvent.dispatch(this.target, this.eventName, this.data, event);
    }
  }
}
