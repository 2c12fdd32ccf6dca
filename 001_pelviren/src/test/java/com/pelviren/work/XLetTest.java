/*
 * Unit tests that fix the expected behaviour of the XLet helpers and the small classes used with
 * them: splitting, padding, key strings of the form {key=value}, line breaking by display width,
 * reflective calls, XProperties loading and timers. The static join and tick methods are the
 * targets that XLet.doClassMethod, XMethod and XTimer reach by class name and method name. calls
 * is the counter that tick raises, so each timer check sets it to zero first.
 */
package com.pelviren.work;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Timer;

import org.junit.Test;

/**
 * Strings and arrays: XLet, XString, XHashMap, XProperties, XMethod, XTimer.
 */
public class XLetTest {

    /**
     * Counter shared by every timed call to tick; the timer checks set it to zero before they
     * start the timer they measure.
     */
    public static int calls;

    /**
     * Target of the reflective calls: "a" and 7 give "a7", and a null first argument gives "null7"
     * through string concatenation.
     */
    public static String join(String a, Integer b) {
        return a + b;
    }

    public static void tick() {
        calls++;
    }

    @Test
    public void stringsKeysArraysAndCalls() throws Exception {
        assertArrayEquals(new String[] { "a", "b", "c" }, XLet.split("a|b|c", "|"));
        assertEquals("x-y-x", XLet.replace("x.y.x", ".", "-"));
        assertEquals("a, b", XLet.getArrayJoin(new String[] { "a", "b" }, ", "));
        assertEquals("1,2,3", XLet.getArrayJoin(new int[] { 1, 2, 3 }));
        assertEquals("1,2", XLet.getArrayJoin(new byte[] { 1, 2 }));
        assertEquals("O''Brien", XLet.getStringSql("O'Brien"));
        assertEquals("007", XLet.getFixLeft(7, 3));
        assertEquals("007.5", XLet.getFixLeft(7.5, 5));
        assertEquals("b", XLet.getAttr("a b c", 1));
        assertFalse(XLet.isFindId("abc,def", "bc"));
        assertTrue(XLet.isFindId("abc,def", "def"));
        assertEquals("a=1,b=2", XLet.mapToString(new HashMap(XLet.kMap("{b=2}{a=1}")), ","));
        // With width 10 the break is expected after "hello world ", so the space stays at the end
        // of the first line.
        assertEquals("hello world \nagain", XLet.splitMessage("hello world again", 10, "\n"));
        // display width: a CJK character counts 2, ASCII 1
        assertEquals(3, XLet.getCharLen("中a"));
        assertEquals("a中", XLet.leftC("a中文", 3));
        // Width 4 worked through: a(1)+b(1)+中(2) fills the first line, 文 ends at the newline, and
        // "xy" follows.
        assertArrayEquals(new String[] { "ab中", "文", "xy" }, XLet.getStringArray("ab中文\nxy", 4));
        // ID check digits: true means the number is wrong
        assertFalse(XLet.isCheckTWIDErr("A123456789", true));
        assertTrue(XLet.isCheckTWIDErr("A123456788", false));
        assertFalse(XLet.isCheckTWUCErr("04595257", true));
        assertTrue(XLet.isCheckTWUCErr("04595258", false));
        // Expected result is a flat host, port list; the second host has no port, so it takes the
        // default 80.
        assertArrayEquals(new String[] { "127.0.0.1", "8502", "127.0.0.2", "80" },
                XLet.getParseIP("127.0.0.1:8502,127.0.0.2", 80));
        assertTrue(XLet.isEMailStyle("a@b.com"));
        assertTrue(XLet.isSysListNo("AP20240101-00001", "AP"));
        // Only the length and the character set can be checked, because the password is random.
        assertTrue(XLet.getPassword(8, 1).matches("[0-9A-Z]{8}"));

        String k = XLet.kWrite("{port=8502}", "host", "localhost");
        assertEquals("{port=8502}{host=localhost}", k);
        assertEquals(8502, XLet.kRead(k, "port", 0));
        assertEquals("localhost", XLet.kMap(k).get("host"));
        assertEquals("{host=localhost}", XLet.kDelete(k, "port"));

        String[] arr = XLet.addArray(new String[] { "a" }, "b");
        assertEquals(1, XLet.inArray(arr, "b"));
        assertEquals(12, XLet.getInt("12"));
        assertEquals(1.5, XLet.getDouble("x", 1.5), 0);
        assertTrue(XLet.getBoolean("true", false) && XLet.getBoolean("1", false));
        // Expects false for "false" and "0" even with a true default; an empty string gives false
        // here only because the default passed is false.
        assertFalse(XLet.getBoolean("false", true) || XLet.getBoolean("0", true) || XLet.getBoolean("", false));
        XHashMap hm = new XHashMap(XLet.kMap("{on=TRUE}{off=0}"));
        assertTrue(hm.getBoolean("on") && !hm.is("off"));

        assertEquals("a7", XLet.doClassMethod(XLetTest.class.getName(), "join", new Object[] { "a", Integer.valueOf(7) }));
        assertEquals("null7", XLet.doClassMethod(XLetTest.class.getName(), "join", new Object[] { null, Integer.valueOf(7) }));
        // The expected result stays "null7" when a Class object comes before the null argument.
        assertEquals("null7", XLet.doClassMethod(XLetTest.class.getName(), "join", new Object[] { String.class, null, Integer.valueOf(7) }));
        assertEquals("ok", new XMethod(new XString("o"), "add", "k").exec().toString());
        assertEquals("ab12.5", new XString("a").add('b').add(12.5).toString());
    }

    @Test(timeout = 10000)
    public void fullWidthLineAtWidthOne() throws Exception {
        // The timeout turns a split that stops advancing into a failure; a wide character at width
        // 1 is expected to get a line of its own.
        assertArrayEquals(new String[] { "中", "a" }, XLet.getStringArray("中a", 1));
    }

    @Test
    public void keyStringRules() throws Exception {
        // a key is found at its own start only, values are trimmed, braces in a value are dropped
        String k = XLet.kWrite("{xport=1}", "port", " {2} ");
        // Expects port to be appended although xport contains "port", the spaces trimmed and the
        // braces in the value dropped.
        assertEquals("{xport=1}{port=2}", k);
        assertEquals(1, XLet.kRead(k, "xport", 0));
        assertEquals("d", XLet.kRead(k, "none", "d"));
        // kRead2 reads the semicolon form "a=1;b=2", and the type of the default decides the type
        // returned.
        assertEquals("2", XLet.kRead2("a=1;b=2", "b", "-"));
        assertEquals(1, XLet.kRead2("a=1;b=2", "a", 0));
        assertEquals("{xport=1}{port=3}", XLet.kWrite(k, "port", 3));
        // The keys of the second string replace a=0 and add b=2.
        assertEquals("{a=1}{b=2}", XLet.kInsert("{a=0}", "{a=1}{b=2}"));
        assertTrue(XLet.isKStyle(k));
        assertNull(XLet.kMap("no keys"));
    }

    @Test
    public void reflectionErrors() throws Exception {
        try {
            XLet.doClassMethod(XLetTest.class.getName(), "nothing", null);
            fail("no such method");
        } catch (NoSuchMethodException e) {
        }
        // With the trailing true, a missing method gives null instead of NoSuchMethodException.
        assertNull(XLet.doClassMethod(XLetTest.class.getName(), "nothing", null, true));
        try {
            new XHashMap().get("missing", true);
            fail("missing key");
        } catch (Exception e) {
        }
    }

    @Test
    public void propertiesAndTimers() throws Exception {
        XProperties p = new XProperties();
        // Expects the comment and the line without '=' to be skipped, the value trimmed, and the
        // name found without regard to case.
        p.load(new ByteArrayInputStream("# note\nHost = db1\nbad line\n".getBytes()), "UTF-8");
        assertEquals("db1", p.getProperty("HOST"));
        assertEquals(1, p.size());

        calls = 0;
        // The timer from delay 10 is expected to run tick exactly once within 300 ms.
        Timer t = XLet.doClassMethod(XLetTest.class.getName(), "tick", null, 10);
        Thread.sleep(300);
        t.cancel();
        assertEquals(1, calls);

        XTimer xt = new XTimer(1, 1);
        xt.addScanAction(XLetTest.class.getName(), "tick", null);
        calls = 0;
        int threads = Thread.activeCount();
        xt.start();
        xt.start();
        Thread.sleep(1500);
        xt.stop();
        assertTrue(calls >= 1);
        assertFalse(xt.isWorking());
        Thread.sleep(200);
        assertTrue(Thread.activeCount() <= threads);
    }
}
