package com.pelviren.client.gui;

import com.pelviren.client.XSystem;
import com.pelviren.client.edit.XETextArea;
import com.pelviren.java.XDialog;

/**
 * A text dialog (not modal): shows a text, in viewer mode read only (e.g. a log as it grows).
 */
public class XDlgTextArea extends XDialog {
  public static XDlgTextArea self = null;

  private XETextArea textArea = null;

  private XDlgTextArea() throws Exception {
    super(XSystem.mainFrame, "");
    textArea = new XETextArea(null, 90, 25);
    xlay.addCom(textArea, 0, 0);
    viewPack();
  }

  public static XDlgTextArea doWork(String text) throws Exception {
    if (self == null) {
      self = new XDlgTextArea();
    }
    self.textArea.setText(text);
    self.setVisible(true);
    return self;
  }

  public void setViewerMode(boolean isViewer) {
    textArea.getTextArea().setEditable(!isViewer);
  }

  public XETextArea getTextArea() {
    return textArea;
  }
}
