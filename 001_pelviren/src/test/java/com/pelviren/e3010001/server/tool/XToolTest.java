/*
 * Exercises XTool's stock functions on a fixture of item H5I, accounts H5A (kind R, tax rate 10)
 * and H5B (kind W, rate 0), their item_stk rows, and in, out, transfer and return movements dated
 * January and February 2026. The user is loaded without checks and given an XNum before any test
 * runs. Every helper sends its SQL through the same XDb. clean() empties all H5 rows before and
 * after each test.
 */
package com.pelviren.e3010001.server.tool;

import static org.junit.Assert.*;

import com.pelviren.server.XDb;
import com.pelviren.server.XUser;
import com.pelviren.work.XNum;
import com.pelviren.work.XRowSet;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The stock tool on items, accounts and movements of its own (all codes start with H5)
public class XToolTest {

    private XDb db;
    private XUser user;

    @Before
    public void setUp() throws Exception {
        user = new XUser();
        db = XUser.sysdb(true);
        HashMap args = new HashMap();
        args.put("userId", "h5test");
        user.setUserData(db, args, false, false, false);
        // Set after setUserData, so the loaded user data does not replace it.
        user.xnum = XNum.getSelf(true);
        clean();
        sql("INSERT INTO item (item_cd, unit_prc, tax_prc, tax_yn) VALUES ('H5I', 100, 2, 1)");
        sql("INSERT INTO stk_acc (acc_cd, acc_kind, tax_rt) VALUES ('H5A', 'R', 10), ('H5B', 'W', 0)");
        sql("INSERT INTO item_stk (acc_cd, item_cd, base_qty) VALUES ('H5A', 'H5I', 10), ('H5B', 'H5I', 0)");
        sql("INSERT INTO item_in (io_date, io_type, acc_cd, item_cd, wrr_no, io_qty, io_mny) VALUES "
                + "('2026-01-05', 11, 'H5A', 'H5I', 1, 10, 1200), ('2026-02-02', 11, 'H5A', 'H5I', 1, 5, 700)");
        sql("INSERT INTO item_out (io_date, io_type, acc_cd, item_cd, wrr_no, io_qty, io_mny) VALUES "
                + "('2026-01-10', 21, 'H5A', 'H5I', 1, 4, 800), ('2026-02-10', 21, 'H5B', 'H5I', 2, 2, 500)");
        sql("INSERT INTO item_mv (io_date, acc_cd, wrr_no, item_cd, to_acc_cd, to_wrr_no, to_item_cd, io_qty) VALUES "
                + "('2026-01-15', 'H5A', 1, 'H5I', 'H5B', 2, 'H5I', 3)");
        sql("INSERT INTO item_rtn (io_date, io_type, acc_cd, item_cd, wrr_no, io_qty, io_mny) VALUES "
                + "('2026-02-05', 33, 'H5A', 'H5I', 1, 1, 220)");
    }

    @After
    public void tearDown() throws Exception {
        clean();
        db.close();
    }

    private void clean() throws Exception {
        String[] tables = { "item", "stk_acc", "item_stk", "item_close", "item_in", "item_out", "item_rtn", "item_mv" };
        for (int i = 0; i < tables.length; i++)
            sql("DELETE FROM " + tables[i] + (i == 1 ? " WHERE acc_cd LIKE 'H5%'" : " WHERE item_cd LIKE 'H5%'"));
    }

    private void sql(String s) throws Exception {
        db.exeSql(s);
    }

    private double stock(String acc, String wrr) throws Exception {
        // wrr is a column name of item_stk such as wrr1 and is put into the SQL; getDouble works
        // at once because XDb returns the result on its first row.
        return db.exeSql("SELECT " + wrr + " FROM item_stk WHERE acc_cd='" + acc + "' AND item_cd='H5I'").getDouble(1);
    }

    @Test
    public void updateItemStockInAndOut() throws Exception {
        // Starting from an empty wrr2, adding 5 (warehouse given as a number, quantity as text)
        // and removing 2.0 leaves 3.
        XTool.updateItemStock(db, "H5A", "H5I", 2, '+', "5");
        XTool.updateItemStock(db, "H5A", "H5I", "wrr2", '-', 2.0);
        assertEquals(3.0, stock("H5A", "wrr2"), 0);
    }

    @Test
    public void updateItemStockSigns() throws Exception {
        // The sign of the quantity flips the operation: '-' with "-4" adds 4 and '+' with "-1"
        // removes 1, leaving 3.
        XTool.updateItemStock(db, "H5A", "H5I", "wrr1", '-', "-4");
        XTool.updateItemStock(db, "H5A", "H5I", "wrr1", '+', "-1");
        assertEquals(3.0, stock("H5A", "wrr1"), 0);
        try {
            // Account H5X has no stock row, so by default the update throws; with the trailing
            // false the same call is accepted.
            XTool.updateItemStock(db, "H5X", "H5I", "wrr1", '+', "1");
            fail("no stock row: the update must be refused");
        } catch (Exception e) {}
        XTool.updateItemStock(db, "H5X", "H5I", "wrr1", '+', "1", false);
    }

    @Test
    public void itemStockEmpty() throws Exception {
        // With true, an item that has no stock rows at all throws; with false it simply counts as
        // empty.
        assertTrue(XTool.isItemStockEmpty(db, "H5I", true));
        XTool.updateItemStock(db, "H5B", "H5I", 3, '+', "1");
        assertFalse(XTool.isItemStockEmpty(db, "H5I", true));
        assertTrue(XTool.isItemStockEmpty(db, "H5NONE", false));
        try {
            XTool.isItemStockEmpty(db, "H5NONE", true);
            fail("an item without stock rows must be refused");
        } catch (Exception e) {}
    }

    @Test
    public void closeDayRange() throws Exception {
        // Close day 0 gives the calendar month of the date; close day 25 runs from the 26th of the
        // month before to the 25th: 2026-02-10 falls in 2026-01-26 to 2026-02-25.
        assertArrayEquals(new String[] { "2026-02-01", "2026-02-28" }, XTool.getCloseDayRange(0, null, "2026-02-14"));
        assertArrayEquals(new String[] { "2026-01-26", "2026-02-25" }, XTool.getCloseDayRange(25, "2026-01-10", "2026-02-10"));
    }

    @Test
    public void itemDateStock() throws Exception {
        // r[0] holds quantity, unit cost and amount; r[1] holds the per-account rows.
        Object[] r = XTool.getItemDateStock(db, user, null, "H5I", "2026-01-01", "2026-01-31", 1, true, "t1");
        double[] q = (double[]) r[0];
        // 10 base + 10 in - 4 out (transfer out and in even out); cost (10*100 + 1200) / 20
        assertEquals(16.0, q[0], 0);
        // 2200 / 20 = 110, and 16 * 110 = 1760.
        assertEquals(110.0, q[1], 0.0001);
        assertEquals(1760.0, q[2], 0);
        XRowSet wrr = (XRowSet) r[1];
        assertTrue(wrr.isFindRow("acc_cd", "H5A"));
        // H5A's wrr1 is 10 base + 10 in - 4 out - 3 moved; H5B's wrr2 holds the 3 moved in.
        assertEquals(13.0, wrr.getDouble("wrr1"), 0);
        assertTrue(wrr.isFindRow("acc_cd", "H5B"));
        assertEquals(3.0, wrr.getDouble("wrr2"), 0);
    }

    @Test
    public void itemDateStockRules() throws Exception {
        // a day close sets the balance to the counted stock
        sql("INSERT INTO item_close (item_cd, close_date, close_qty) VALUES ('H5I', '2026-01-15', 20)");
        double[] q = (double[]) XTool.getItemDateStock(db, user, null, "H5I", "2026-01-01", "2026-01-31", 1, false, "t1")[0];
        // The movements after the close on Jan 15 are only the transfer, which evens out, so the
        // counted 20 stands.
        assertEquals(20.0, q[0], 0);
        // no standard cost: the average of the last purchases
        sql("UPDATE item SET unit_prc=0 WHERE item_cd='H5I'");
        q = (double[]) XTool.getItemDateStock(db, user, null, "H5I", "2026-01-01", "2025-12-31", 1, false, "t1")[0];
        // An end date before every movement leaves only the base quantity of 10.
        assertEquals(10.0, q[0], 0);
        assertEquals(127.0, q[1], 0);
    }

    // the ledger of February: opening rows per account, then the rows of each day with the day's balance
    private ArrayList ledger(String group, String item, String options) throws Exception {
        // Opening balance as of February 1, then the rows of February 1 to 28.
        ResultSet rs = XTool.getItemInOutStock(db, user, group, item, "2026-01-01", "2026-02-01", "2026-02-28", 1, "t2", options);
        ArrayList rows = new ArrayList();
        rs.beforeFirst();
        while (rs.next())
            rows.add(rs.getString("acc_cd") + " " + rs.getInt("io_type") + " " + rs.getDouble("io_qty") + " "
                    + rs.getDouble("io_mny") + " " + rs.getDouble("bal_qty"));
        return rows;
    }

    @Test
    public void itemInOutStock() throws Exception {
        // Opening rows are priced at the 110 average (13 * 110 = 1430, 3 * 110 = 330). The balance
        // runs over both accounts: 16 + 5 = 21, the return adds 1 to make 22, and the out of 2
        // gives 20. The 220 return is shown as 200, that is 220 / 1.1 at H5A's 10 percent.
        assertEquals("[H5A 0 13.0 1430.0 0.0, H5B 0 3.0 330.0 0.0, H5A 11 5.0 700.0 21.0, "
                + "H5A 33 -1.0 200.0 22.0, H5B 21 2.0 500.0 20.0]", ledger(null, "H5I", "").toString());
    }

    @Test
    public void returnTaxOptions() throws Exception {
        // With {tax=20} the return becomes 220 / 1.2, about 183.
        assertEquals("H5A 33 -1.0 183.0 22.0", ledger(null, "H5I", "{tax=20}").get(3));
        sql("UPDATE item SET tax_yn=0 WHERE item_cd='H5I'");
        // With tax_yn 0 and {item=1}, the return keeps its full 220.
        assertEquals("H5A 33 -1.0 220.0 22.0", ledger(null, "H5I", "{item=1}").get(3));
    }

    @Test
    public void codesWithQuotes() throws Exception {
        sql("INSERT INTO item (item_cd, unit_prc, tax_yn) VALUES ('H5''I', 0, 1)");
        sql("INSERT INTO stk_acc (acc_cd, acc_kind, tax_rt) VALUES ('H5''A', 'R', 10)");
        sql("INSERT INTO item_stk (acc_cd, item_cd, base_qty) VALUES ('H5''A', 'H5''I', 4)");
        sql("INSERT INTO item_rtn (io_date, io_type, acc_cd, item_cd, wrr_no, io_qty, io_mny) VALUES ('2026-02-05', 33, 'H5''A', 'H5''I', 1, 1, 220)");
        XTool.updateItemStock(db, "H5'A", "H5'I", "wrr1", '+', "2");
        assertFalse(XTool.isItemStockEmpty(db, "H5'I", true));
        // The codes are passed with raw quotes. The opening amount is 0 because this item has no
        // unit price and no purchases, and the return adds 1 to the base 4.
        assertEquals("[H5'A 0 4.0 0.0 0.0, H5'A 33 -1.0 200.0 5.0]", ledger("H5'A", "H5'I", "{item=1}").toString());
    }

    @Test
    public void itemInOutAccount() throws Exception {
        ResultSet rs = XTool.getItemInOutStock(db, user, null, "H5I", "2026-01-01", "2026-02-01", "2026-02-28", 1, "t2", "");
        XRowSet acc = XTool.getItemInOutAccount(user, rs);
        assertTrue(acc.isFindRow("acc_cd", "H5A"));
        assertEquals(13.0, acc.getDouble("base_qty"), 0);
        assertEquals(5.0, acc.getDouble("in_qty"), 0);
        assertEquals(1.0, acc.getDouble("rtn_qty"), 0);
        assertEquals(200.0, acc.getDouble("rtn_mny"), 0);
        // rtn_tax 2 and out2_tax 4 match tax_prc 2 per unit on 1 and 2 units; each is added into
        // tot_mny.
        assertEquals(2.0, acc.getDouble("rtn_tax"), 0);
        assertEquals(1430.0 + 700.0 - 2.0, acc.getDouble("tot_mny"), 0);
        assertTrue(acc.isFindRow("acc_cd", "H5B"));
        assertEquals(2.0, acc.getDouble("out2_qty"), 0);
        assertEquals(4.0, acc.getDouble("out2_tax"), 0);
        assertEquals(330.0 + 4.0, acc.getDouble("tot_mny"), 0);
        // untaxed: no tax on the out and return rows
        sql("UPDATE item SET tax_prc=0 WHERE item_cd='H5I'");
        acc = XTool.getItemInOutAccount(user, XTool.getItemInOutStock(db, user, null, "H5I", "2026-01-01", "2026-02-01", "2026-02-28", 1, "t2", ""));
        assertTrue(acc.isFindRow("acc_cd", "H5B"));
        assertEquals(0.0, acc.getDouble("out2_tax"), 0);
        assertEquals(330.0, acc.getDouble("tot_mny"), 0);
    }
}
