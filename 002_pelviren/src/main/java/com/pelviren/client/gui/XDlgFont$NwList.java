/*
 * Displays a string list in a scroll pane, with a bordered label above it, inside a panel that has
 * no layout manager. Sizes therefore come only from setBounds, which lays the label along the top
 * and the scroll pane below it. Selection changes go to a FontListSelectionHandler that is given
 * this panel. setSelectedItem selects and scrolls to a value, and the owning font dialog can be
 * reached through getOwner.
 */
package com.pelviren.client.gui;

import com.pelviren.bjnet.client.FontListSelectionHandler;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * A list with a label above it that shows the selected value.
 */
public final class XDlgFont$NwList extends JPanel {
  public  JList       list;
  public  JScrollPane scrollPane;
  public  JLabel      label;
  /**
   * Starts as a single space before any selection is made.
   */
  public String selectedValue = " ";
  private final XDlgFont owner;

  public final String getSelectedValue() {
    return selectedValue;
  }

  public static final XDlgFont getOwner(XDlgFont$NwList nwList) {
    return nwList.owner;
  }

  public XDlgFont$NwList(XDlgFont owner, String[] s) {
    this.owner = owner;
    setLayout(null);

    list         = new JList(s);
    scrollPane   = new JScrollPane(list);
    label        = new JLabel();

    label.setBackground(Color.white);
    label.setForeground(Color.black);
    label.setOpaque(true);
    // Borrows a text field's border so the label looks like an input field.
    label.setBorder((new JTextField()).getBorder());
    label.setHorizontalAlignment(JLabel.CENTER);
    // Takes the panel's font as it is at construction time.
    label.setFont(getFont());

    list.setBounds(0, 0, 100, 1000);
    list.setBackground(Color.white);
    list.addListSelectionListener(new FontListSelectionHandler(this));
    add(scrollPane);
    add(label);
  }

  public final void setSelectedItem(String s) {
    // Passing true scrolls the value into view; a value that is not in the list clears the
    // selection.
    list.setSelectedValue(s, true);
  }

  public final void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);
    // The label takes the top 20 pixels and the scroll pane starts at 22; for example, a height of
    // 200 gives the scroll pane a height of 177, ending at 199.
    scrollPane.setBounds(0, 22, width, height - 23);
    scrollPane.revalidate();
    label.setBounds(0, 0, width, 20);
  }
}
