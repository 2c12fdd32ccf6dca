/*
 * DefaultListSelectionModel subclass whose three overridden methods only delegate to the
 * superclass, so selection behaves exactly as in Swing's default model.
 */
package com.pelviren.java;

import javax.swing.DefaultListSelectionModel;

public class XDefaultListSelectionModel extends DefaultListSelectionModel {

  public XDefaultListSelectionModel() {
    super();
  }

  public void clearSelection() {
    super.clearSelection();
  }

  public void removeSelectionInterval(int index0, int index1) {
    super.removeSelectionInterval(index0, index1);
  }

  public void setSelectionInterval(int index0, int index1) {
    super.setSelectionInterval(index0, index1);
  }
}
