package com.pelviren.client.system;

import static org.junit.Assert.*;

import com.pelviren.client.XSystem;
import com.pelviren.client.menu.XMenuControl;

import java.util.HashMap;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;

/**
 * C3: behind the licence, the main window opens with the reply map of a
 * successful login; its menu opens the permitted screen.
 */
public class XMainFrameTest {

  private static final String AP_CANCEL = "com.pelviren.e3010001.client.edit.ApCancel";

  @Test
  public void mainWindowOpensItsMenuStatusBarAndAScreen() throws Exception {
    HashMap info = new HashMap();
    info.put("userId", "test0001");
    info.put("userName", "Tester");
    info.put("cusSys", XMenuControl.systemDefault);
    info.put("passCtrl", AP_CANCEL);
    XSystem.setUserInfo(info);

    XMainFrame frame = new XMainFrame();
    frame.exeOpenXWork();
    try {
      assertTrue(frame.isVisible());
      assertSame(frame, XSystem.mainFrame);
      assertEquals("Tester", frame.statusMain.getLabel("user").getText());

      JMenu work = frame.getJMenuBar().getMenu(0);
      JMenuItem item = work.getItem(0);
      assertEquals(AP_CANCEL, XMenuControl.getItemString(item, "class_id"));
      assertTrue(item.isEnabled());

      frame.doWorkItem(XMenuControl.getItemString(item, "class_id"));
      JInternalFrame[] screens = XSystem.mainDesk.getAllFrames();
      assertEquals(1, screens.length);
      assertEquals(AP_CANCEL, screens[0].getClass().getName());
      assertTrue(screens[0].isVisible());
    } finally {
      frame.dispose();
    }
  }
}
