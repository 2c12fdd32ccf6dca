/*
 * Forwards Swing document change notifications to XEvent.dispatch, passing the stored target,
 * event name and data along with the DocumentEvent. Modes number the callbacks as 1 changedUpdate,
 * 2 insertUpdate and 3 removeUpdate.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.XEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class DocumentForwarder
  implements DocumentListener
{
  private Object target = null;
  private String eventName = null;
  private Object data = null;
  
  // 0 forwards every event, otherwise only the callback with this number
  private byte mode = 0;
  
  public final void changedUpdate(DocumentEvent event)
  {
    if ((this.mode == 0) || (this.mode == 1)) {
      XEvent.dispatch(this.target, this.eventName, this.data, event);
    }
  }
  
  public DocumentForwarder(Object target, int mode, String eventName, Object data)
  {
    this.target = target;
    this.eventName = eventName;
    this.data = data;
    // The int is narrowed to a byte, so a mode such as 257 wraps to 1, and a mode matching no
    // callback, such as 4, forwards nothing.
    this.mode = ((byte)mode);
  }
  
  public final void insertUpdate(DocumentEvent event)
  {
    if ((this.mode == 0) || (this.mode == 2)) {
      XEvent.dispatch(this.target, this.eventName, this.data, event);
    }
  }
  
  public final void removeUpdate(DocumentEvent event)
  {
    if ((this.mode == 0) || (this.mode == 3)) {
      XEvent.dispatch(this.target, this.eventName, this.data, event);
    }
  }
}
