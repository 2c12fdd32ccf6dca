/*
 * Opens XDlgFont on the event thread with a bold 14-point Serif font and checks that its font list
 * holds every family the local graphics environment reports. It then selects the first family and
 * size 24 and checks that each list's label follows its selection. Finally it checks that OK
 * returns a font of that family and size that keeps the bold style.
 */
package com.pelviren.client.gui;

import static org.junit.Assert.*;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The font dialog lists the fonts; each list's label follows its selection, OK returns the font.
 */
public class XDlgFontTest {

  @Test
  public void fontListShowsTheFontsAndItsLabelFollowsTheSelection() throws Exception {
    // Written by the Runnable on the event thread once the modal doWork returns; polled at the
    // end.
    final Font[] result = new Font[1];
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        try {
          result[0] = XDlgFont.doWork(null, new Font("Serif", Font.BOLD, 14));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    final XDlgFont dlg = (XDlgFont) XDlgFilterTest.showing(XDlgFont.class);
    String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    assertEquals(families.length, dlg.fontList.list.getModel().getSize());
    assertEquals("Serif", dlg.fontList.label.getText());

    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        dlg.fontList.list.setSelectedIndex(0);
        dlg.sizeList.setSelectedItem("24");
        // Moves the font list panel; the scroll pane's y, relative to that panel, must stay at 22.
        dlg.fontList.setLocation(10, 40);
      }
    });
    // wherever the layout puts a list, its scroll pane stays right under its label
    assertEquals(22, dlg.fontList.scrollPane.getY());
    assertEquals(families[0], dlg.fontList.label.getText());
    assertEquals("24", dlg.sizeList.label.getText());
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        dlg.exeOk();
      }
    });

    // Waits up to 50 times 100 ms for doWork to return after OK.
    for (int i = 0; i < 50 && result[0] == null; i++) Thread.sleep(100);
    assertEquals(new Font(families[0], Font.BOLD, 24), result[0]);
  }
}
