package com.pelviren.client.system;

import com.pelviren.client.XMessage;
import com.pelviren.client.XSystem;
import com.pelviren.client.gui.XStatusMain;
import com.pelviren.client.menu.XMenuControl;
import com.pelviren.java.XMainJFrame;
import com.pelviren.work.XLet;
import com.pelviren.work.XRowSet;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The main window: the menu bar built from the menu rows with the user's
 * permissions, the status bar, and the screens opened from the menu.
 */
public class XMainFrame extends XMainJFrame implements ActionListener {

  /** the menu rows of the window */
  public XRowSet menuData = null;

  /** the user's permissions: class id -> systems (see XMenuControl.isPass) */
  public HashMap passMap = null;

  /** the status bar */
  public XStatusMain statusMain = null;

  /** the menu shown as a tree (changeTreeMenuView) */
  private JScrollPane treeMenu = null;

  public XMainFrame() throws Exception {
    setDefaultCloseOperation(EXIT_ON_CLOSE);
  }

  /**
   * Opens the main window; the login frame calls it after a successful login,
   * when XSystem holds the user's information.
   */
  public void exeOpenXWork() throws Exception {
    XSystem.mainFrame = this;
    setTitle(XLet.add(XSystem.projectFrameTitle, " ", XSystem.getProjectVersion()));
    menuData = createMenuData();
    XSystem.rsMenu = menuData;
    passMap = getPassMap();
    XMenuControl.makeMenuBar(this, menuData, passMap);
    XSystem.mainDesk = new XSystem.XDesk();
    getContentPane().add(XSystem.mainDesk, BorderLayout.CENTER);
    statusMain = new XStatusMain();
    getContentPane().add(statusMain, BorderLayout.SOUTH);
    setSize(1000, 700);
    setLocationRelativeTo(null);
    setVisible(true);
  }

  /**
   * The menu rows: the project's screens (system B, base) inserted into the
   * work menu.
   */
  public XRowSet createMenuData() throws Exception {
    XRowSet menu = XMenuControl.createRsMenu();
    XMenuControl.add0(menu, "W", "Work", "work", "");

    XRowSet screens = XMenuControl.createRsMenu();
    XMenuControl.add2(screens, 1, "B", "A", "AP Cancel", "com.pelviren.e3010001.client.edit.ApCancel", 0, "");
    return XSystemData.insertMenuData(menu, screens, "work", true);
  }

  /**
   * The user's permissions from the login reply: every class id of the menu
   * for an administrator, else the class ids listed in passCtrl; the login
   * entry makes the other items shown disabled, not hidden.
   */
  public HashMap getPassMap() throws Exception {
    HashMap hm = new HashMap();
    String[] ids = XSystem.isUserAdmin() ? menuData.getStringArray("class_id")
        : XLet.getString(XSystem.userInfo.get("passCtrl")).split(",");
    for (int i = 0; i < ids.length; i++) {
      if (ids[i].trim().length() > 0) hm.put(ids[i].trim(), null);
    }
    hm.put("login", "");
    return hm;
  }

  /**
   * The class id of the help item, enabled only when the link help is set;
   * this window has no help item.
   */
  public String getHelpMenuId() throws Exception {
    return null;
  }

  /**
   * A menu item was chosen: opens its class id.
   */
  public void actionPerformed(ActionEvent e) {
    try {
      JMenuItem mi = (JMenuItem) e.getSource();
      if (mi instanceof JMenu) return;
      doWorkItem(XMenuControl.getItemString(mi, "class_id"));
    }
    catch (Exception ex) {
      XLet.debugEvent(ex);
      Throwable t = ex instanceof InvocationTargetException
          ? ((InvocationTargetException) ex).getTargetException() : ex;
      try {
        XMessage.getSelf().err(XLet.getString(t.getMessage()), "");
      } catch (Exception ignore) {}
    }
  }

  public void doWorkItem(String itemId) throws Exception {
    doWorkItem(itemId, new HashMap());
  }

  /**
   * Opens the screen of a class id: a new instance starts its work with
   * dataMap (the screen puts itself on the work area XSystem.mainDesk).
   */
  public void doWorkItem(String itemId, HashMap dataMap) throws Exception {
    Object work = XLet.loadClass(itemId).newInstance();
    XLet.doClassMethod(work, "doWorkInit", dataMap);
  }

  /**
   * Opens the screen of a class id on the record dataTxt.
   */
  public void doWorkItem(String itemId, String dataTxt) throws Exception {
    HashMap dataMap = new HashMap();
    dataMap.put("link_no", dataTxt);
    doWorkItem(itemId, dataMap);
  }

  /**
   * Shows or hides the menu as a tree at the left of the window; a double
   * click on an item chooses it.
   */
  public void changeTreeMenuView() throws Exception {
    if (treeMenu != null) {
      getContentPane().remove(treeMenu);
      treeMenu = null;
    } else {
      DefaultMutableTreeNode root = new DefaultMutableTreeNode(getTitle());
      addTreeNodes(root, getJMenuBar().getSubElements());
      final JTree tree = new JTree(root);
      tree.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent ev) {
          if (ev.getClickCount() < 2 || tree.getSelectionPath() == null) return;
          Object item = ((DefaultMutableTreeNode) tree.getSelectionPath()
              .getLastPathComponent()).getUserObject();
          if (item instanceof JMenuItem && !(item instanceof JMenu)
              && ((JMenuItem) item).isEnabled()) ((JMenuItem) item).doClick();
        }
      });
      treeMenu = new JScrollPane(tree);
      getContentPane().add(treeMenu, BorderLayout.WEST);
    }
    getContentPane().validate();
    repaint();
  }

  private void addTreeNodes(DefaultMutableTreeNode node, MenuElement[] items) {
    for (int i = 0; i < items.length; i++) {
      if (!(items[i] instanceof JMenuItem)) {
        addTreeNodes(node, items[i].getSubElements());
        continue;
      }
      final JMenuItem mi = (JMenuItem) items[i];
      DefaultMutableTreeNode child = new DefaultMutableTreeNode(mi) {
        public String toString() { return mi.getText(); }
      };
      node.add(child);
      addTreeNodes(child, mi.getSubElements());
    }
  }
}
