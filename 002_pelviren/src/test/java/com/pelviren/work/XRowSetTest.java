package com.pelviren.work;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelviren.client.XTableTool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

/**
 * Rows and fields: XRowSet, XDataCase, XField.
 */
public class XRowSetTest {

    /**
     * Rows go in as B2, A1, C3 with qty 5, 10 and 2.5, so qty sums to 17.5 and the cursor is left
     * on the last row inserted (index 2).
     */
    private XRowSet items() throws Exception {
        XRowSet rs = new XRowSet(new XField[] { new XField("code", XField.TYPE_STRING, 10),
                new XField("qty", XField.TYPE_BQTY, 0) });
        rs.insertRow(new Object[] { "B2", new Double(5) });
        rs.insertRow(new Object[] { "A1", new Double(10) });
        rs.insertRow(new Object[] { "C3", new Double(2.5) });
        return rs;
    }

    @Test
    public void rowsFieldsAndCursor() throws Exception {
        XRowSet rs = items();
        // a row set travels as a map, also inside a field of another row set
        XRowSet copy = XRowSet.getRowSet((HashMap) XFio.serStringToObject(XFio.serObjectToString(rs.getDataMap())));
        assertTrue(copy.isFindRow("code", "A1"));
        // isFindRow leaves the cursor on the row it found, so qty here is A1's 10, and 10 + 1.5 =
        // 11.5.
        copy.addDouble("qty", 1.5);
        assertEquals(11.5, copy.getDouble("qty"), 0);

        double sum = 0;
        XDataCase dc = XDataCase.open(rs);
        dc.beforeFirst();
        while (dc.next()) sum += dc.getDouble("qty");
        assertEquals(17.5, sum, 0);

        // Sorting by qty ascending (2.5, 5, 10) gives the order C3, B2, A1.
        rs.sortRow("qty");
        assertArrayEquals(new String[] { "C3", "B2", "A1" }, rs.getStringArray("code"));
        rs.insertField(new XField("memo", XField.TYPE_STRING, 20));
        rs.first();
        assertEquals("", rs.getString("memo"));
        // The field index counts from 0 and the id from 1, so the third field, memo, is index 2
        // and id 3.
        assertEquals(2, rs.getFieldIndex("memo"));
        assertEquals(3, rs.getField("memo").getId());
        assertTrue(rs.getField("qty").isNumberType());
        // shown as a table, a field list that names no field gives no column
        assertEquals(0, XTableTool.getListColumn(rs, null, "none").getColumnCount());
        assertEquals(3, XTableTool.getListData(rs, "none").getRowCount());
    }

    @Test
    public void cursorAndFindRules() throws Exception {
        XRowSet rs = items();
        assertEquals(2, rs.getRowIndex());
        // a row number outside the set does not move the cursor
        assertFalse(rs.setRowIndex(3));
        assertEquals(2, rs.getRowIndex());
        // past the end, as with a JDBC result set: previous() comes back to the last row
        assertFalse(rs.next());
        assertTrue(rs.previous());
        assertTrue(rs.isLast());
        assertEquals(-1, rs.findRow("code", "Z9"));
        assertFalse(rs.isFindRow("code", "Z9"));
        assertEquals("C3", rs.getString(0));
        // A row with fewer values than fields reads 0 for the missing number, and inserting at 0
        // moves the cursor there.
        rs.insertRow(new Object[] { "X0" }, 0);
        assertEquals(0, rs.getRowIndex());
        assertEquals(0, rs.getDouble("qty"), 0);
        rs.setStringNull("code", "");
        assertEquals(null, rs.getObject("code"));
        rs.deleteRows();
        assertTrue(rs.isEmpty());
        assertFalse(rs.first());
        try {
            rs.getString("code");
            fail("no current row");
        } catch (IndexOutOfBoundsException e) {
        }
        try {
            items().getDouble("none");
            fail("no such field");
        } catch (Exception e) {
        }
    }

    @Test
    public void fieldTypes() throws Exception {
        try {
            new XField("x", 99, 0);
            fail("unknown field type");
        } catch (Exception e) {
        }
        // A date field takes length 10 whatever length is given.
        assertEquals(10, new XField("d", XField.TYPE_DATE, 0).getLen());
        assertTrue(new XField("n", XField.TYPE_INTEGER, 0).isIndexNumberType());
        assertFalse(new XField("m", XField.TYPE_BMNY, 0).isIndexNumberType());
        assertEquals(XField.TYPE_STRING, XField.convertType(java.sql.Types.NVARCHAR, null, 0));
        // A LONGVARCHAR of maximum length maps to a byte array, not a string.
        assertEquals(XField.TYPE_BYTE_ARRAY, XField.convertType(java.sql.Types.LONGVARCHAR, null, Integer.MAX_VALUE));
    }

    @Test
    public void dataCaseOverArraysAndResultSets() throws Exception {
        ArrayList list = new ArrayList();
        list.add("a");
        list.add("b");
        XDataCase dc = XDataCase.open(list);
        assertTrue(dc.last());
        assertEquals("b", dc.getString(0));
        assertFalse(dc.next());
        XDataCase ac = XDataCase.open(new Object[0]);
        assertTrue(ac.isEmpty());
        assertFalse(ac.first());
        try {
            XDataCase.open("text");
            fail("not a data set");
        } catch (Exception e) {
        }

        // This needs a MariaDB server on localhost with the pelviren database and user.
        Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/pelviren", "pelviren", "pelviren");
        try {
            // The result set must be scrollable: XRowSet reads it through, and XDataCase then
            // calls first() on the same result set.
            ResultSet jrs = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
                    .executeQuery("SELECT 7 AS n, 'x' AS s, CAST('2026-12-11' AS DATE) AS d UNION SELECT 8, 'y', NULL");
            XRowSet rs = new XRowSet(jrs);
            assertEquals(2, rs.getRowCount());
            assertTrue(rs.getField("n").isNumberType());
            rs.first();
            // A DATE column reads back as its text form.
            assertEquals("2026-12-11", rs.getString("d"));
            XDataCase rc = XDataCase.open(jrs);
            assertTrue(rc.first());
            assertEquals(7, rc.getInt("n"));
        } finally {
            c.close();
        }
    }
}
