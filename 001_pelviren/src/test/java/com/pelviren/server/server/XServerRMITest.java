/*
 * Starts XServerRMI in a child JVM on the test's own class path and feeds its standard input a
 * script. A reader thread collects the merged output into a buffer that output() reads under the
 * same lock. RMI lookups retry until the server has bound its name. Each test takes a free port,
 * and @After kills the process.
 */
package com.pelviren.server.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelviren.bjnet.client.RemoteServer;
import com.pelviren.work.XField;
import com.pelviren.work.XFio;
import com.pelviren.work.XRowSet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.rmi.Naming;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * The server started as a user starts it: XServerRMI.main in its own process, on a free local port.
 */
public class XServerRMITest {

    private Process server;
    private ByteArrayOutputStream out = new ByteArrayOutputStream();

    private int freePort() throws Exception {
        // Binding port 0 lets the system pick a free port, closed at once so the child can take
        // it.
        ServerSocket ss = new ServerSocket(0);
        int port = ss.getLocalPort();
        ss.close();
        return port;
    }

    /**
     * The class run by start(); headlessStart swaps it before calling start.
     */
    private String main = XServerRMI.class.getName();

    private void start(String input, String... args) throws Exception {
        // The java binary, -cp, the class path and the main class come first, then the given
        // arguments.
        String[] cmd = new String[args.length + 4];
        cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        cmd[1] = "-cp";
        cmd[2] = System.getProperty("java.class.path");
        cmd[3] = main;
        System.arraycopy(args, 0, cmd, 4, args.length);

        // Standard error is merged in, so one reader sees both streams.
        server = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        final InputStream in = server.getInputStream();
        // Draining the output keeps the child from blocking on a full pipe.
        new Thread() {
            public void run() {
                try {
                    for (int b; (b = in.read()) >= 0;)
                        synchronized (out) { out.write(b); }
                } catch (Exception e) {}
            }
        }.start();
        // The whole script is written and the stream closed, so the console meets end of input
        // after the last line.
        server.getOutputStream().write(input.getBytes());
        server.getOutputStream().close();
    }

    private String output() {
        synchronized (out) { return out.toString(); }
    }

    private RemoteServer lookup(int port) throws Exception {
        RemoteServer rs = null;
        // Up to 60 tries, 500 ms apart, about 30 seconds; gives null if the name never appears.
        for (int i = 0; rs == null && i < 60; i++) {
            try {
                rs = (RemoteServer) Naming.lookup("rmi://localhost:" + port + "/XServerRMI");
            } catch (Exception e) {
                Thread.sleep(500);
            }
        }
        return rs;
    }

    @After
    public void stop() {
        if (server != null) server.destroyForcibly();
    }

    /** Start with options, each console command typed on standard input (other lines run as SQL), exit ends the server. */
    @Test
    public void consoleCommands() throws Exception {
        int port = freePort();
        // host, port and list must print localhost, the port and the binding URL; the SQL line
        // prints its column label and then its value.
        start("host\nport\nstartDelay\nautoStart\nlist\nSELECT 'stm' AS console\nexit\n", "port", String.valueOf(port), "startDelay", "1");

        assertTrue(server.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, server.exitValue());
        String o = output();
        assertTrue(o, o.contains("localhost"));
        assertTrue(o, o.contains("\n" + port));
        assertTrue(o, o.contains("//localhost:" + port + "/XServerRMI"));
        assertTrue(o, o.contains("console\nstm\n"));
    }

    /** A bad option prints the usage and ends the start with an error. */
    @Test
    public void badOption() throws Exception {
        // "nosuch" is no known option, so the start must end with exit code 1 and without the
        // banner.
        start("", "port", String.valueOf(freePort()), "nosuch", "1");

        assertTrue(server.waitFor(60, TimeUnit.SECONDS));
        assertEquals(1, server.exitValue());
        assertFalse(output().contains("XServerRMI"));
    }

    /** doServer and getRemoteDate over RMI, after the console's input ended: the login is refused at the licence's project-id check. */
    @Test
    public void remoteCalls() throws Exception {
        int port = freePort();
        start("", "port", String.valueOf(port), "startDelay", "1");

        RemoteServer rs = lookup(port);
        String date = rs.getRemoteDate();
        // The remote date has the form yyyy-MM-dd HH:mm:ss.
        assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        HashMap login = new HashMap();
        login.put(XServer.SERVICE, XServer.LOGIN);
        login.put("projectId", "e3010001");
        login.put("userId", "admin");
        login.put("userCode", "1234");
        // A refused login answers "ERROR:" with nothing after it.
        assertEquals("ERROR:", rs.doServer(XFio.serObjectToString(login)));
        // Text that is no serialised request also comes back as an error.
        assertTrue(rs.doServer("no request").startsWith("ERROR:"));
        // A rowset map holding XField passes the request filter and still reaches the refused
        // login.
        XRowSet grid = new XRowSet(new XField[] { new XField("cancel_amt", 28, 0) });
        grid.insertRow(new Object[] { new Double(1) });
        login.put("detail", grid.getDataMap());
        assertEquals("ERROR:", rs.doServer(XFio.serObjectToString(login)));
        // Date is not among the request types, so the filter rejects the request before any login
        // runs.
        login.put("date", new Date());
        assertEquals("ERROR:filter status: REJECTED", rs.doServer(XFio.serObjectToString(login)));

        Thread.sleep(3000); // the console loop has met the end of its input by now
        assertFalse(output(), output().contains("NullPointerException"));
    }

    /** start() runs the server headless, and it serves. */
    @Test
    public void headlessStart() throws Exception {
        int port = freePort();
        main = Headless.class.getName();
        start("", String.valueOf(port));

        assertTrue(lookup(port).getRemoteDate().length() > 0);
        // start() keeps serving and does not end the process.
        assertTrue(server.isAlive());
    }

    public static class Headless {
        public static void main(String[] args) throws Exception {
            // The port must be set before start(), which reads it.
            XServerRMI.port = Integer.parseInt(args[0]);
            XServerRMI.start();
        }
    }
}
