/*
 * Drives ApCancel.doService directly, with an XUser loaded without checks for project e3010001.
 * The data is two 2099 payables documents of provider E6P, inserted fresh for each test. call()
 * adds the work name to the request, and save() sends a header plus a detail rowset map as a
 * client would. clean() removes the E6P rows of the document, cancel item and cancel tables before
 * and after each test.
 */
package com.pelviren.e3010001.server.edit;

import static org.junit.Assert.*;

import com.pelviren.server.XDb;
import com.pelviren.server.XUser;
import com.pelviren.work.XField;
import com.pelviren.work.XRowSet;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The payables cancel service on documents of its own (provider E6P, year 2099)
public class ApCancelTest {

    private XDb db;
    private XUser user;

    @Before
    public void setUp() throws Exception {
        user = new XUser();
        // The project is set before setUserData, which runs with every check off.
        user.projectId = "e3010001";
        db = XUser.sysdb();
        HashMap args = new HashMap();
        args.put("userId", "e6test");
        user.setUserData(db, args, false, false, false);
        clean();
        db.exeSql("INSERT INTO ap_doc (list_no, list_date, kind, prvd_code, amount, memo) VALUES "
                + "('B20991201-0001', '2099-12-01', 'B', 'E6P', 30000, 'steel'), ('B20991202-0001', '2099-12-02', 'B', 'E6P', 12000, 'bolts')");
    }

    @After
    public void tearDown() throws Exception {
        clean();
        db.close();
    }

    private void clean() throws Exception {
        db.exeSql("DELETE FROM ap_doc WHERE prvd_code = 'E6P'");
        db.exeSql("DELETE FROM ap_cancel_item WHERE prvd_code = 'E6P'");
        // Items are deleted before their cancel headers.
        db.exeSql("DELETE FROM ap_cancel WHERE prvd_code = 'E6P'");
    }

    private HashMap call(String work, HashMap request) throws Exception {
        request.put("work", work);
        return new ApCancel().doService(user, request);
    }

    private HashMap save(double cancel1, double cancel2) throws Exception {
        XRowSet detail = new XRowSet(new XField[] { new XField("ref_no", 12, 20), new XField("cancel_amt", 28, 0), new XField("prvd_code", 12, 20) });
        detail.insertRow(new Object[] { "B20991201-0001", new Double(cancel1), "E6P" });
        detail.insertRow(new Object[] { "B20991202-0001", new Double(cancel2), "E6P" });
        HashMap request = new HashMap();
        request.put("list_date", "2099-12-11");
        request.put("prvd_code", "E6P");
        // The amount is sent as formatted text with a thousands separator; find later reads it
        // back as 35000.
        request.put("amt1", "35,000");
        // An empty id_value asks the service to give the document a new number.
        request.put("id_value", "");
        request.put("detail", detail.getDataMap());
        return call("save", request);
    }

    @Test
    public void saveNumbersFindsAndLowersOpenBalances() throws Exception {
        // Numbers are "C", the list date and a running number per day: the first save on
        // 2099-12-11 gets -0001, the next -0002.
        assertEquals("C20991211-0001", save(30000, 5000).get("id_value"));
        assertEquals("C20991211-0002", save(0, 1000).get("id_value"));

        HashMap find = new HashMap();
        find.put("find_field", "list_no");
        find.put("find_value", "C20991211-0001");
        XRowSet head = XRowSet.getRowSet(call("find", find));
        assertTrue(head.first());
        assertEquals(35000, head.getDouble("amt1"), 0);
        XRowSet detail = new XRowSet((HashMap) head.getObject("detail"));
        assertEquals(2, detail.getRowCount());
        // 11000 is the 12000 of B20991202-0001 less the 1000 cancelled by C20991211-0002.
        detail.setRowIndex(1);
        // the open amount of a document leaves out the other cancels, not this one
        assertEquals(11000, detail.getDouble("amount"), 0);

        HashMap quick = new HashMap();
        quick.put("prvd_code", "E6P");
        // Only documents with an open balance are listed: B20991201-0001 is fully cancelled (30000
        // of 30000), while B20991202-0001 keeps 12000 - 5000 - 1000 = 6000.
        XRowSet open = XRowSet.getRowSet(call("quickList", quick));
        assertEquals(1, open.getRowCount());
        open.first();
        assertEquals("B20991202-0001", open.getString("ref_no"));
        assertEquals(6000, open.getDouble("amount"), 0);
    }

    @Test
    public void referenceTakesTheQuotedCodes() throws Exception {
        // A document number holding a quote, B'E6P.
        db.exeSql("INSERT INTO ap_doc (list_no, list_date, kind, prvd_code, amount) VALUES ('B''E6P', '2099-12-03', 'B', 'E6P', 500)");
        HashMap ref = new HashMap();
        // key_code is a comma list of quoted codes, the second with a raw inner quote, and both
        // documents must be found.
        ref.put("key_code", "'B20991201-0001','B'E6P'");
        assertEquals(2, XRowSet.getRowSet(call("reference", ref)).getRowCount());
    }
}
