/*
 * Keeps one shared modal list of saved phrases for text components. The list is stored in
 * XSystem.userParam under "dict." plus the dictionary name, as lines joined by "\n". doWork
 * records the target component and its selection range before showing the dialog. exeOk writes the
 * chosen entry over that range, while exeAdd and exeDelete change the list and rewrite the whole
 * stored value. userParam must already exist, as set by XSystem.setUserInfo.
 */
package com.pelviren.client.gui;

import com.pelviren.client.XEvent;
import com.pelviren.client.XLayout;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.java.XDialog;
import com.pelviren.java.XScrollPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.text.JTextComponent;

/**
 * Dictionary of often typed texts, kept in the user parameters one entry a line.
 * The chosen entry replaces the selection (indexStart to indexEnd) of the text field;
 * the selection can also be added to the dictionary.
 */
public class XDlgDict extends XDialog {
  private static XDlgDict instance = null;

  public JTextComponent text = null;
  public int indexStart = -1;
  public int indexEnd = -1;

  private String dictName = "";
  public DefaultListModel entries = new DefaultListModel();
  public JList list = new JList(entries);

  public XDlgDict() throws Exception {
    super(XSystem.mainFrame, null);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // A double click or Enter picks the entry, the same as the OK button.
    list.addMouseListener(XEvent.getMouseClicked(this, "exeOk", null, 2));
    list.addKeyListener(XEvent.getKeyPressed(this, "exeOk", null, KeyEvent.VK_ENTER));

    XScrollPane scroll = new XScrollPane(list);
    XLayout.setSize(scroll, XLayout.CHAR_WIDTH * 30, XLayout.CHAR_HEIGHT * 10);

    JPanel buttons = new JPanel(new FlowLayout());
    buttons.add(XTool.getButton(null, "OK", null, this, "exeOk", null));
    buttons.add(XTool.getButton(null, "+", null, this, "exeAdd", null));
    buttons.add(XTool.getButton(null, "-", null, this, "exeDelete", null));

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(scroll, BorderLayout.CENTER);
    panel.add(buttons, BorderLayout.SOUTH);
    panel.setSize(panel.getPreferredSize());

    xlay.setInit(5, 5, 5, 5);
    xlay.addCom(panel, 0, 0);
    // Being modal, setVisible(true) in doWork blocks until the dialog is hidden.
    setModal(true);
    viewPack();
  }

  /**
   * Takes the dictionary of the given name and reads its entries.
   */
  public void newClassInitParam(String name) throws Exception {
    dictName = name;
    entries.clear();
    // Empty lines are skipped, so "a\n\nb" loads two entries.
    String[] array = XSystem.userParam.getString(paramKey(), "").split("\n");
    for (int i = 0; i < array.length; i++) {
      if (array[i].length() > 0) entries.addElement(array[i]);
    }
  }

  private String paramKey() {
    // Example: the dictionary "memo" is stored under "dict.memo".
    return "dict." + dictName;
  }

  private void save() throws Exception {
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < entries.size(); i++) {
      if (buffer.length() > 0) buffer.append("\n");
      buffer.append(entries.get(i));
    }
    XSystem.userParam.setString(paramKey(), buffer.toString());
  }

  public void setVisible(boolean b) {
    if (b && text != null) setLocationRelativeTo(text);
    super.setVisible(b);
  }

  /**
   * Puts the chosen entry in place of the selection of the text field.
   */
  public void exeOk() throws Exception {
    Object entry = list.getSelectedValue();
    if (entry == null) return;
    setVisible(false);
    // The saved range is selected again before replacing, so the entry lands where the selection
    // was when doWork ran; an empty range inserts at that position.
    text.select(indexStart, indexEnd);
    text.replaceSelection(entry.toString());
    text.requestFocus();
  }

  /**
   * Adds the selection of the text field (or all its text) to the dictionary.
   */
  public void exeAdd() throws Exception {
    String entry = text.getDocument().getText(indexStart, indexEnd - indexStart);
    // A blank selection falls back to the whole text; e.g. selecting only spaces in "hello world"
    // adds "hello world".
    if (entry.trim().length() < 1) entry = text.getDocument().getText(0, text.getDocument().getLength());
    entry = entry.trim();
    // Blank entries, and entries that duplicate an existing one after trimming, are ignored and
    // nothing is saved.
    if (entry.length() < 1 || entries.contains(entry)) return;
    entries.addElement(entry);
    save();
  }

  public void exeDelete() throws Exception {
    int index = list.getSelectedIndex();
    if (index < 0) return;
    entries.remove(index);
    save();
  }

  public static void doWork(JTextComponent text) throws Exception {
    // Built once and reused by every later call. Only this first call loads the dictionary, so
    // later calls keep the current entries.
    if (instance == null) {
      instance = new XDlgDict();
      instance.newClassInitParam("");
    }
    instance.text = text;
    instance.indexStart = text.getSelectionStart();
    instance.indexEnd   = text.getSelectionEnd();
    instance.setVisible(true);
  }
}
