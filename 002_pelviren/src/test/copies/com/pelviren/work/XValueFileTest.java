package com.pelviren.work;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Stored settings: values written by one XValueFile are read back by the next one on the file.
 */
public class XValueFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void storedAndReloaded() throws Exception {
        String f = tmp.getRoot() + "/user.ini";
        // The module name is appended to each key, as in "site.login".
        XValueFile vf = new XValueFile(f, "login");
        vf.setString("site", "서울 본사");
        vf.setInt("locale", 7);
        vf.setByteArray("raw", new byte[] { 1, 2, 3 });
        vf.setObject("list", new String[] { "a", "b" });

        // A new instance on the same file must see every value, so each set is written through.
        XValueFile again = new XValueFile(f, "login");
        assertEquals("서울 본사", again.getString("site", null));
        assertEquals(7, again.getInt("locale", 0));
        assertArrayEquals(new byte[] { 1, 2, 3 }, again.getByteArray("raw", null));
        assertArrayEquals(new String[] { "a", "b" }, (String[]) again.getObject("list", null));
        // strings are stored encoded, not as typed
        assertFalse(XFio.readFileToString(f, XFio.UTF8).contains("site.login=서울"));
    }

    @Test
    public void modulesDefaultsAndBinaryFile() throws Exception {
        String f = tmp.getRoot() + "/sys.dat";
        HashMap def = new HashMap();
        def.put("port.a", "8502");
        XValueFile a = new XValueFile(f, def, "a", true);
        // Turned off so the stored text can be read as typed.
        a.setStringEncode(false);
        // The default key "port.a" carries the module suffix, so only module a sees it.
        assertEquals(8502, a.getInt("port", 0));
        a.setInt("port", 9000);
        // the module suffix keeps instances apart, a '#' key is shared
        XValueFile b = new XValueFile(f, "b", true);
        b.setStringEncode(false);
        // Module b's key differs from a's, so b gets the fallback 0.
        assertEquals(0, b.getInt("port", 0));
        a.setString("#shared", "x");
        // b reads the file only on loadUpdate, so it misses a's write until then.
        b.loadUpdate();
        assertEquals("x", b.getString("#shared", null));
        // a stored value wins over the default; null removes the key
        XValueFile a2 = new XValueFile(f, def, "a", true);
        a2.setStringEncode(false);
        assertEquals(9000, a2.getInt("port", 0));
        a2.setString("port", null);
        assertFalse(new XValueFile(f, "a", true).containsKey("port"));
    }
}
