/*
 * Drives XDlgFilter through its buttons and condition rows and checks the filter string it
 * returns. open starts the modal doWork on the event thread with invokeLater, because doWork
 * returns only when the dialog closes. The test thread meanwhile polls for the window with showing
 * and changes rows inside invokeAndWait. After OK or Clear, closed waits for result[0], which
 * doWork's return fills. showing, click and row are package-visible, and the other dialog tests
 * reuse them.
 */
package com.pelviren.client.gui;

import static org.junit.Assert.*;

import com.pelviren.bjnet.client.FilterRow;
import com.pelviren.java.XButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The filter dialog builds its filter from its condition rows.
 */
public class XDlgFilterTest {

  /**
   * Each entry is a display name followed by its column in parentheses; the filter strings use the
   * column names.
   */
  private static final String FIELDS = "No(ApNo),Name(ApName),Date(ApDate)";

  /**
   * A one-element array lets the anonymous Runnable on the event thread hand doWork's result back
   * to the test thread.
   */
  private XDlgFilter[] result = new XDlgFilter[1];

  /** Opens the modal dialog on the event thread and returns it once it shows. */
  private XDlgFilter open(final String filter) throws Exception {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        try {
          result[0] = XDlgFilter.doWork(null, FIELDS, filter, null, true);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    return (XDlgFilter) showing(XDlgFilter.class);
  }

  /**
   * Polls up to 100 times at 100 ms, about ten seconds, and counts only showing windows, so
   * dialogs from earlier tests that are closed but not yet collected do not match.
   */
  static Window showing(Class cls) throws Exception {
    for (int i = 0; i < 100; i++) {
      Window[] windows = Window.getWindows();
      for (int j = 0; j < windows.length; j++)
        if (cls.isInstance(windows[j]) && windows[j].isShowing()) return windows[j];
      Thread.sleep(100);
    }
    throw new Exception("not shown: " + cls.getName());
  }

  /**
   * The button is found on the calling thread but clicked inside invokeAndWait, so the click's
   * handling has finished when this returns.
   */
  static void click(Container c, String nameId) throws Exception {
    final XButton button = find(c, nameId);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        button.doClick();
      }
    });
  }

  /**
   * Depth-first search of the component tree by getNameId; returns null when no XButton carries
   * that id.
   */
  private static XButton find(Container c, String nameId) {
    Component[] all = c.getComponents();
    for (int i = 0; i < all.length; i++) {
      if (all[i] instanceof XButton && nameId.equals(((XButton) all[i]).getNameId())) return (XButton) all[i];
      if (all[i] instanceof Container) {
        XButton b = find((Container) all[i], nameId);
        if (b != null) return b;
      }
    }
    return null;
  }

  /** Waits until doWork has returned after the dialog closed. */
  private XDlgFilter closed() throws Exception {
    // Waits up to 50 times 100 ms; returns null if doWork never returned.
    for (int i = 0; i < 50 && result[0] == null; i++) Thread.sleep(100);
    return result[0];
  }

  /** The index-th condition row of the dialog, top down. */
  static FilterRow row(XDlgFilter dlg, int index) {
    // Rows are counted in component order, and index is decremented after each comparison. For
    // index 1 the first row compares 1 with 0 and fails, leaving 0, so the second row matches.
    Component[] all = dlg.xlay.container.getComponents();
    for (int i = 0; i < all.length; i++)
      if (all[i] instanceof FilterRow && index-- == 0) return (FilterRow) all[i];
    return null;
  }

  @Test
  public void okReturnsTheFilterOfTwoRowsAndLeavesAnEmptyRowOut() throws Exception {
    XDlgFilter dlg = open("");
    click(dlg.xlay.container, "exeAdd");
    click(dlg.xlay.container, "exeAdd");
    // Opening with an empty filter gives one row, and the two adds make three.
    assertEquals(3, dlg.count);
    final FilterRow first = row(dlg, 0);
    final FilterRow second = row(dlg, 1);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try {
          first.fieldBox.setData("ApNo");
          first.logBox.setData("=");
          first.valueField.setText("A1");
          second.linkBox.setData("OR");
          second.fieldBox.setData("ApName");
          second.logBox.setData("LIKE");
          second.valueField.setText("x");
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
    // The third row is left empty and must not appear in the result.
    click(dlg.xlay.container, "exeOk");

    XDlgFilter done = closed();
    assertTrue(done.isChange());
    // Each filled row becomes a parenthesised condition, LIKE wraps its value in percent signs,
    // and the second row's OR joins the two conditions inside outer parentheses.
    assertEquals("((ApNo = 'A1') OR (ApName LIKE '%x%'))", done.getFilterString());
  }

  @Test
  public void clearEmptiesTheFilter() throws Exception {
    XDlgFilter dlg = open("((ApNo = 'A1'))");
    click(dlg.xlay.container, "exeClear");

    XDlgFilter done = closed();
    assertTrue(done.isChange());
    assertEquals("", done.getFilterString());
  }

  @Test
  public void dateRowTakesTheDayPickedInTheCalendar() throws Exception {
    XDlgFilter dlg = open("((ApDate >= '2026-03-05'))");
    Thread.sleep(300);
    final XButton dateButton = find(row(dlg, 0), "doDlgDate");
    // The calendar dialog is modal, so the date button is clicked later and the test thread polls
    // for the XDlgDate window.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        dateButton.doClick();
      }
    });
    XDlgDate calendar = (XDlgDate) showing(XDlgDate.class);
    // The day is found by its button label within the calendar's content pane.
    final XButton day = findText(calendar.getContentPane(), "17");
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        day.doClick();
      }
    });
    // The picked day is written back into the row's value field in the same year-month-day form
    // the filter uses.
    assertEquals("2026-03-17", row(dlg, 0).valueField.getText());
    click(dlg.xlay.container, "exeOk");

    assertEquals("((ApDate >= '2026-03-17'))", closed().getFilterString());
  }

  private static XButton findText(Container c, String text) {
    Component[] all = c.getComponents();
    for (int i = 0; i < all.length; i++) {
      if (all[i] instanceof XButton && text.equals(((XButton) all[i]).getText())) return (XButton) all[i];
      if (all[i] instanceof Container) {
        XButton b = findText((Container) all[i], text);
        if (b != null) return b;
      }
    }
    return null;
  }

  // The rules the filter rests on

  @Test
  public void anEmptyFirstRowLeavesNoLinkInFront() throws Exception {
    // Only the second row is filled, so its OR link is dropped and the filter does not start with
    // a link.
    XDlgFilter dlg = open("");
    click(dlg.xlay.container, "exeAdd");
    final FilterRow second = row(dlg, 1);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try {
          second.linkBox.setData("OR");
          second.fieldBox.setData("ApName");
          second.logBox.setData("=");
          second.valueField.setText("x");
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
    click(dlg.xlay.container, "exeOk");

    assertEquals("((ApName = 'x'))", closed().getFilterString());
  }

  @Test
  public void aFilterOpenedAndConfirmedComesBackUnchanged() throws Exception {
    // This filter covers the round trip: bracketed text is kept verbatim as a user condition, the
    // percent signs around the LIKE value are stripped for the field, and the doubled quote is
    // shown as one. Confirming unchanged rows rebuilds the same string, and isChange reports
    // false.
    String filter = "(([ApNo > 'A' OR [ApNo < 'B']]) OR (ApName LIKE '%a b%') AND (ApName = 'O''Brien'))";
    XDlgFilter dlg = open(filter);
    assertEquals("[ApNo > 'A' OR [ApNo < 'B']]", row(dlg, 0).valueField.getText());
    assertEquals("a b", row(dlg, 1).valueField.getText());
    assertEquals("O'Brien", row(dlg, 2).valueField.getText());
    click(dlg.xlay.container, "exeOk");

    XDlgFilter done = closed();
    assertEquals(filter, done.getFilterString());
    assertFalse(done.isChange());
  }
}
