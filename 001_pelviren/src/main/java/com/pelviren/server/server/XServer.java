package com.pelviren.server.server;

import com.pelviren.bjnet.client.Base64Codec;
import com.pelviren.server.XUser;
import com.pelviren.work.XDate;
import com.pelviren.work.XFio;
import com.pelviren.work.XLet;
import com.pelviren.work.tool.XSystemOut;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/*
 * The server's request handling.
 * A request is a HashMap serialised with XFio.serObjectToString, read back holding only the types a client
 * puts in it (REQUEST_TYPES); its entry "service" names the work:
 * "login" checks the user (Session with the licence's project-id check) and answers the user's data,
 * any other name is the project's service class (Session.getClassName(name)), whose
 * public HashMap doService(XUser user, HashMap request) answers. The reply map comes back the same way;
 * an error comes back as XServerRMI's error text (XServerRMI.doServer).
 */
public class XServer {

    public static final String SERVICE = "service";
    public static final String LOGIN   = "login";

    // what XClient's requests hold: strings, numbers, booleans, arrays and the rowset maps of XRowSet.getDataMap
    private static final ObjectInputFilter REQUEST_TYPES = ObjectInputFilter.Config.createFilter(
            "java.util.HashMap;java.util.Map$Entry;java.util.ArrayList;java.lang.*;java.math.*;com.pelviren.work.XField;!*");

    public static void doInit() throws Exception {
        // The streams are wrapped only once, so calling doInit again does not nest XSystemOut.
        if (!(System.out instanceof XSystemOut)) {
            System.setOut(new XSystemOut(System.out));
            System.setErr(new XSystemOut(System.err));
        }
    }

    public static String doRequest(String str) throws Exception {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64Codec.decode(str)));
        // The filter must be set before readObject so that types outside REQUEST_TYPES are
        // rejected while the stream is read.
        in.setObjectInputFilter(REQUEST_TYPES);
        HashMap hmap = (HashMap) in.readObject();
        // The entry is removed so the service name is not handed to the service as part of its
        // request.
        String service = XLet.getString(hmap.remove(SERVICE));
        HashMap reply;

        if (service.equals(LOGIN)) {
            XUser user = new XUser(hmap, true, true, true);

            reply = new HashMap();
            reply.put("userId", user.getUserId());
            reply.put("userName", user.getUserName());
            reply.put("userCode", new Integer(user.getUserCode()));
            reply.put("userAdmin", new Integer(user.getUserAdmin()));
            reply.put("workStk", user.getWorkStk());
            reply.put("isWorkStk", new Integer(user.isWorkStk() ? 1 : 0));
        }
        else {
            XUser user = new XUser(hmap, true, false, false);
            // The service class needs a public no-argument constructor and a public
            // doService(XUser, HashMap) that returns a HashMap.
            Class c = Class.forName(user.getClassName(service));
            Method m = c.getMethod("doService", new Class[] { XUser.class, HashMap.class });

            try {
                reply = (HashMap) m.invoke(c.newInstance(), new Object[] { user, hmap });
            }
            catch (InvocationTargetException e) {
                // The service's own exception is rethrown instead of the reflection wrapper; an
                // Error cause stays wrapped.
                if (e.getCause() instanceof Exception)
                    throw (Exception) e.getCause();
                throw e;
            }
        }

        return XFio.serObjectToString(reply);
    }

    // the banner text
    public static String getBanner() {
        return "Pelviren XServerRMI " + XLet.version;
    }

    public static String getTime() {
        return XDate.getNow();
    }

    public static void debugEvent(Exception e) {
        if (XServerRMI.printTrace)
            e.printStackTrace();
        else
            System.out.println(getTime() + " " + e);
    }
}
