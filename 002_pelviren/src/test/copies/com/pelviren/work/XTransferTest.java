/*
 * Tests XTransfer on a real display: reading text and images from the system clipboard, taking an
 * image value from a desktop file list, and building a TransferHandler that calls a static method
 * named by class and method name. The static drop method records its arguments in the shared field
 * dropped, which the drop test then reads.
 */
package com.pelviren.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.TransferHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Clipboard and drag-drop (needs a display: run under Xvfb).
 */
public class XTransferTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The field is static because the handler calls the static drop method, which has no instance.
     * It holds the last drop result.
     */
    public static Object dropped;

    // called by the transfer handler with (component, transferable, param)
    public static void drop(JLabel c, java.awt.datatransfer.Transferable t, String param) throws Exception {
        dropped = param + ":" + XTransfer.getTransferData(t);
    }

    @Test
    public void clipboardRoundTrip() throws Exception {
        // The text is put on the clipboard through the toolkit directly, so only XTransfer's
        // reading is tested here.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("품목 A1"), null);
        assertEquals("품목 A1", XTransfer.getSystemObject());

        XTransfer.setClipboardImage(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB));
        Object img = XTransfer.getImageValue(null);
        assertTrue(img instanceof Image);
        // With a null argument the image comes from the clipboard, and the 4-pixel width shows it
        // is the image that was set.
        assertEquals(4, ((Image) img).getWidth(null));
    }

    @Test
    public void imageFromFileListAndDrop() throws Exception {
        File f = tmp.newFile("pic.png");
        // A file list gives back the File itself, so the empty file is never decoded as an image.
        assertEquals(f, XTransfer.getImageValue(new FileListSelection(f)));
        // a dropped name that is no file is no image
        assertNull(XTransfer.getImageObject(new StringSelection(tmp.getRoot() + "/none.png")));

        TransferHandler h = XTransfer.getTransferHandler(XTransferTest.class.getName(), "drop", "p");
        // importData must return true and, through drop, record "p:text", the given parameter
        // joined to the dropped text.
        assertTrue(h.importData(new JLabel(), new StringSelection("text")));
        assertEquals("p:text", dropped);
    }

    // a file list as the desktop hands it over
    static class FileListSelection implements java.awt.datatransfer.Transferable {
        private File file;
        FileListSelection(File f) { file = f; }
        public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors() {
            return new java.awt.datatransfer.DataFlavor[] { java.awt.datatransfer.DataFlavor.javaFileListFlavor };
        }
        public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor fl) {
            return fl.equals(java.awt.datatransfer.DataFlavor.javaFileListFlavor);
        }
        /**
         * The same one-file list is returned for any flavor asked, since only the file-list flavor
         * is advertised.
         */
        public Object getTransferData(java.awt.datatransfer.DataFlavor fl) {
            return Arrays.asList(new File[] { file });
        }
    }
}
