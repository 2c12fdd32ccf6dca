/*
 * Checks XStatusView.setFilter. In the msg label's text each column becomes its display name and
 * each operator is shown in parentheses, while the tooltip shows the filter without its outer
 * parentheses. A bracketed user condition is shown as typed, and an empty filter leaves a single
 * space.
 */
package com.pelviren.client.gui;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The status bar of a list shows the filter the filter dialog returned, by the fields' names.
 */
public class XStatusViewTest {

  @Test
  public void statusBarShowsTheFilterByFieldNames() throws Exception {
    XStatusView status = new XStatusView();
    status.setFilter("((ApNo = 'A1') OR (ApName LIKE '%a b%'))", "No(ApNo),Name(ApName)");

    assertEquals(" No (=) A1 OR Name (LIKE) a b", status.getLabel("msg").getText());
    assertEquals("(ApNo = 'A1') OR (ApName LIKE '%a b%')", status.getLabel("msg").getToolTipText());
  }

  @Test
  public void aUserFilterIsShownAsTypedAndAnEmptyFilterClearsTheMessage() throws Exception {
    XStatusView status = new XStatusView();
    status.setFilter("(([ApNo > 'A']))", "No(ApNo)");
    assertEquals(" [ApNo > 'A']", status.getLabel("msg").getText());

    status.setFilter("", "No(ApNo)");
    assertEquals(" ", status.getLabel("msg").getText());
  }
}
