/*
 * Static helpers around the AWT clipboard and Swing data transfer. getTransferData returns the
 * first string, file-list or image payload, in the order the Transferable lists its flavors.
 * getImageObject narrows that result, turning a file list into its first file's path and dropping
 * text that names no existing file. getImageValue then keeps only a File, an Image or a byte
 * array. setClipboardImage wraps an image in XTransferImage and puts it on the system clipboard.
 */
package com.pelviren.work;

import com.pelviren.bjnet.client.DragAction;
import com.pelviren.bjnet.client.ImportTransferHandler;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;

import javax.swing.TransferHandler;

public class XTransfer {

  public static Object getSystemObject() throws Exception {
    Transferable transferable = getClipboardContents();
    return getTransferData(transferable);
  }

  private static Transferable getClipboardContents() {
    Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
    return clip.getContents(null);
  }

  public static TransferHandler getTransferHandler(Object work, String fun,
      Object param) {
    return new ImportTransferHandler(work, fun, param);
  }

  public static void startDragAction(Component component, Object work,
                                     String fun, Object param) {
    new DragAction(component, work, fun, param);
  }

  public static Object getTransferData(Transferable trans) throws Exception {

    // An empty clipboard gives no contents, and this returns null.
    if (trans == null) {
      return null;
    }
    DataFlavor[] dataflavor = trans.getTransferDataFlavors();
    // The provider's flavor order decides the result, so an image listed before text is returned
    // even when text is also available.
    for (int i = 0; i < dataflavor.length; i++) {
      if (dataflavor[i] == null) {
        continue;
      }
      if (dataflavor[i].isMimeTypeEqual(DataFlavor.
                                        stringFlavor)) {
        return trans.getTransferData(DataFlavor.stringFlavor);
      }
      if (dataflavor[i].isMimeTypeEqual(DataFlavor.
                                        javaFileListFlavor)) {
        return trans.getTransferData(DataFlavor.javaFileListFlavor);
      }
      if (dataflavor[i].isMimeTypeEqual(DataFlavor.
                                        imageFlavor)) {
        return trans.getTransferData(DataFlavor.imageFlavor);
      }
    }
    return null;
  }

  public static void setClipboardImage(Object image) throws Exception {
    XTransferImage trans = new XTransferImage(image);
    Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
    // The owner is null, so no notice comes back when another program replaces the contents.
    clip.setContents(trans, null);
  }

  public static Object getImageObject(Transferable trans) throws Exception {
    if (trans == null) {
      trans = getClipboardContents();
    }
    Object o = getTransferData(trans);
    if (o == null) {
      return null;
    }
    if (o instanceof List) {
      // An empty file list makes get(0) throw IndexOutOfBoundsException.
      File file = (File) ( (List) o).get(0);
      o = file.toString();
    }
    if (o instanceof String) {
      // Copied text that is not a path to an existing file yields null, so plain text is not taken
      // as an image.
      if (!new File(o.toString()).isFile()) {
        return null;
      }
    }
    return o;
  }

  public static Object getImageValue(Transferable trans) throws Exception {
    Object o = getImageObject(trans);
    if (o == null) {
      return null;
    }
    if (o instanceof String) {
      return new File(o.toString());
    }
    if (o instanceof Image || o instanceof byte[]) {
      return o;
    }
    return null;
  }

}
