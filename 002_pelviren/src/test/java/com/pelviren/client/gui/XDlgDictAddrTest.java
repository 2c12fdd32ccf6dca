/*
 * Checks that a right click on an XEText marked as an address field opens XDlgDictAddr, listing
 * the lines of the dict.addr user setting, and that OK on a chosen entry replaces the selected
 * text. The settings store is an XValueFile on a freshly deleted temporary file, so only the
 * values set here exist.
 */
package com.pelviren.client.gui;

import static org.junit.Assert.*;

import com.pelviren.client.XSystem;
import com.pelviren.client.edit.XEText;
import com.pelviren.work.XValueFile;

import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A right click on an address field offers the address dictionary; the chosen entry replaces
 * the selected text.
 */
public class XDlgDictAddrTest {

  @Test
  public void chosenAddressReplacesTheSelection() throws Exception {
    File file = File.createTempFile("user", ".properties");
    file.delete();
    file.deleteOnExit();
    XSystem.userParam = new XValueFile(file.getPath());
    XSystem.userParam.setString("dict.addr", "12 Main Street\n7 Harbour Road");
    // A key with nothing after "dict." must not add entries; the dialog still lists exactly two.
    XSystem.userParam.setString("dict.", "not an address");

    final XEText text = new XEText("", 30);
    text.setAddrField(true);
    text.setText("Ship to: XXX, London");
    // "Ship to: " is nine characters, so the range 9 to 12 selects exactly "XXX".
    text.select(9, 12);
    // The dialog is modal, so the click runs later on the event thread while the test thread polls
    // for the window.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        try {
          text.doMouseClicked(new MouseEvent(text, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    final XDlgDictAddr dict = (XDlgDictAddr) XDlgFilterTest.showing(XDlgDictAddr.class);
    // The setting's value is split at the newline into two entries, in order.
    assertEquals(2, dict.entries.size());
    assertEquals("7 Harbour Road", dict.entries.get(1));

    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try {
          dict.list.setSelectedIndex(1);
          dict.exeOk();
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
    assertFalse(dict.isVisible());
    assertEquals("Ship to: 7 Harbour Road, London", text.getDocument().getText(0, text.getDocument().getLength()));
  }
}
