package com.pelviren.client.gui;

import com.pelviren.java.XDialog;

import java.awt.Frame;

/**
 * Dialog for the field settings of a list; FieldNameRenderer shows its fields by their language names.
 */
public class XDlgFieldCfg extends XDialog {

  public XDlgFieldCfg(Frame parent) throws Exception {
    super(parent, null);
  }
}
