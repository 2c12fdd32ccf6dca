package com.pelviren.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Numbers: formatting by business type, parsing, formulas.
 */
public class XNumTest {

    @Test
    public void formatsParsesAndComputes() throws Exception {
        XNum xn = new XNum();
        // Money rounds half up to whole units, so 1234.5 becomes 1,235.
        assertEquals("1,235", xn.format(new XField("amt", XField.TYPE_BMNY, 0), 1234.5));
        assertEquals("12.35", xn.format(new XField("pri", XField.TYPE_BPRI, 0), 12.345));
        assertEquals("1,234,568", xn.formatMny(1234567.89));
        assertEquals("#,##0.00 0", xn.getFormat(XNum.BQTY, 2, true) + " " + xn.getFormat(XNum.BQTY, 0, false));
        // sign sections, account values with the negative suffix
        assertEquals("+5 -5 +12.5", xn.formatQty(5, "+", "-") + " " + xn.formatQty(-5, "+", "-") + " " + xn.formatNum(12.5, "+", "-"));
        assertEquals("+#,##0.##;-#,##0.##", xn.getFormat(XNum.BPRI, "+", "-"));
        // Negatives carry a trailing minus, and zero prints as a bare 0.
        assertEquals("1,235 20- 0", xn.formatAcc(1234.5) + " " + xn.formatAcc(-20) + " " + xn.formatAcc(0.0));
        // style keys: decimals and format of each business type
        XNum styled = new XNum("{mny_decimal=2}{mny_format=#,##0.00}");
        styled.setFormatStyle("{qty_decimal=1}{qty_format=#,##0.0}");
        assertEquals("1,234.57 1.5", styled.formatMny(1234.567) + " " + styled.formatQty(1.5));
        assertEquals("qty", XNum.getFormatStyleKey(XNum.BQTY));
        // file numbers, carries
        assertEquals("nnn7bo", XNum.getNumFileName("123"));
        // getNumFileCode reverses getNumFileName.
        assertEquals("123", XNum.getNumFileCode("nnn7bo"));
        assertEquals("ff", XNum.getLongCarry(255, 4));
        assertEquals(8, XNum.getRandom(8, false).length());
        assertEquals(-1234.5, XNum.parseDouble(" -1,234.50 "), 0);
        // (2+3)*4 = 20 and 10/4 = 2.5, so 20 - 2.5 = 17.5.
        assertEquals(17.5, XNum.getCompute("(2+3)*4-10/4", null), 0);
        assertEquals("1234.5", XNum.format(1234.5));
    }

    @Test
    public void formulaRules() throws Exception {
        // operators bind left to right inside a level, * / % before + -
        assertEquals(-7, XNum.getCompute("-1-2*3", null), 0);
        // Left to right this is (8/2)/2 = 2, not 8/(2/2) = 8.
        assertEquals(2, XNum.getCompute("8/2/2", null), 0);
        assertEquals(8, XNum.getCompute("8/2*2", null), 0);
        assertEquals(5, XNum.getCompute("10-2-3", null), 0);
        assertEquals(1, XNum.getCompute("((7%3))", null), 0);
        // the first formula with a nonzero result wins
        assertEquals(5, XNum.getCompute("2-2;5;6", null), 0);
        // {if condition;then;else}: plain sides compare as text, # as whole numbers, $ as decimals
        assertEquals(5, XNum.getCompute("{if 1>0;5;6}", null), 0);
        // #10>9 compares as whole numbers and is true, giving 4. Then 2*4+1 = 9.
        assertEquals(9, XNum.getCompute("2*{if #10>9 && (1<>2);4;1}+1", null), 0);
        // 1.5<1.25 is false, so the inner if gives 3. That is nonzero, so 6 is skipped.
        assertEquals(3, XNum.getCompute("{if $1.5<1.25;0;{if 2=2;3;4}};6", null), 0);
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
        // Halves round away from zero, so -1.235 becomes -1.24.
        assertEquals("-1.24", XNum.format(-1.235, 2));
        assertEquals("1.23", XNum.format(1.2349, 2));
        // zero and values that round to zero
        XNum xn = new XNum();
        // Each term rounds or reads to zero, so the sum must be exactly 0.
        assertEquals(0, xn.convertPri(0.004) + xn.convertMny(0.0) + xn.convertQty("") + XNum.convertDouble(0.0, 2), 0);
    }
}
