/*
 * Lets the user pick a font from three lists (installed font families, four styles and fixed
 * sizes), with a label that shows a sample text. doWork builds the dialog, shows it modally and,
 * once it is hidden, returns the sample label's font if OK was pressed. showSample rebuilds that
 * font from the current list selections, so the returned font is the one the sample last showed.
 */
package com.pelviren.client.gui;

import com.pelviren.client.XTool;
import com.pelviren.java.XButton;
import com.pelviren.java.XDialog;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.JLabel;

/**
 * Font chooser: lists of the font families, styles and sizes, each with a label showing its choice,
 * and a sample in the chosen font.
 */
public class XDlgFont extends XDialog {
  private static final String[] STYLES = {"Plain", "Bold", "Italic", "Bold Italic"};
  private static final String[] SIZES = {"8", "9", "10", "11", "12", "14", "16", "18", "20", "24", "28", "36", "48", "72"};

  public XDlgFont$NwList fontList = null;
  public XDlgFont$NwList styleList = null;
  public XDlgFont$NwList sizeList = null;
  public JLabel sample = new JLabel();
  private boolean ok = false;

  private XDlgFont(Frame parent, Font font) throws Exception {
    super(parent, null);

    fontList  = new XDlgFont$NwList(this, GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    styleList = new XDlgFont$NwList(this, STYLES);
    sizeList  = new XDlgFont$NwList(this, SIZES);
    fontList.setSize(260, 295);
    styleList.setSize(90, 295);
    sizeList.setSize(50, 295);

    xlay.addComLocation(fontList, 10, 10, true);
    xlay.addComLocation(styleList, 280, 10, true);
    xlay.addComLocation(sizeList, 380, 10, true);

    sample.setForeground(Color.black);
    sample.setText("AaBbYyZz 0123");
    sample.setSize(420, 40);
    xlay.addComLocation(sample, 10, 315, true);

    XButton okButton = XTool.getButton(null, XLang.cls("OK"), null, this, "exeOk", null);
    XButton cancelButton = XTool.getButton(null, XLang.cls("Cancel"), null, this, "setVisible", XLet.Boolean(false));
    okButton.setSize(90, 24);
    cancelButton.setSize(90, 24);
    xlay.addComLocation(okButton, 240, 365, true);
    xlay.addComLocation(cancelButton, 340, 365, true);

    // With no starting font, the sample label's own font sets the three starting selections.
    if (font == null) font = sample.getFont();
    fontList.setSelectedItem(font.getFamily());
    // STYLES is in the order of Font's style values (PLAIN 0, BOLD 1, ITALIC 2, BOLD|ITALIC 3), so
    // the style value is used directly as the index.
    styleList.setSelectedItem(STYLES[font.getStyle()]);
    sizeList.setSelectedItem(String.valueOf(font.getSize()));
  }

  /**
   * Shows the sample in the font chosen in the three lists.
   */
  public void showSample() {
    // A list with no selection reports -1, which is clamped to 0 so the style becomes plain.
    int style = Math.max(0, styleList.list.getSelectedIndex());
    // 12 is passed as the fallback size when the selected size cannot be read.
    sample.setFont(new Font(fontList.getSelectedValue(), style, XLet.getInt(sizeList.getSelectedValue(), 12)));
  }

  public void exeOk() {
    ok = true;
    setVisible(false);
  }

  /**
   * @return the chosen font, or null when cancelled
   */
  public static Font doWork(Frame parent, Font font) throws Exception {
    XDlgFont dlg = new XDlgFont(parent, font);
    dlg.setModal(true);
    dlg.setResizable(false);
    dlg.viewPack();
    XTool.setMainFrameCenter(dlg);
    // The dialog is modal, so this call returns only after exeOk or Cancel hides it.
    dlg.setVisible(true);
    // ok stays false on Cancel or when the window is closed, so the result is null; it is read
    // before dispose.
    Font result = dlg.ok ? dlg.sample.getFont() : null;
    dlg.dispose();
    return result;
  }
}
