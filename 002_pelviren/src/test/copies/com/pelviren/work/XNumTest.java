package com.pelviren.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * U1 numbers: formatting by business type, parsing, formulas.
 */
public class XNumTest {

    @Test
    public void formatsParsesAndComputes() throws Exception {
        XNum xn = new XNum();
        assertEquals("1235", xn.format(new XField("amt", XField.TYPE_BMNY, 0), 1234.5));
        assertEquals("12.35", xn.format(new XField("pri", XField.TYPE_BPRI, 0), 12.345));
        assertEquals(-1234.5, XNum.parseDouble(" -1,234.50 "), 0);
        assertEquals(17.5, XNum.getCompute("(2+3)*4-10/4", null), 0);
        assertEquals("1234.5", XNum.format(1234.5));
    }

    @Test
    public void formulaRules() throws Exception {
        // operators bind left to right inside a level, * / % before + -
        assertEquals(-7, XNum.getCompute("-1-2*3", null), 0);
        assertEquals(1, XNum.getCompute("((7%3))", null), 0);
        // the first formula with a nonzero result wins
        assertEquals(5, XNum.getCompute("2-2;5;6", null), 0);
        // a division by zero counts as a multiplication
        assertEquals(0, XNum.getCompute("4/0", null), 0);
        try {
            XNum.getCompute("(1+2", null);
            fail("unbalanced brackets");
        } catch (Exception e) {
        }
        try {
            XNum.getCompute("1+a", null);
            fail("letter in a formula");
        } catch (Exception e) {
        }
    }

    @Test
    public void roundsHalfUp() throws Exception {
        assertEquals("3", XNum.format(2.5, 0));
        assertEquals("-1.24", XNum.format(-1.235, 2));
        assertEquals("1.23", XNum.format(1.2349, 2));
    }
}
