/*
 * A Transferable that offers one image under DataFlavor.imageFlavor, used by
 * XTransfer.setClipboardImage. The constructor turns byte data, an ImageIcon, a String file name
 * or an Image into one Image. Any other type, or null, leaves the image null.
 */
package com.pelviren.work;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.ImageIcon;


public class XTransferImage implements Transferable {
  private Image image = null;

  public DataFlavor[] getTransferDataFlavors() {
    // A new array is built on each call, so callers cannot change a shared one.
    DataFlavor[] flavors = {
        DataFlavor.imageFlavor};
    return flavors;
  }

  public XTransferImage(Object image) {
    if (image == null) {
      this.image = null;
    }
    else if (image instanceof byte[]) {
      // ImageIcon decodes the raw bytes into an Image.
      this.image = (new ImageIcon( (byte[]) image)).getImage();
    }
    else if (image instanceof ImageIcon) {
      this.image = ( (ImageIcon) image).getImage();
    }
    else if (image instanceof String) {
      // The String is handed to ImageIcon as a file name.
      this.image = (new ImageIcon( (String) image)).getImage();
    }
    else if (image instanceof Image) {
      this.image = (Image) image;
    }
  }

  public Object getTransferData(DataFlavor flavor) throws
      UnsupportedFlavorException {
    // Any flavor other than imageFlavor throws; the image returned can be null if the constructor
    // got an unsupported type.
    if (DataFlavor.imageFlavor.equals(flavor)) {
      return image;
    }
    else {
      throw new UnsupportedFlavorException(flavor);
    }
  }

  public boolean isDataFlavorSupported(final DataFlavor flavor) {
    if (DataFlavor.imageFlavor.equals(flavor)) {
      return true;
    }
    return false;
  }
}
