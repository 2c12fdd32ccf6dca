/*
 * Tests the XFio file helpers against files in a JUnit temporary folder. Covered are text writing
 * and reading, copy, move and delete, object serialization, data compression, zip archives,
 * properties files, path-name helpers, and a dictionary file of Base64 lines read into a map. Each
 * test builds its paths under the temporary root, which the rule removes after the test, so tests
 * share no files.
 */
package com.pelviren.work;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelviren.bjnet.client.Base64Codec;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Files: read/write/copy/move/delete, serialization, compress, zip, properties, dictionary files.
 */
public class XFioTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileRoundTrips() throws Exception {
        // b exists only between the copy and the move, so once c is made it must be gone.
        String a = tmp.getRoot() + "/a.txt", b = tmp.getRoot() + "/b.txt", c = tmp.getRoot() + "/c.txt";
        XFio.writeNewFile(a, "한글 line1\n");
        XFio.writeFile(a, "line2");
        // writeNewFile writes the first line with its newline, and writeFile appends "line2"
        // directly after it without adding a separator.
        assertEquals("한글 line1\nline2", XFio.readFileToString(a, XFio.UTF8));
        XFio.copyFile(a, b);
        XFio.moveFile(b, c);
        assertFalse(XFio.isFile(b));
        // Index 1 is the second line of c, so the content must have survived both the copy and the
        // move.
        assertEquals("line2", XFio.readFileToStringArray(c, XFio.UTF8)[1]);
        XFio.deleteFile(c);
        assertFalse(XFio.isFile(c));

        HashMap map = new HashMap();
        map.put("k", new int[] { 1, 2 });
        String ser = tmp.getRoot() + "/m.ser";
        XFio.serObjectToFile(map, ser);
        assertArrayEquals(new int[] { 1, 2 }, (int[]) ((HashMap) XFio.serFileToObject(ser)).get("k"));
        assertEquals("v", XFio.serStringToObject(XFio.serObjectToString("v")));
        // An empty serialized string reads back as null rather than failing.
        assertEquals(null, XFio.serStringToObject(""));

        byte[] data = XFio.readFile(a);
        assertArrayEquals(data, XFio.decompressData(XFio.compressData(data)));
        // A one-byte input must also round-trip through compression.
        assertArrayEquals(new byte[] { 7 }, XFio.decompressData(XFio.compressData(new byte[] { 7 })));

        String zip = tmp.getRoot() + "/z.zip";
        OutputStream zos = XFio.openOutZipFile(zip, "one.txt");
        zos.write("first".getBytes());
        // Passing the open stream starts the next entry in the same archive, so closeOutZipFile is
        // called once, for the whole archive.
        zos = XFio.openOutZipFile(zos, "two.txt");
        zos.write("second".getBytes());
        XFio.closeOutZipFile(zos);
        // The test reads the third argument's path after closing the returned stream, so the entry
        // must have been written there by then.
        InputStream in = XFio.openInZipFile(zip, "two.txt", tmp.getRoot() + "/two.txt");
        in.close();
        assertEquals("second", XFio.readFileToString(tmp.getRoot() + "/two.txt", ""));

        String pf = tmp.getRoot() + "/p.properties";
        Properties p = new Properties();
        p.setProperty("host", "localhost");
        XFio.writeProperties(pf, p);
        assertEquals("localhost", XFio.readProperties(pf, null, false).getProperty("host"));

        // path parts, folders below folders, a folder zipped
        assertEquals("c.txt", XFio.getFileName("a/b/c.txt"));
        assertEquals("a/b/", XFio.getFilePath("a/b/c.txt"));
        assertEquals("/a/b/", XFio.getDirName("/a/b/c.txt", true));
        assertArrayEquals(new String[] { "c", "txt" }, XFio.getFileExtNames("a/b/c.txt"));
        // The only dot is in the folder name, so the last name part has no extension and the
        // result is empty.
        assertEquals("", XFio.getFileExtName("a.b/c"));
        // Only the path and base name up to the dot are checked, because the rest of the log name
        // is not fixed.
        assertTrue(XFio.getLogFile("a/b/c.txt", false).startsWith("a/b/c."));
        String mk = tmp.getRoot() + "/mk";
        XFio.makeDir(mk + "/a/b");
        assertTrue(XFio.isPath(mk + "/a/b"));
        XFio.writeNewFile(mk + "/a/s.txt", "s");
        String[] all = XFio.getPathAllFiles(mk);
        Arrays.sort(all);
        // Folders and files are listed relative to mk with "/" separators. The list is sorted
        // first because the order is not asserted.
        assertArrayEquals(new String[] { "a", "a/b", "a/s.txt" }, all);
        // The archive at the zip path is written again from the folder, and its entry names are
        // the relative paths listed above.
        XFio.doZipPathToFile(mk, zip);
        XFio.openInZipFile(zip, "a/s.txt", tmp.getRoot() + "/s.txt").close();
        assertEquals("s", XFio.readFileToString(tmp.getRoot() + "/s.txt", ""));
    }

    @Test
    public void missingZipEntryAndPropertiesFile() throws Exception {
        String zip = tmp.getRoot() + "/z.zip";
        XFio.closeOutZipFile(XFio.openOutZipFile(zip, "one.txt"));
        try {
            XFio.openInZipFile(zip, "none.txt", null);
            // fail throws an AssertionError, which is not an Exception, so the empty catch does
            // not hide a missing throw.
            org.junit.Assert.fail("entry not in the zip");
        } catch (Exception e) {
        }
        // a missing properties file is created from the given defaults only when asked
        String pf = tmp.getRoot() + "/new.properties";
        assertTrue(XFio.readProperties(pf, null, false).isEmpty());
        // With false, a missing file gives empty properties and is not created.
        assertFalse(XFio.isFile(pf));
        Properties def = new Properties();
        def.setProperty("port", "8502");
        XFio.readProperties(pf, def, true);
        assertTrue(XFio.isFile(pf));
    }

    @Test
    public void dictionaryFile() throws Exception {
        // one Base64 line per record: the field list, then the rows
        String f = tmp.getRoot() + "/dict.dat";
        // The first line is the serialized field array and the second line is one row of values in
        // field order.
        XField[] fields = { new XField("code", XField.TYPE_STRING, 10), new XField("qty", XField.TYPE_BQTY, 0) };
        XFio.writeNewFile(f, Base64Codec.encode(XFio.serObjectToByteArray(fields)) + "\n"
                + Base64Codec.encode(XFio.serObjectToByteArray(new Object[] { "A1", new Double(3) })) + "\n");
        HashMap map = XFio.fileToMap(f);
        assertEquals("A1", map.get("11"));
        // The row values are expected under the keys shown, keeping their stored types.
        assertEquals(new Double(3), map.get("12"));
        assertFalse(fields[1].isImageType());
        assertTrue(new XField("item_img", XField.TYPE_BYTE_ARRAY, 0).isImageType());
        // column types of the database that the class does not list map to the nearest one it does
        assertEquals(XField.TYPE_DOUBLE, XField.convertType(java.sql.Types.FLOAT, null, 0));
        // Types that the class does not list must map to the nearest one it does: FLOAT to double,
        // VARBINARY to byte array.
        assertEquals(XField.TYPE_BYTE_ARRAY, XField.convertType(java.sql.Types.VARBINARY, null, 0));
    }
}
