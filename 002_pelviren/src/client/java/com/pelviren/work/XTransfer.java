package com.pelviren.work;

import com.pelviren.bjnet.client.ImportTransferHandler;
import com.pelviren.bjnet.client.DragAction;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;

import javax.swing.TransferHandler;

/**
 * Clipboard Copy, Paste, Drag 를 처리하는 작업들
 */

public class XTransfer {

    /**
     * @function 클립보드에서 객체를 가져옴{이미지, 문자, List}
     */
    public static Object getSystemObject() throws Exception {
        // An empty clipboard can give null contents; getTransferData then returns null.
        Transferable trans = getClipboardContents();
        return getTransferData(trans);
    }

    /**
     * @function 클립보드에서 Transferable 객채 가져옴{이미지, 문자, List 를 포함객체}
     */
    private static Transferable getClipboardContents() {
        return Toolkit.getDefaultToolkit().getSystemClipboard().getContents(
                null);
    }

    /**
     * @function 인터페이스 정의 Handler{Drag 소스에서 Drop 한 타겟으로 데이터 옴}을 작동시키자. 실제로
     *           Chill_Funtion 호출시 호출은 호출객체, 객체.메소드. 매개변수 기입
     */

    public static TransferHandler getTransferHandler(Object work, String fun,
            Object param) {
        return new ImportTransferHandler(work, fun, param);
    }

    /**
     * @function DragAction 시작하기 위한
     */

    public static void startDragAction(Component com, Object work, String fun,
            Object param) {
        new DragAction(com, work, fun, param);
    }

    /**
     * @function 클립보드와 Transferable 에서 리턴된 객체에 따른 처리를 하기위한 리턴객체 구분}
     */
    public static Object getTransferData(Transferable trans) throws Exception {

        if (trans == null) {
            return null;
        }
        // Flavors are checked in the order the Transferable lists them, and the first text, file
        // list or image flavor wins, so a source offering text before an image yields the text.
        DataFlavor[] flavors = trans.getTransferDataFlavors();

        for (int i = 0; i < flavors.length; i++) {

            if (flavors[i] != null) {
                // isMimeTypeEqual compares only the MIME type, so any text flavor matches, but the
                // data is always fetched as stringFlavor.
                if (flavors[i].isMimeTypeEqual(DataFlavor.stringFlavor)) {
                    return trans.getTransferData(DataFlavor.stringFlavor);
                } else if (flavors[i]
                        .isMimeTypeEqual(DataFlavor.javaFileListFlavor)) {

                    return trans.getTransferData(DataFlavor.javaFileListFlavor);
                }
                if (flavors[i].isMimeTypeEqual(DataFlavor.imageFlavor)) {
                    return trans.getTransferData(DataFlavor.imageFlavor);
                }
            }
        }
        // Also reached when the flavor array is empty.
        return null;
    }

    /**
     * @function 클립보드로 이미지전송
     */
    public static void setClipboardImage(Object img) throws Exception {
        XTransferImage xImg = new XTransferImage(img);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(xImg,
                null);

    }

    /**
     * @function 이미지 객체 또는 파일명 GET
     */

    public static Object getImageObject(Transferable trans) throws Exception {

        // A null Transferable means the system clipboard is read.
        if (trans == null) {
            trans = getClipboardContents();
        }
        Object img = getTransferData(trans);
        if (img == null)
            return null;
        // File LIst 객체일때 File 객체 변경하고 String 변경
        if (img instanceof List) {
            List v = (List) img;
            // Only the first file of a list is used; an empty list throws
            // IndexOutOfBoundsException.
            File tempfile = (File) v.get(0);
            img = tempfile.toString();

        }
        // File 명일때 File 객체 만들고 파일 여부 판
        if (img instanceof String) {
            // Text from the clipboard and paths from file lists must both name an existing regular
            // file, otherwise null is returned.
            File tempfile = new File(img.toString());
            if (!tempfile.isFile()) {
                return null;
            }

        }
        return img;
    }

    /**
     * @function 이미지 리턴객체가 File 객체{byteArray 와 Image 객체는 그대로}
     */

    public static Object getImageValue(Transferable trans) throws Exception {

        Object img = getImageObject(trans);
        if (img == null)
            return null;
        // A path becomes a File; an Image or byte[] passes through unchanged.
        if (img instanceof String) {
            return new File(img.toString());
        } else if (img instanceof Image || img instanceof byte[]) {
            return img;
        } else {
            return null;
        }
    }
}
