/*
 * Builds menu row sets with XMenuControl's add helpers and checks how makeMenuBar applies
 * permissions. Items whose class_id is a key of the pass map are enabled, the "login" key decides
 * whether other items are disabled or removed, and rows of a system other than the user's cusSys
 * are dropped. The isRD user flag enables every item of the customer's system. Also checks path
 * lookup with getMenuItem and row insertion with XSystemData.insertMenuData.
 */
package com.pelviren.client.menu;

import static org.junit.Assert.*;

import com.pelviren.client.XSystem;
import com.pelviren.client.system.XMainFrame;
import com.pelviren.client.system.XSystemData;
import com.pelviren.work.XRowSet;

import java.util.HashMap;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.Before;
import org.junit.Test;

/**
 * The menu permission rules of XMenuControl and finding/inserting menu rows.
 */
public class XMenuControlTest {

  private XMainFrame frame;

  @Before
  public void setUp() throws Exception {
    HashMap info = new HashMap();
    // The user's system code; menu rows of any other system, such as Z, never appear.
    info.put("cusSys", "S");
    XSystem.userInfo = info;
    // A fresh frame per test, since makeMenuBar sets the frame's menu bar.
    frame = new XMainFrame();
  }

  /** Work: Allowed, Denied, line, Allowed2, Other (system Z); Extra: Denied2 */
  private XRowSet menu() throws Exception {
    // add0 adds a top-level menu, add2 adds items at the given level, and addLine adds a
    // separator.
    XRowSet menu = XMenuControl.createRsMenu();
    XMenuControl.add0(menu, "W", "Work", "work", "");
    XMenuControl.add2(menu, 1, "S", "A", "Allowed", "a.Allowed", 0, "");
    XMenuControl.add2(menu, 1, "S", "D", "Denied", "a.Denied", 0, "");
    XMenuControl.addLine(menu, 1);
    XMenuControl.add2(menu, 1, "S", "B", "Allowed2", "a.Allowed2", 0, "");
    XMenuControl.add2(menu, 1, "Z", "O", "Other", "a.Other", 0, "");
    XMenuControl.add0(menu, "E", "Extra", "extra", "");
    XMenuControl.add2(menu, 1, "S", "N", "Denied2", "a.Denied2", 0, "");
    return menu;
  }

  /**
   * Only the keys matter: the item class ids to enable, plus "login" when the user is logged in.
   */
  private HashMap pass(boolean isLogin) {
    HashMap hm = new HashMap();
    hm.put("a.Allowed", null);
    hm.put("a.Allowed2", null);
    if (isLogin) hm.put("login", "");
    return hm;
  }

  @Test
  public void loggedInUserSeesDeniedItemsDisabledAndOtherSystemsHidden() throws Exception {
    XMenuControl.makeMenuBar(frame, menu(), pass(true));
    JMenuBar bar = frame.getJMenuBar();
    // Both Work and Extra are kept, since a logged-in user sees denied items disabled rather than
    // removed.
    assertEquals(2, bar.getMenuCount());
    JMenu work = bar.getMenu(0);
    assertEquals("Work", work.getText());
    assertEquals(4, work.getMenuComponentCount()); // Allowed, Denied, separator, Allowed2
    assertTrue(work.getItem(0).isEnabled());
    assertEquals("a.Allowed", XMenuControl.getItemString(work.getItem(0), "class_id"));
    assertFalse(work.getItem(1).isEnabled());
    // The separator is not a JMenuItem, so JMenu.getItem gives null at its index.
    assertNull(work.getItem(2));
    assertEquals("Allowed2", work.getItem(3).getText());
    assertTrue(bar.getMenu(1).isEnabled()); // a menu of disabled items stays open
    assertFalse(bar.getMenu(1).getItem(0).isEnabled());
  }

  @Test
  public void withoutLoginDeniedItemsAndTheirEmptyMenuAreHidden() throws Exception {
    XMenuControl.makeMenuBar(frame, menu(), pass(false));
    JMenuBar bar = frame.getJMenuBar();
    // Extra disappears because its only item is denied and removed, leaving it empty.
    assertEquals(1, bar.getMenuCount());
    JMenu work = bar.getMenu(0);
    assertEquals(3, work.getMenuComponentCount()); // Allowed, separator, Allowed2
    // With Denied removed, Allowed2 moves up to index 2, behind the separator.
    assertEquals("a.Allowed2", XMenuControl.getItemString(work.getItem(2), "class_id"));
  }

  @Test
  public void researchModePassesEveryItemOfTheCustomersSystems() throws Exception {
    // An empty pass map shows that isRD alone enables the items.
    XSystem.userInfo.put("isRD", "1");
    XMenuControl.makeMenuBar(frame, menu(), new HashMap());
    JMenuBar bar = frame.getJMenuBar();
    assertEquals(2, bar.getMenuCount());
    assertTrue(bar.getMenu(0).getItem(1).isEnabled());
    // All four S rows are present and enabled, while Other of system Z is still dropped.
    assertEquals(4, bar.getMenu(0).getMenuComponentCount()); // still no item of system Z
  }

  @Test
  public void getMenuItemStopsAtTheSubmenuItDescendsInto() throws Exception {
    // The submenu and its second child share the class id x.ApCancel, so a lookup must tell the
    // levels apart.
    XRowSet menu = XMenuControl.createRsMenu();
    XMenuControl.add0(menu, "W", "Work", "work", "");
    XMenuControl.add1(menu, 1, "C", "Cancel", "x.ApCancel", "");
    XMenuControl.add2(menu, 2, "", "L", "List", "x.ApCancelList", 0, "");
    XMenuControl.add2(menu, 2, "", "C", "Cancel", "x.ApCancel", 0, "");
    XMenuControl.makeMenuBar(frame, menu, pass(true));

    // A path starts with the top menu's id and then names class ids level by level. A path ending
    // at x.ApCancel returns the submenu, and a repeated segment descends into it.
    assertTrue(XMenuControl.getMenuItem(frame, "work/x.ApCancel") instanceof JMenu);
    assertEquals("Cancel",
        XMenuControl.getMenuItem(frame, "work/x.ApCancel/x.ApCancel").getText());
    assertFalse(XMenuControl.getMenuItem(frame, "work/x.ApCancel/x.ApCancel") instanceof JMenu);
    assertNull(XMenuControl.getMenuItem(frame, "work/x.ApCancel/nowhere"));
  }

  @Test
  public void insertMenuDataPutsRowsAfterTheMenuRowAndRefusesUnknownIds() throws Exception {
    XRowSet menu = XMenuControl.createRsMenu();
    XMenuControl.add0(menu, "W", "Work", "work", "");
    XMenuControl.add0(menu, "H", "Help", "help", "");
    XRowSet add = XMenuControl.createRsMenu();
    XMenuControl.add2(add, 1, "", "A", "Allowed", "a.Allowed", 0, "");
    XMenuControl.add2(add, 1, "", "B", "Allowed2", "a.Allowed2", 0, "");

    // The added rows go right after the "work" row and keep their order, so "help" ends up last.
    XSystemData.insertMenuData(menu, add, "work", true);
    assertArrayEquals(new String[] {"work", "a.Allowed", "a.Allowed2", "help"},
        menu.getStringArray("class_id"));
    try {
      // An unknown menu id throws and the row count stays at four, so nothing is inserted.
      XSystemData.insertMenuData(menu, add, "nowhere");
      fail();
    } catch (Exception e) {
      assertEquals(4, menu.getRowCount());
    }
  }
}
