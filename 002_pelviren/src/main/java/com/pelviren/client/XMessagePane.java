/*
 * Dialog that wraps a JOptionPane so callers can supply their own components and buttons. Each
 * String option becomes a JButton that carries its index as a client property and reports it
 * through PaneButtonListener. Other options, such as ready-made buttons, are used as given.
 * display wires a cancel button and the Escape key to PaneCloseListener, then sizes, places and
 * shows the dialog.
 */
package com.pelviren.client;

import com.pelviren.bjnet.client.PaneButtonListener;
import com.pelviren.bjnet.client.PaneCloseListener;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * 입력 항목과 버튼을 가진 메시지 창이다.
 * 문자열로 주어진 버튼은 누르면 그 순번을 기록하고 창을 닫는다.
 */
public class XMessagePane extends JDialog {

  /**
   * 눌린 버튼의 순번 (없으면 -1)
   */
  private int pressedButton = -1;

  public XMessagePane(Component owner, String title, boolean isModal, Object[] message,
                      Object[] options, int defaultIndex) {
    // A Frame or null owner is used directly; any other component is replaced by its nearest Frame
    // ancestor, or null if it has none.
    super(owner instanceof Frame || owner == null ? (Frame) owner
          : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, owner), title, isModal);
    Object[] buttons = new Object[options.length];
    for (int i = 0; i < options.length; i++) {
      buttons[i] = options[i];
      // Options that are not Strings, such as components, go into the pane unchanged with no
      // listener added.
      if (options[i] instanceof String) {
        JButton button = new JButton((String) options[i]);
        // The index is stored on the button so the listener can tell which one was pressed.
        button.putClientProperty("XMessagePane.button", new Integer(i));
        button.addActionListener(new PaneButtonListener(this));
        buttons[i] = button;
      }
    }
    JOptionPane pane = new JOptionPane(message, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION,
                                       null, buttons,
                                       defaultIndex < buttons.length ? buttons[defaultIndex] : null);
    setContentPane(pane);
    // Closing only hides the dialog, so it can be shown again with display.
    setDefaultCloseOperation(HIDE_ON_CLOSE);
  }

  /**
   * <p>창을 보여준다.
   * @param cancel 누르면(또는 ESC 키) 창을 닫는 버튼
   */
  public void display(JButton cancel) {
    PaneCloseListener close = new PaneCloseListener(this);
    if (cancel != null) {
      cancel.addActionListener(close);
    }
    // Escape works anywhere in the focused window, not only on one button.
    getRootPane().registerKeyboardAction(close, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                         JComponent.WHEN_IN_FOCUSED_WINDOW);
    pack();
    setLocationRelativeTo(getOwner());
    // For a modal dialog this call blocks until the dialog is hidden.
    setVisible(true);
  }

  public static void setPressedButton(XMessagePane pane, int button) {
    pane.pressedButton = button;
  }
}
