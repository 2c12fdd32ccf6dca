/*
 * Tests Session.setUserData against the system database. Each test inserts sys_user rows whose ids
 * start with "t_" and logs in with a map of userId, workStk and userCode. It then expects either
 * the user's data back or an XWorkException. Setup and teardown delete every "t_" row, so runs do
 * not see each other's users.
 */
package com.pelviren.bjnet.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pelviren.server.XDb;
import com.pelviren.work.err.XWorkException;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Behind the licence: the login's account check (Session.setUserData) on the test database.
 */
public class SessionTest {

    private XDb db;

    @Before
    public void open() throws Exception {
        new Session();
        db = Session.sysdb();
        // The escaped underscore matches a literal "t_" prefix; a bare '_' would match any
        // character after "t".
        db.exeSql("DELETE FROM sys_user WHERE user_id LIKE 't\\_%'");
    }

    @After
    public void close() throws Exception {
        db.exeSql("DELETE FROM sys_user WHERE user_id LIKE 't\\_%'");
        db.close();
    }

    // a user who may log in, with the given columns changed
    private void user(String id, String set) throws Exception {
        // user_code 1234 is the code that login() must send to pass; the id goes into the SQL text
        // as it is, so a caller doubles any quote in it.
        db.exeSql("INSERT INTO sys_user (user_id, user_name, user_code) VALUES ('" + id + "', 'Test User', 1234)");
        if (set != null)
            db.exeSql("UPDATE sys_user SET " + set + " WHERE user_id = '" + id + "'");
    }

    private Session login(String id, int code) throws Exception {
        HashMap args = new HashMap();
        args.put("userId", id);
        args.put("workStk", "01");
        // The code travels as text, as it would in a request map.
        args.put("userCode", String.valueOf(code));

        Session s = new Session();
        // All three checks are on, the same flags XServer uses for a login.
        s.setUserData(db, args, true, true, true);
        return s;
    }

    /**
     * Only an XWorkException counts as refused; any other exception propagates, and a successful
     * login fails with the id as message.
     */
    private void refused(String id, int code) throws Exception {
        try {
            login(id, code);
            fail(id);
        } catch (XWorkException e) {
        }
    }

    @Test
    public void goodUser() throws Exception {
        // A validity window from yesterday to tomorrow, in MySQL date arithmetic.
        user("t_ok", "date_from = CURDATE() - INTERVAL 1 DAY, date_to = CURDATE() + INTERVAL 1 DAY, user_admin = 1");

        Session s = login("t_ok", 1234);
        assertEquals("Test User", s.getUserName());
        assertEquals(1, s.getUserAdmin());
        assertEquals("01", s.getWorkStk());
        // The successful login must have stamped last_login.
        assertEquals(1, db.exeSql("SELECT COUNT(*) FROM sys_user WHERE user_id = 't_ok' AND last_login IS NOT NULL").getInt(1));

        // The row is inserted with the quote doubled, but login sends the raw "t_o'brien", so
        // setUserData has to handle the quote itself.
        user("t_o''brien", "date_from = CURDATE() - INTERVAL 1 DAY, date_to = CURDATE() + INTERVAL 1 DAY");
        assertEquals("Test User", login("t_o'brien", 1234).getUserName());
        assertEquals(1, db.exeSql("SELECT COUNT(*) FROM sys_user WHERE user_id = 't_o''brien' AND last_login IS NOT NULL").getInt(1));
    }

    @Test
    public void refusedAccounts() throws Exception {
        refused("t_none", 1234);
        user("t_code", null);
        refused("t_code", 1);
        // Flags 0, 2, 3 and 4 each refuse the login; 1 is skipped as the value not tested for
        // refusal.
        for (int flag = 0; flag <= 4; flag++) {
            if (flag == 1) continue;
            user("t_flag" + flag, "user_flag = " + flag);
            refused("t_flag" + flag, 1234);
        }
    }

    @Test
    public void refusedAccess() throws Exception {
        // Each setting is tried alone on a fresh user, and each must refuse.
        String[] sets = { "login_chk = 0", "login_use = 1", "login_chk = 4", "login_chk = 2", "login_chk = 5" };
        for (int i = 0; i < sets.length; i++) {
            user("t_acc" + i, sets[i]);
            refused("t_acc" + i, 1234);
        }
    }

    @Test
    public void refusedDaysAndTimes() throws Exception {
        user("t_expired", "date_to = CURDATE() - INTERVAL 1 DAY");
        refused("t_expired", 1234);
        user("t_early", "date_from = CURDATE() + INTERVAL 1 DAY");
        refused("t_early", 1234);
        user("t_locked", "time_lock = 1");
        refused("t_locked", 1234);
        // Even a time window covering nearly the whole day is refused while time_lock is 0.
        user("t_window", "time_lock = 0, time_from = '00:00', time_to = '23:59:59'");
        refused("t_window", 1234);
    }
}
