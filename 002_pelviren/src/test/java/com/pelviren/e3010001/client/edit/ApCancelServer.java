package com.pelviren.e3010001.client.edit;

import com.pelviren.bjnet.client.RemoteServer;
import com.pelviren.server.XUser;
import com.pelviren.work.XFio;
import com.pelviren.work.XLet;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;

/**
 * Test helper: the server's remote object as it answers behind the licence check. No licence ships,
 * so the server refuses every request at the project-id check; this stand-in builds the user state
 * directly (new XUser(), project id and setUserData on the test database) and hands the request to the
 * project service class by name, as XServer.doRequest does after the check. Bound under the client's RMI name.
 */
public class ApCancelServer extends UnicastRemoteObject implements RemoteServer {

	public static final String PROJECT_ID = "e3010001";

	/**
	 * There is one instance per JVM. start is synchronized, so tests that start it again reuse the
	 * first binding.
	 */
	private static ApCancelServer self = null;

	private ApCancelServer() throws RemoteException {
		super();
	}

	public static synchronized void start() throws Exception {
		if (self != null) return;
		self = new ApCancelServer();
		Registry reg;
		try {
			// Port 8502 and the name XServerRMI match the client's defaults for serverPort and
			// serverName.
			reg = LocateRegistry.createRegistry(8502);
		} catch (Exception e) {
			reg = LocateRegistry.getRegistry(8502);
		}
		reg.rebind("XServerRMI", self);
	}

	public String doServer(String str) throws RemoteException {
		try {
			HashMap request = (HashMap) XFio.serStringToObject(str);
			// "service" is taken out of the request before the user data and the service see it.
			String service = XLet.getString(request.remove("service"));
			XUser user = new XUser();
			user.projectId = PROJECT_ID;
			user.setUserData(XUser.sysdb(), request, false, false, false);
			Class c = Class.forName(user.getClassName(service));
			Object reply = c.getMethod("doService", new Class[] { XUser.class, HashMap.class })
					.invoke(c.newInstance(), new Object[] { user, request });
			return XFio.serObjectToString((HashMap) reply);
		} catch (InvocationTargetException e) {
			return String.valueOf(e.getCause());
		} catch (Exception e) {
			return String.valueOf(e);
		}
	}

	public String getRemoteDate() throws RemoteException {
		// The current time in milliseconds, as a string.
		return String.valueOf(System.currentTimeMillis());
	}
}
