/*
 * Drives the payables cancel screen end to end. Each test starts the server side and seeds two E6C
 * documents in ap_doc. It then opens the screen through the main window on the event thread and
 * checks field values and database rows afterwards. Every screen action goes through onEdt, which
 * runs it with invokeAndWait while a background thread counts and disposes any showing JDialog, so
 * message boxes neither block the test nor go uncounted. The main window is built once and kept in
 * a static field, and setUp and tearDown both call clean so E6C rows are removed before and after
 * each test.
 */
package com.pelviren.e3010001.client.edit;

import static org.junit.Assert.*;

import com.pelviren.client.XSystem;
import com.pelviren.client.edit.XEGrid;
import com.pelviren.client.edit.XEText;
import com.pelviren.client.system.XMainFrame;
import com.pelviren.server.XDb;
import com.pelviren.server.XUser;
import com.pelviren.work.XLet;

import java.awt.Window;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The payables cancel screen opened from the main window (behind the licence: XSystem.setUserInfo,
// main window start, a service stand-in that builds the server's user state directly), on documents
// of its own (provider E6C)
public class ApCancelTest {

    /**
     * Static, so the user info and main window are set up only on the first setUp; later tests
     * reuse it and only open a new screen.
     */
    private static XMainFrame mainFrame;
    private XDb db;
    private ApCancel screen;
    /**
     * Count of message boxes the closer thread in onEdt disposed. It is written from that thread
     * and read here after onEdt returns, and a test resets it before the action whose boxes it
     * checks.
     */
    private int dialogs;

    @Before
    public void setUp() throws Exception {
        ApCancelServer.start();
        new XUser(); // loads the server config the stand-in and this test read
        db = XUser.sysdb();
        // Deleting before inserting removes rows left by an earlier run, so totals and counts only
        // see this run's rows.
        clean();
        // Two open documents of 30000 and 12000, which the grid later references; their sum 42000
        // is the grid total expected before any amount is typed.
        db.exeSql("INSERT INTO ap_doc (list_no, list_date, kind, prvd_code, amount, memo) VALUES "
                + "('B20981201-0001', '2098-12-01', 'B', 'E6C', 30000, 'steel'), ('B20981202-0001', '2098-12-02', 'B', 'E6C', 12000, 'bolts')");
        onEdt(new Job() { public void run() throws Exception {
            if (mainFrame == null) {
                HashMap info = new HashMap();
                info.put("userId", "e3010001e6");
                info.put("userAdmin", new Integer(1));
                info.put("cusSys", "BK");
                XSystem.setUserInfo(info);
                mainFrame = new XMainFrame();
                mainFrame.exeOpenXWork();
            }
            // Opening the work item makes the new ApCancel the selected internal frame of the
            // desk, which is read back in the same event-thread job.
            mainFrame.doWorkItem(ApCancel.class.getName());
            screen = (ApCancel) XSystem.mainDesk.getSelectedFrame();
        }});
    }

    @After
    public void tearDown() throws Exception {
        // Disposed on the event thread before the rows are deleted, so the next test opens a fresh
        // screen.
        onEdt(new Job() { public void run() throws Exception { screen.dispose(); }});
        clean();
        db.close();
    }

    private void clean() throws Exception {
        db.exeSql("DELETE FROM ap_doc WHERE prvd_code = 'E6C'");
        db.exeSql("DELETE FROM ap_cancel_item WHERE prvd_code = 'E6C'");
        db.exeSql("DELETE FROM ap_cancel WHERE prvd_code = 'E6C'");
    }

    interface Job { void run() throws Exception; }

    // runs on the event thread; message boxes it opens are counted and closed
    private void onEdt(final Job job) throws Exception {
        // Carries an exception out of the Swing job, since the Runnable cannot throw checked
        // exceptions; it is rethrown on the calling thread.
        final Exception[] err = new Exception[1];
        // Polls every 50 ms while the job runs. A modal dialog opened by the job would hold up
        // invokeAndWait, so disposing it from here lets the job go on.
        Thread closer = new Thread() { public void run() {
            while (!isInterrupted()) {
                Window[] ws = Window.getWindows();
                for (int i = 0; i < ws.length; i++) {
                    if (ws[i] instanceof JDialog && ws[i].isShowing()) { dialogs++; ws[i].dispose(); }
                }
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        }};
        closer.start();
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            try { job.run(); } catch (Exception e) { err[0] = e; }
        }});
        // After the interrupt the loop ends at its check or in sleep; a dialog shown from here on
        // is neither closed nor counted.
        closer.interrupt();
        if (err[0] != null) throw err[0];
    }

    // types into a grid cell as a user does: edit, text, end of editing
    private void typeCell(JTable table, int row, int col, String text) {
        // Assumes the cell is editable, otherwise there is no editor component for the cast below;
        // stopCellEditing commits the text to the model.
        table.editCellAt(row, col);
        ((JTextComponent) table.getEditorComponent()).setText(text);
        table.getCellEditor().stopCellEditing();
    }

    private String value(String field) throws Exception {
        return XLet.getString(screen.getXEdit(field).getValue());
    }

    private double num(String field) throws Exception {
        // Amount fields show grouping commas, so a value such as 25,000 is parsed as 25000.
        return XLet.getDouble(value(field).replace(",", ""));
    }

    @Test
    public void newRecordTotalsValidationSaveAndFind() throws Exception {
        onEdt(new Job() { public void run() throws Exception {
            screen.doWorkBar("new");
            // The new record gets a date filled in, checked only for its length of 10.
            assertTrue(value("list_date").length() == 10);
            screen.getXEdit("prvd_code").setValue("E6C");
            screen.getXEdit("amt1").setValue("20000");
            screen.getXEdit("amt2").setValue("5000");
            JTable table = (JTable) ((XEGrid) screen.getXEdit("detail")).getEditComponent();
            typeCell(table, 0, 0, "B20981201-0001");
            typeCell(table, 1, 0, "B20981202-0001");
            // Recomputes formulas so the totals read after the job reflect the typed rows.
            screen.doComputeFormula();
        }});
        // the referenced documents fill their rows: open amount, cancel amount, remainder
        assertEquals(25000, num("total"), 0);
        // 42000 is 30000 + 12000 of the two referenced documents, while the total 25000 matches
        // amt1 + amt2 = 20000 + 5000.
        assertEquals(42000, num("grid_total"), 0);

        dialogs = 0;
        onEdt(new Job() { public void run() throws Exception { screen.doWorkBar("save"); }});
        // The mismatch of 42000 against 25000 gives exactly one message box, and list_no stays
        // empty, so no number was taken.
        assertEquals(1, dialogs);
        assertEquals("", value("list_no"));

        onEdt(new Job() { public void run() throws Exception {
            JTable table = (JTable) ((XEGrid) screen.getXEdit("detail")).getEditComponent();
            // Column 3 amounts of 13000 + 12000 = 25000 now match the header total, so this save
            // goes through.
            typeCell(table, 0, 3, "13000");
            typeCell(table, 1, 3, "12000");
            screen.doWorkBar("save");
            // hidden, then shown again: the field shows its number, not the mask
            ((XEText) screen.getXEdit("list_no")).setPassCtrl(false);
            ((XEText) screen.getXEdit("list_no")).setPassCtrl(true);
        }});
        // The saved number begins with the cancel kind letter C.
        assertTrue(value("list_no").startsWith("C"));
        assertEquals(25000, num("grid_total"), 0);
        // Both detail rows were stored with provider E6C, which clean relies on to remove them.
        db.exeSql("SELECT COUNT(*) FROM ap_cancel_item WHERE prvd_code = 'E6C'");
        assertEquals(2, db.getRs().getInt(1));
    }
}
