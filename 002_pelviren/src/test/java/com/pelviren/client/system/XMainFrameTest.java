/*
 * Starts ApCancelServer and sets a user map like a successful login's reply. It then opens the
 * main window with exeOpenXWork and clicks the first menu item. The test checks the status bar's
 * user label, the item's class_id, and that the screen selected on XSystem.mainDesk is ApCancel.
 * Further tests check XLayout's size from its margins, and that the userAdmin flag enables a
 * screen missing from passCtrl.
 */
package com.pelviren.client.system;

import static org.junit.Assert.*;

import com.pelviren.client.XLayout;
import com.pelviren.client.XSystem;
import com.pelviren.client.menu.XMenuControl;
import com.pelviren.e3010001.client.edit.ApCancelServer;

import java.util.HashMap;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Behind the licence, the main window opens with the reply map of a
 * successful login (XSystem.setUserInfo, then its start method); its menu
 * opens the permitted screen.
 */
public class XMainFrameTest {

  private static final String AP_CANCEL = "com.pelviren.e3010001.client.edit.ApCancel";

  /**
   * passCtrl holds the screen class names the user may open, and userAdmin 1 marks an
   * administrator.
   */
  private static HashMap info(String passCtrl, int admin) {
    HashMap info = new HashMap();
    info.put("userId", "e3010001d5");
    info.put("userName", "Tester");
    info.put("cusSys", "B");
    info.put("passCtrl", passCtrl);
    info.put("userAdmin", new Integer(admin));
    return info;
  }

  @Test(timeout = 60000)
  public void mainWindowOpensItsMenuStatusBarAndTheChosenScreen() throws Exception {
    // Binds the remote object the opened screen's requests go to.
    ApCancelServer.start();
    XSystem.setUserInfo(info(AP_CANCEL, 0));
    final XMainFrame frame = new XMainFrame();
    final JMenuItem[] item = new JMenuItem[1];
    // Opening and clicking run in one invokeAndWait, so the assertions follow the click's
    // handling.
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      try {
        frame.exeOpenXWork();
        item[0] = frame.getJMenuBar().getMenu(0).getItem(0);
        item[0].doClick();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }});
    try {
      assertTrue(frame.isVisible());
      assertEquals("Tester", frame.statusMain.getLabel("user").getText());
      assertEquals(AP_CANCEL, XMenuControl.getItemString(item[0], "class_id"));
      assertTrue(item[0].isEnabled());

      JInternalFrame screen = XSystem.mainDesk.getSelectedFrame();
      assertEquals(AP_CANCEL, screen.getClass().getName());
      assertTrue(screen.isVisible());
    } finally {
      frame.dispose();
    }
  }

  @Test
  public void aLayoutKeepsTheMarginsItIsGiven() throws Exception {
    // Margins 1, 2, 3 and 4 give a height of 3 (1 plus 2) and a width of 7 (3 plus 4).
    XLayout layout = new XLayout(new JPanel(), 100, 1, 2, 3, 4);
    assertEquals(3, layout.getHeight());
    assertEquals(7, layout.getWidth());
  }

  @Test
  public void onlyAnAdministratorPassesScreensNotInPassCtrl() throws Exception {
    XMainFrame frame = new XMainFrame();
    // The menu data is built directly. makeMenuBar runs with a fresh getPassMap after each change
    // to userInfo, so each bar reflects the current user.
    frame.menuData = frame.createMenuData();

    XSystem.userInfo = info("", 0);
    XMenuControl.makeMenuBar(frame, frame.menuData, frame.getPassMap());
    // Empty passCtrl and userAdmin 0: the item is disabled.
    assertFalse(frame.getJMenuBar().getMenu(0).getItem(0).isEnabled());

    XSystem.userInfo = info("", 1);
    XMenuControl.makeMenuBar(frame, frame.menuData, frame.getPassMap());
    assertTrue(frame.getJMenuBar().getMenu(0).getItem(0).isEnabled());
  }
}
