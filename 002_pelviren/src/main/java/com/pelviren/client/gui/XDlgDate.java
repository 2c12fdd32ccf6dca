/*
 * Shows a month grid of day buttons in a dialog and writes the clicked day back to a text
 * component. The month calendar holds the shown month, set to day 1 by showMonth. The arrow
 * buttons move it through exeMonth, and each day button calls exeDay; both are reached by name
 * through XTool.getButton. doWork builds the dialog, opens it at the field's date, else at value,
 * else at today, then sizes, centres and shows it.
 */
package com.pelviren.client.gui;

import com.pelviren.client.XTool;
import com.pelviren.java.XButton;
import com.pelviren.java.XDialog;
import com.pelviren.work.XLet;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * Month calendar: the day clicked goes into the text field in the given date format
 * (none given: the program's date format, as XDate).
 */
public class XDlgDate extends XDialog {
  private JTextComponent field = null;
  private SimpleDateFormat format = null;
  private Calendar month = Calendar.getInstance();
  private JLabel monthLabel = new JLabel("", JLabel.CENTER);
  private JPanel dayPanel = new JPanel(new GridLayout(0, 7, 1, 1));
  private JPanel panel = new JPanel(new BorderLayout());

  private XDlgDate(Frame parent, JTextComponent field, String format) throws Exception {
    super(parent, null);
    this.field = field;
    this.format = new SimpleDateFormat(format == null ? "yyyy-MM-dd" : format);
    // Strict parsing rejects impossible dates such as "2023-02-30", so they count as no date and
    // the next source is tried.
    this.format.setLenient(false);

    JPanel head = new JPanel(new BorderLayout());
    head.add(XTool.getButton(null, "<", null, this, "exeMonth", XLet.Int(-1)), BorderLayout.WEST);
    head.add(monthLabel, BorderLayout.CENTER);
    head.add(XTool.getButton(null, ">", null, this, "exeMonth", XLet.Int(1)), BorderLayout.EAST);

    panel.add(head, BorderLayout.NORTH);
    panel.add(dayPanel, BorderLayout.CENTER);
    showMonth();

    xlay.setInit(5, 5, 5, 5);
    xlay.addCom(panel, 0, 0);
  }

  /**
   * The date of the text (or else of the value) in the format, null when neither holds one.
   */
  private Date parse(String value) {
    try {
      return format.parse(value.trim());
    } catch (Exception e) {
      return null;
    }
  }

  private void showMonth() throws Exception {
    // Day 1 stops month steps from clamping at month ends and gives the weekday of the first cell.
    month.set(Calendar.DAY_OF_MONTH, 1);
    monthLabel.setText(new SimpleDateFormat("yyyy-MM").format(month.getTime()));

    dayPanel.removeAll();
    String[] weekdays = new DateFormatSymbols().getShortWeekdays();
    for (int i = 0; i < 7; i++) {
      // getShortWeekdays is indexed 1 to 7 from Sunday. With Monday first (2), i = 0 gives 2 and i
      // = 6 gives 7 % 7 + 1 = 1, Sunday.
      dayPanel.add(new JLabel(weekdays[(month.getFirstDayOfWeek() + i - 1) % 7 + 1], JLabel.CENTER));
    }
    // Empty cells before day 1; e.g. a month that starts on Wednesday (4) with Sunday first (1)
    // gets 3 blanks.
    int blank = (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
    for (int i = 0; i < blank; i++) dayPanel.add(new JLabel());
    int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
    for (int d = 1; d <= days; d++) {
      XButton button = XTool.getButton(null, String.valueOf(d), null, this, "exeDay", XLet.Int(d));
      button.setMargin(new java.awt.Insets(1, 1, 1, 1));
      dayPanel.add(button);
    }
    panel.setSize(panel.getPreferredSize());
    panel.validate();
    panel.repaint();
  }

  public void exeMonth(int step) throws Exception {
    month.add(Calendar.MONTH, step);
    showMonth();
    viewPack();
  }

  public void exeDay(int day) throws Exception {
    // The picked day replaces day 1, and the date is formatted in the dialog's format before the
    // dialog is disposed.
    month.set(Calendar.DAY_OF_MONTH, day);
    field.setText(format.format(month.getTime()));
    setVisible(false);
    dispose();
  }

  /**
   * Opens the calendar at the field's date, else at value, else today.
   */
  public static XDlgDate doWork(Frame parent, JTextComponent field, String value, String format, boolean modal) throws Exception {
    XDlgDate dlg = new XDlgDate(parent, field, format);
    Date date = dlg.parse(field.getText());
    if (date == null) date = dlg.parse(XLet.getString(value));
    if (date != null) {
      // Without a parsed date the calendar stays at today, which was set when the field was
      // created.
      dlg.month.setTime(date);
      dlg.showMonth();
    }
    dlg.setModal(modal);
    dlg.setResizable(false);
    dlg.viewPack();
    XTool.setMainFrameCenter(dlg);
    dlg.setVisible(true);
    return dlg;
  }
}
