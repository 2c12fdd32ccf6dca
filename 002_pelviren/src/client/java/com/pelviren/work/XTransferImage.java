/*
 * Wraps a single image as a Transferable that offers only the image flavor, so it can be placed on
 * the system clipboard. The constructor turns one of several input types into an Image, and
 * getTransferData hands that Image back on request.
 */
package com.pelviren.work;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.ImageIcon;

/**
 * <p>
 * Title: XTransferImage
 * </p>
 * <p>
 * Description: Clipboard
 * </p>
 */
public class XTransferImage implements Transferable {
    private Image image;

    // 데이터가 지닐수 있 는 FLAVOR
    public DataFlavor[] getTransferDataFlavors() {
        return (new DataFlavor[] { DataFlavor.imageFlavor });
    }

    /**
     * Accepts image bytes, an ImageIcon, an image file name or an Image. Null or any other type
     * leaves image null, and null is then what getTransferData returns.
     */
    public XTransferImage(Object obj) {
        image = null;
        if (obj == null) {
            image = null;
        } else if (obj instanceof byte[]) {
            image = (new ImageIcon((byte[]) obj)).getImage();
        } else if (obj instanceof ImageIcon) {
            image = ((ImageIcon) obj).getImage();
        } else if (obj instanceof String) {
            image = (new ImageIcon((String) obj)).getImage();
        } else if (obj instanceof Image) {
            image = (Image) obj;
        }
    }

    public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException {
        // Only the image flavor is served; any other flavor throws, as the Transferable contract
        // expects.
        if (DataFlavor.imageFlavor.equals(flavor)) {
            return image;
        } else {
            throw new UnsupportedFlavorException(flavor);
        }
    }

    // flavor 이 image 인지 알려줌
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        if (DataFlavor.imageFlavor.equals(flavor)) {
            return true;
        }
        return false;
    }

}
