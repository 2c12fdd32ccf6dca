/*
 * Opens a LoginFrame through LoginFrameBase.doWork on a new XMainFrame, with doCancel overridden
 * to set a flag. The tests dispatch key and mouse events straight to the fields. They read message
 * boxes by polling Window.getWindows for a showing JDialog that holds a JOptionPane, and close
 * dispose the frame after each test. The refusal test binds an XServerRMI in the RMI registry
 * under the configured server name, so the login reaches a server that answers.
 */
package com.pelviren.client.system;

import static org.junit.Assert.*;

import com.pelviren.client.XMessagePane;
import com.pelviren.client.XSystem;
import com.pelviren.client.link.XClient;
import com.pelviren.e3010001.client.LoginFrame;
import com.pelviren.server.server.XServerRMI;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/**
 * The login window and the login, run as the client's start runs them.
 */
public class LoginFrameTest {

  private LoginFrame login;
  /**
   * Set only by the overridden doCancel, so Esc can be checked without the frame's own cancel
   * running.
   */
  private boolean cancelled;

  private LoginFrame open() throws Exception {
    login = new LoginFrame() {
      public void doCancel() {
        cancelled = true;
      }
    };
    LoginFrameBase.doWork(new XMainFrame(), login);
    return login;
  }

  @After
  public void close() {
    if (login != null) login.dispose();
  }

  /**
   * dispatchEvent delivers the event on the calling thread, so a handler that shows a modal box
   * blocks the caller.
   */
  private static void press(JComponent field, int key) {
    field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key,
                                     KeyEvent.CHAR_UNDEFINED));
  }

  /** presses the key in a thread of its own (a message box blocks it) */
  private static void pressLater(final JComponent field, final int key) {
    new Thread() {
      public void run() {
        press(field, key);
      }
    }.start();
  }

  /** waits for the shown message box, closes it and returns its text */
  private static String takeMessage() throws Exception {
    // Polls up to 300 times at 100 ms, about thirty seconds, leaving time for a connection attempt
    // to fail or answer.
    for (int t = 0; t < 300; t++) {
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++) {
        if (!(windows[i] instanceof JDialog) || !windows[i].isShowing()) continue;
        // Only dialogs whose first content component is a JOptionPane count; the dialog is
        // disposed once its message is read.
        Component c = ((JDialog) windows[i]).getContentPane().getComponent(0);
        if (!(c instanceof JOptionPane)) continue;
        Object msg = ((JOptionPane) c).getMessage();
        windows[i].dispose();
        // A JTextArea message gives its text; any other message is turned into a string with
        // String.valueOf.
        return msg instanceof JTextArea ? ((JTextArea) msg).getText() : String.valueOf(msg);
      }
      Thread.sleep(100);
    }
    return null;
  }

  /**
   * Focus moves asynchronously, so this polls up to 50 times at 100 ms and then reports whether
   * the focus arrived.
   */
  private static boolean waitFocus(Component c) throws Exception {
    for (int t = 0; t < 50 && !c.isFocusOwner(); t++) Thread.sleep(100);
    return c.isFocusOwner();
  }

  @Test
  public void loginWindowShowsItsFieldsAndLinksAndTakesEnterAndEsc() throws Exception {
    open();
    assertTrue(login.isShowing());
    assertTrue(login.idField.isShowing());
    assertTrue(login.passwordField.isShowing());
    assertTrue(login.passwordField2.isShowing());
    assertTrue(login.siteComboBox.isShowing());
    assertTrue(login.proxyLink.isShowing());
    assertTrue(login.uiStyleLink.isShowing());
    assertTrue(login.languageLink.isShowing());

    assertTrue(waitFocus(login.idField));
    // Enter moves the focus from the id field to the first password field, then to the second.
    press(login.idField, KeyEvent.VK_ENTER);
    assertTrue(waitFocus(login.passwordField));
    press(login.passwordField, KeyEvent.VK_ENTER);
    assertTrue(waitFocus(login.passwordField2));

    // the proxy link opens its dialog, which shows the saved proxy as host:port
    XSystem.sysParam.setString("proxyHost", "proxy");
    XSystem.sysParam.setString("proxyPort", "8080");
    // The proxy dialog is modal, so the click runs on its own thread while this thread polls for
    // the XMessagePane.
    new Thread() {
      public void run() {
        login.proxyLink.dispatchEvent(new MouseEvent(login.proxyLink, MouseEvent.MOUSE_CLICKED,
            System.currentTimeMillis(), 0, 1, 1, 1, false));
      }
    }.start();
    XMessagePane pane = null;
    for (int t = 0; t < 50 && pane == null; t++) {
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++) {
        if (windows[i] instanceof XMessagePane && windows[i].isShowing()) pane = (XMessagePane) windows[i];
      }
      Thread.sleep(100);
    }
    assertNotNull(pane);
    // The pane's content is a JOptionPane whose message is an Object[]; its third element is the
    // host and port field.
    Object[] message = (Object[]) ((JOptionPane) pane.getContentPane()).getMessage();
    // The proxy settings are cleared before the assertion, so a failing check does not leave them
    // for later tests.
    XSystem.sysParam.setString("proxyHost", null);
    XSystem.sysParam.setString("proxyPort", null);
    // The saved host and port are shown joined by a colon.
    assertEquals("proxy:8080", ((JTextField) message[2]).getText());
    pane.setVisible(false);

    // Esc in the second password field reaches the overridden doCancel.
    press(login.passwordField2, KeyEvent.VK_ESCAPE);
    assertTrue(cancelled);
  }

  @Test
  public void missingPasswordIsCaughtBeforeSending() throws Exception {
    open();
    login.idField.setText("admin");
    login.passwordField.setText("secret");
    // With the second password empty, the client reports the gap itself; its message box text is
    // the empty string.
    login.passwordField2.setText("");
    pressLater(login.passwordField2, KeyEvent.VK_ENTER);
    // the client's own message (a caption), not a failed connection's or the server's
    assertEquals("", takeMessage());
  }

  @Test
  public void refusalShowsTheServersMessage() throws Exception {
    // the server's remote object, bound on this machine's registry under the client's server name
    // (when another program's registry holds the port, the server running there answers)
    Registry registry;
    try {
      // Creates the registry on the configured port, 8502 by default, or uses the one already
      // running there.
      registry = LocateRegistry.createRegistry(XSystem.getConfig("serverPort", 8502));
    } catch (Exception registryRuns) {
      registry = LocateRegistry.getRegistry(XSystem.getConfig("serverPort", 8502));
    }
    String name = XSystem.getConfig("serverName", "XServerRMI");
    Remote previous = null;
    try {
      // The earlier binding, if any, is kept so the finally block can restore it.
      previous = registry.lookup(name);
    } catch (Exception none) {
    }
    boolean bound = false;
    try {
      // rebind can fail when the registry belongs to another program; the test then goes on
      // against whatever server is bound there.
      registry.rebind(name, new XServerRMI());
      bound = true;
    } catch (Exception otherProgram) {
    }
    try {
      open();
      login.idField.setText("admin");
      login.passwordField.setText("secret");
      login.passwordField2.setText("1");
      pressLater(login.passwordField2, KeyEvent.VK_ENTER);
      String msg = takeMessage();
      assertNotNull(msg);
      // The message is passed as the assertion text, so a failure shows what the box said.
      assertTrue(msg, msg.startsWith("ERROR:"));
      // The refusal also leaves XClient's error state at ERR_SERVER.
      assertEquals(XClient.ERR_SERVER, XClient.getSelf().getErr());
    } finally {
      // Restores only a binding that this test replaced.
      if (bound && previous != null) registry.rebind(name, previous);
    }
  }
}
