/*
 * Runs the setup tool against a local MariaDB server in frame mode and text mode, and also calls
 * doSetupConfig directly. Each test gets a database name made from nanoTime and a temp copy of the
 * client work folder. That copy holds work.ini, server.xml, setup.log and the SQL scripts, so they
 * can be changed freely; tearDown drops the database and deletes the copy. A security manager set
 * for the whole class turns System.exit into NoExit, and answerYes clicks the first button of any
 * option pane, so the tool's exits and confirmations do not stop the run. Checks read the copied
 * files and count tables in information_schema.
 */
package com.pelviren.e3010001.client.tool;

import static org.junit.Assert.*;

import com.pelviren.client.gui.XDlgTextArea;
import com.pelviren.work.err.XWorkException;
import com.pelviren.work.tool.XSystemOut;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The setup tool (frame mode, text mode) against the local MariaDB, each on a throwaway
 * database and a temp copy of the shipped work folder.
 */
public class SetupFrameTest {

  /**
   * No default database in the URL, so the same connection can create, count and drop any test
   * database.
   */
  private static final String ROOT_URL = "jdbc:mariadb://localhost/?user=pelviren&password=pelviren";

  private String dbName;
  private File work;

  /** System.exit (end of the setup) is turned into an exception, so the test goes on. */
  static class NoExit extends SecurityException {
  }

  @BeforeClass
  public static void noExit() {
    // Every other permission is allowed by doing nothing, so only exit is intercepted; the NoExit
    // thrown by checkExit comes out of the tool's System.exit call.
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission perm) {
      }

      public void checkExit(int status) {
        throw new NoExit();
      }
    });
  }

  @AfterClass
  public static void allowExit() {
    // Passing null removes the manager, so later test classes can exit normally.
    System.setSecurityManager(null);
  }

  @Before
  public void setUp() throws Exception {
    // The last six digits of nanoTime, e.g. 123456 gives pelviren_t123456, so each test uses its
    // own database.
    dbName = "pelviren_t" + (System.nanoTime() % 1000000);
    // Works whether the tests run from the repository root or from a module folder one level down.
    File src = new File("003_client/work").isDirectory() ? new File("003_client/work") : new File("../003_client/work");
    work = Files.createTempDirectory("setupwork").toFile();
    Path from = src.toPath();
    // Files.walk yields a directory before its contents, so each folder exists before files are
    // copied in. The root maps to work itself, which already exists.
    Files.walk(from).forEach(p -> {
      try {
        Path to = work.toPath().resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(to);
        else Files.copy(p, to);
      } catch (Exception e) {
        // Wrapped because the forEach lambda cannot throw checked exceptions.
        throw new RuntimeException(e);
      }
    });
    // Removes any log that came with the folder, so the non-empty check in assertSetUp passes only
    // if this run wrote the log.
    new File(work, "setup.log").delete();
    // Static field, reset so a value from an earlier test does not carry over.
    SetupFrame.xmsg = null;
    // Empty stdin, so code reading input outside the text-mode test gets end of stream instead of
    // waiting.
    System.setIn(new ByteArrayInputStream(new byte[0]));
  }

  @After
  public void tearDown() throws Exception {
    // A static flag, reset here so it is not left set for the next test.
    XSystemOut.isFile = false;
    sql("DROP DATABASE IF EXISTS " + dbName);
    // Reverse order deletes children before their directories, since File.delete does not remove a
    // non-empty directory.
    Files.walk(work.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
  }

  /** Runs one statement; a query gives its first column of the first row, or -1 without rows. */
  private static int sql(String sql) throws Exception {
    try (Connection c = DriverManager.getConnection(ROOT_URL)) {
      Statement st = c.createStatement();
      // execute is false for updates and DDL, so DROP DATABASE returns 0.
      if (!st.execute(sql)) return 0;
      ResultSet rs = st.getResultSet();
      // -1 marks a query with no rows, which tests use to see an empty table.
      return rs.next() ? rs.getInt(1) : -1;
    }
  }

  private int tables(String db) throws Exception {
    // A schema that does not exist simply has no rows here, giving 0 rather than an error.
    return sql("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema='" + db + "'");
  }

  private String read(String name) throws Exception {
    return new String(Files.readAllBytes(new File(work, name).toPath()), "UTF-8");
  }

  /**
   * The settings map as doSetupConfig reads it: mysql type, the work copy and its server.xml, no
   * new password and devFlag null.
   */
  private HashMap<String, String> settings(String db) {
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("dbType", "mysql");
    map.put("dbLabel", "");
    map.put("dbHost", "localhost");
    map.put("dbName", db);
    map.put("dbUser", "pelviren");
    map.put("dbPasswd", "pelviren");
    map.put("newPasswd", "");
    map.put("workPath", work.getPath());
    map.put("serverXml", new File(work, "server.xml").getPath());
    map.put("devFlag", null);
    return map;
  }

  /** Presses the first button (Yes / OK) of every message box that shows. */
  private static Thread answerYes() {
    // Polls every 200 ms; only dialogs that hold a JOptionPane are answered, so other dialogs stay
    // open.
    Thread t = new Thread() {
      public void run() {
        while (!isInterrupted()) {
          for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && find(w, JOptionPane.class) != null) {
              JButton b = (JButton) find(w, JButton.class);
              // The click is queued on the event thread; a dialog still showing on the next pass
              // is clicked again.
              SwingUtilities.invokeLater(b::doClick);
            }
          }
          try {
            Thread.sleep(200);
          } catch (InterruptedException e) {
            return;
          }
        }
      }
    };
    // Daemon, so a thread left running does not keep the JVM alive.
    t.setDaemon(true);
    t.start();
    return t;
  }

  /**
   * Depth-first, returning the first match in component order; for an option pane the first
   * JButton is taken as Yes or OK.
   */
  private static Component find(Container c, Class cls) {
    for (Component k : c.getComponents()) {
      if (cls.isInstance(k)) return k;
      if (k instanceof Container && (k = find((Container) k, cls)) != null) return k;
    }
    return null;
  }

  private void assertSetUp() throws Exception {
    // At least 10 tables, the same bound below which the setup ends, as the last test shows.
    assertTrue(tables(dbName) >= 10);
    assertTrue(read("work.ini").contains("connecturl=jdbc:mariadb://localhost/" + dbName + "?user=pelviren&password=pelviren"));
    assertTrue(read("work.ini").contains("logpath=" + work.getPath() + "/log"));
    // The context path is the database name and its docBase is the work folder.
    assertTrue(read("server.xml").contains("<Context path=\"/" + dbName + "\" docBase=\"" + work.getPath() + "\"/>"));
    assertTrue(read("setup.log").length() > 0);
  }

  @Test
  public void frameModeSetsUpFromTheForm() throws Exception {
    final SetupFrame[] f = new SetupFrame[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        f[0] = new SetupFrame();
        f[0].setVisible(true);
        f[0].txDbHost.setText("localhost");
        f[0].txDbName.setText(dbName);
        f[0].txUser.setText("pelviren");
        f[0].txPasswd.setText("pelviren");
        f[0].txWorkPath.setText(work.getPath());
        f[0].txServerXml.setText(new File(work, "server.xml").getPath());
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    Thread yes = answerYes();
    try {
      // new passwords that differ are refused: nothing is set up
      f[0].txNewPasswd.setText("a");
      f[0].txNewPasswd2.setText("b");
      f[0].doSetup();
      // Checked right after doSetup returns: differing new passwords stop it before any table is
      // made.
      assertEquals(0, tables(dbName));
      f[0].txNewPasswd.setText("");
      f[0].txNewPasswd2.setText("");
      f[0].doSetup();
      // The setup goes on after doSetup returns. This waits up to 300 × 100 ms = 30 s for work.ini
      // to name the database, then 1.5 s more for the other files.
      for (int i = 0; i < 300 && !read("work.ini").contains(dbName); i++) Thread.sleep(100);
      Thread.sleep(1500);
      assertSetUp();
      // After the setup the shared text area dialog must be showing, with its text read-only.
      assertTrue(XDlgTextArea.self.isVisible());
      assertFalse(XDlgTextArea.self.getTextArea().getTextArea().isEditable());
    } finally {
      yes.interrupt();
      f[0].dispose();
    }
  }

  @Test
  public void textModeAnswersThePrompts() throws Exception {
    // Each prompt name is followed by its value, and ok ends the input.
    System.setIn(new ByteArrayInputStream(("dbhost\nlocalhost\n" + "dbname\n" + dbName + "\n" + "dbuser\npelviren\n"
        + "dbpasswd\npelviren\n" + "workpath\n" + work.getPath() + "\n" + "serverxml\n"
        + new File(work, "server.xml").getPath() + "\n" + "ok\n").getBytes()));
    try {
      // Text mode ends in System.exit, which becomes NoExit here; returning normally fails the
      // test.
      SetupFrame.doTextMode();
      fail("ends with exit");
    } catch (NoExit e) {
    }
    assertSetUp();
  }

  @Test
  public void dryRunRefusesBadSettingsAndChangesNothing() throws Exception {
    String ini = read("work.ini");
    // false runs only the checks: no database is created and work.ini stays the same.
    SetupFrame.doSetupConfig(settings(dbName), false);
    assertEquals(0, sql("SELECT COUNT(*) FROM information_schema.schemata WHERE schema_name='" + dbName + "'"));
    assertEquals(ini, read("work.ini"));
    // A two-letter database name must be refused with XWorkException.
    HashMap<String, String> map = settings("ab");
    try {
      SetupFrame.doSetupConfig(map, false);
      fail("short name");
    } catch (XWorkException e) {
    }
    map = settings(dbName);
    map.put("serverXml", new File(work, "none.xml").getPath());
    try {
      SetupFrame.doSetupConfig(map, false);
      fail("no server xml");
    } catch (XWorkException e) {
    }
    map = settings(dbName);
    // With the create script gone the dry run fails too, so the script is checked before anything
    // runs.
    new File(work, "sql/create_mysql.sql").delete();
    try {
      SetupFrame.doSetupConfig(map, false);
      fail("no create script");
    } catch (XWorkException e) {
    }
  }

  @Test
  public void setupTwiceKeepsOneContextAndOtherLines() throws Exception {
    // Adds one context inside remove markers and one for the database name plus x. After two runs
    // the marked block is gone, the other context stays, and exactly one context for dbName
    // remains inside Host.
    String xml = read("server.xml").replace("</Host>", "<!--remove-->\n<Context path=\"/old\"/>\n<!--/remove-->\n"
        + "<Context path=\"/" + dbName + "x\" docBase=\"/other\"/>\n</Host>");
    Files.write(new File(work, "server.xml").toPath(), xml.getBytes("UTF-8"));
    SetupFrame.doSetupConfig(settings(dbName), true);
    SetupFrame.doSetupConfig(settings(dbName), true);
    xml = read("server.xml");
    // split with limit -1 keeps trailing empty pieces, so pieces minus 1 is the number of matches;
    // one match gives two pieces.
    assertEquals(1, xml.split("<Context path=\"/" + dbName + "\"", -1).length - 1);
    assertTrue(xml.contains("<Context path=\"/" + dbName + "x\" docBase=\"/other\"/>"));
    assertFalse(xml.contains("/old"));
    assertTrue(xml.indexOf("<Context path=\"/" + dbName + "\"") < xml.indexOf("</Host>"));
    assertTrue(read("work.ini").startsWith("# work.ini"));
  }

  @Test
  public void scriptsGoOnPastAFailingStatementAndTooFewTablesEndTheSetup() throws Exception {
    // Four CREATE TABLE statements, of which t_bad fails on its unknown type. The comment line and
    // the statements that span lines also test how the script is split into statements.
    Files.write(new File(work, "sql/create_mysql.sql").toPath(), ("-- a comment\n"
        + "CREATE TABLE sys_user (user_id VARCHAR(20), user_name VARCHAR(50), user_admin TINYINT);\n"
        + "CREATE TABLE t_bad (id NOTATYPE);\n"
        + "CREATE TABLE t_one (\nid INT,\nname VARCHAR(10)\n);\n"
        + "CREATE TABLE t_two (id INT\nNOT NULL);\n").getBytes("UTF-8"));
    try {
      SetupFrame.doSetupConfig(settings(dbName), true);
      fail("fewer than 10 tables end the setup");
    } catch (NoExit e) {
    }
    // sys_user, t_one and t_two are made past the failing statement, but 3 tables is below 10, so
    // the setup exits.
    assertEquals(3, tables(dbName));
    // -1 means the query ran and found no rows: t_one exists and is empty.
    assertEquals(-1, sql("SELECT name FROM " + dbName + ".t_one"));
  }
}
