/*
 * Tests that XEvent.dispatch finds a handler on the target by name and calls it with whatever mix
 * of event and data arguments that handler declares. It also tests that listeners from
 * XEvent.getKeyPressed call the handler only for their key codes and modifier masks. Each Target
 * method writes its own string into got, so checking got shows which method ran and with which
 * arguments.
 */
package com.pelviren.client;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.event.ListSelectionEvent;

import com.pelviren.bjnet.client.ListSelectionHandler;

import org.junit.Test;

/**
 * XEvent calls the handler named by the listener with the arguments the handler takes.
 */
public class XEventTest {

  public static class Target {
    public String got = null;
    public void both(KeyEvent e, String id) { got = "both:" + id; }
    public void dataOnly(String a, Integer b) { got = "data:" + a + b; }
    public void eventOnly(MouseEvent e) { got = "event"; }
    public void none() { got = "none"; }
    public void primitive(boolean b, String s) { got = "primitive:" + b + s; }
  }

  private static final JButton SOURCE = new JButton();

  /**
   * Builds a KEY_PRESSED event from the shared button with no key character, for the given key
   * code and modifier mask.
   */
  private static KeyEvent key(int code, int modifiers) {
    return new KeyEvent(SOURCE, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED);
  }

  @Test
  public void dispatchFitsTheHandlersParameters() {
    Target t = new Target();
    // The click is passed as the event even to handlers that declare no event parameter, so
    // dispatch has to leave it out for them.
    MouseEvent click = new MouseEvent(SOURCE, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false);

    XEvent.dispatch(t, "both", "id", key(KeyEvent.VK_ENTER, 0));
    assertEquals("both:id", t.got);
    // An Object[] data value is spread over the parameters in order, so "a" and 1 give "data:a1".
    XEvent.dispatch(t, "dataOnly", new Object[] {"a", new Integer(1)}, click);
    assertEquals("data:a1", t.got);
    XEvent.dispatch(t, "eventOnly", null, click);
    assertEquals("event", t.got);
    XEvent.dispatch(t, "none", null, click);
    assertEquals("none", t.got);
    // Boolean.TRUE reaches a primitive boolean parameter, giving "primitive:truex".
    XEvent.dispatch(t, "primitive", new Object[] {Boolean.TRUE, "x"}, click);
    assertEquals("primitive:truex", t.got);

    // with adjusting filtered, only the settled selection reaches the handler
    ListSelectionHandler list = new ListSelectionHandler(t, "none", null, true);
    // got is reset first, so a null afterwards proves the adjusting event was dropped rather than
    // left over from the calls above.
    t.got = null;
    list.valueChanged(new ListSelectionEvent(SOURCE, 0, 0, true));
    assertNull(t.got);
    list.valueChanged(new ListSelectionEvent(SOURCE, 0, 0, false));
    assertEquals("none", t.got);
  }

  @Test
  public void keyListenerCallsOnlyForItsKeysAndModifiers() {
    Target t = new Target();
    KeyListener enter = XEvent.getKeyPressed(t, "both", "id", KeyEvent.VK_ENTER);
    enter.keyPressed(key(KeyEvent.VK_A, 0));
    assertNull(t.got);
    enter.keyPressed(key(KeyEvent.VK_ENTER, 0));
    assertEquals("both:id", t.got);

    t.got = null;
    // An empty key-code array with CTRL_MASK: E alone is ignored, E with Ctrl calls the handler.
    KeyListener ctrl = XEvent.getKeyPressed(t, "both", "c", new int[0], KeyEvent.CTRL_MASK);
    ctrl.keyPressed(key(KeyEvent.VK_E, 0));
    assertNull(t.got);
    ctrl.keyPressed(key(KeyEvent.VK_E, KeyEvent.CTRL_MASK));
    assertEquals("both:c", t.got);
  }
}
