/*
 * Forwards AWT mouse callbacks to XEvent.dispatch with the stored target, event name and data plus
 * the MouseEvent. Modes number the callbacks as 1 clicked, 2 entered, 3 exited, 4 pressed and 5
 * released. Clicks must also pass a click-count filter before the mode is checked.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.XEvent;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public final class MouseForwarder
  implements MouseListener
{
  private Object target = null;
  private String eventName = null;
  private Object data = null;
  // 0 forwards every event, otherwise only the callback with this number
  private byte mode = 0; private byte clickThreshold = 1;
  
  public final void mouseClicked(MouseEvent event)
  {
    int clickCount = event.getClickCount();
    // With a threshold of 2, a single click (count 1) returns here, while the second click of a
    // double click (count 2) goes on to the mode check.
    if (clickCount < this.clickThreshold) {
      return;
    }
    if ((this.mode == 0) || (this.mode == 1)) {
      XEvent.dispatch(this.target, this.eventName, this.data, event);
    }
  }
  
  public MouseForwarder(Object target, int mode, String eventName, Object data)
  {
    this.target = target;
    this.eventName = eventName;
    this.data = data;
    this.mode = ((byte)mode);
  }
  
  public MouseForwarder(Object target, int mode, String eventName, Object data, int clickThreshold)
  {
    this(target, mode, eventName, data);
    // A zero or negative threshold keeps the default of 1; other values are narrowed to a byte, so
    // 300 becomes 44.
    if (clickThreshold > 0) {
      this.clickThreshold = ((byte)clickThreshold);
    }
  }
  
  public final void mouseEntered(MouseEvent event)
  {
    if ((this.mode == 0) || (this.mode == 2)) {
      XEvent.dispatch(this.target, this.eventName, this.data, event);
    }
  }
  
  public final void mouseExited(MouseEvent event)
  {
    if ((this.mode == 0) || (this.mode == 3)) {
      XEvent.dispatch(this.target, this.eventName, this.data, event);
    }
  }
  
  public final void mousePressed(MouseEvent event)
  {
    if ((this.mode == 0) || (this.mode == 4)) {
      XEvent.dispatch(this.target, this.eventName, this.data, event);
    }
  }
  
  public final void mouseReleased(MouseEvent event)
  {
    if ((this.mode == 0) || (this.mode == 5)) {
      XEvent.dispatch(this.target, this.eventName, this.data, event);
    }
  }
}
