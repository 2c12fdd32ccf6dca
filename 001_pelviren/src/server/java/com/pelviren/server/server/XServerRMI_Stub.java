/*
 * Client-side RMI stub for RemoteServer that forwards doServer and getRemoteDate through the
 * RemoteRef inherited from RemoteStub. The static block decides once per class load whether calls
 * use the Method-based RemoteRef.invoke or the older newCall/invoke/done stream protocol, and it
 * stores that choice and the resolved Method objects in static fields that both calls read. Both
 * calls rethrow runtime and remote exceptions unchanged and wrap any other exception in
 * UnexpectedException. A string table built at class load by two decoding helpers supplies the
 * operation names and exception messages.
 */
package com.pelviren.server.server;

import com.pelviren.bjnet.client.RemoteServer;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class XServerRMI_Stub
    extends RemoteStub
    implements RemoteServer
{
    /**
     * Each entry is built when the class loads by passing a literal through decodeChars and then
     * decodeString. Entries 0 to 2 serve as exception messages and entries 3 and 4 as operation
     * names.
     */
    private static String[] strings = {

	 (decodeString(decodeChars(""))),

	 (decodeString(decodeChars(""))),

	 (decodeString(decodeChars(""))),

	 (decodeString(decodeChars(""))),

	 (decodeString(decodeChars("")))
    };

    /**
     * Static initializers run in text order, so this must stay below strings or it would index an
     * array that is still null. Operation 0 (strings[4]) serves doServer and operation 1
     * (strings[3]) serves getRemoteDate.
     */
    private static final Operation[] operations = new Operation[] {
	new Operation(strings[4]),
	new Operation(strings[3])
    };
    
    /**
     * Same value that the older-protocol path passes to newCall as a literal.
     */
    private static final long interfaceHash = 4945705869437342332L;
    
    /**
     * True only if RemoteRef has the four-argument invoke and both interface methods resolve;
     * otherwise the stream-based path runs.
     */
    private static boolean useNewInvoke;
    private static Method doServerMethod;
    private static Method getRemoteDateMethod;
    public static final long serialVersionUID = 2L;
    /**
     * Class caches filled by the static block; the one named for XServerInterface is loaded from
     * the RemoteServer class name.
     */
    public static Class class$java$rmi$Remote;
    public static Class class$java$lang$reflect$Method;
    public static Class array$Ljava$lang$Object;
    public static Class class$java$rmi$server$RemoteRef;
    public static Class class$java$lang$String;
    public static Class class$com$pelviren$work$rmi$XServerInterface;
    
    static {
	Class cl;
	// Each null check reuses a cached Class if one is present and otherwise loads the class by
	// name through class$.
	try {
	    if (class$java$rmi$server$RemoteRef != null)
		cl = class$java$rmi$server$RemoteRef;
	    else {
		String str = "java.rmi.server.RemoteRef";
		class$java$rmi$server$RemoteRef = cl = class$(str);
	    }
	    String invokeName = "invoke";
	    Class[] invokeParams = new Class[4];
	    if (class$java$rmi$Remote != null)
		cl = class$java$rmi$Remote;
	    else {
		String str = "java.rmi.Remote";
		class$java$rmi$Remote = cl = class$(str);
	    }
	    invokeParams[0] = cl;
	    if (class$java$lang$reflect$Method != null)
		cl = class$java$lang$reflect$Method;
	    else {
		String str = "java.lang.reflect.Method";
		class$java$lang$reflect$Method = cl = class$(str);
	    }
	    invokeParams[1] = cl;
	    if (array$Ljava$lang$Object != null)
		cl = array$Ljava$lang$Object;
	    else {
		String str = "[Ljava.lang.Object;";
		array$Ljava$lang$Object = cl = class$(str);
	    }
	    invokeParams[2] = cl;
	    invokeParams[3] = Long.TYPE;
	    // Only probes whether the method exists: a NoSuchMethodException jumps to the catch and
	    // selects the older protocol.
	    class$java$rmi$server$RemoteRef.getMethod(invokeName, invokeParams);
	    // Set before the interface lookups, so a NoSuchMethodException from either of them still
	    // resets this to false in the catch.
	    useNewInvoke = true;
	    if (class$com$pelviren$work$rmi$XServerInterface != null)
		cl = class$com$pelviren$work$rmi$XServerInterface;
	    else {
		String str = "com.pelviren.bjnet.client.RemoteServer";
		class$com$pelviren$work$rmi$XServerInterface = cl = class$(str);
	    }
	    String doServerName = "doServer";
	    Class[] doServerParams = new Class[1];
	    if (class$java$lang$String != null)
		cl = class$java$lang$String;
	    else {
		String str = "java.lang.String";
		class$java$lang$String = cl = class$(str);
	    }
	    doServerParams[0] = cl;
	    doServerMethod = class$com$pelviren$work$rmi$XServerInterface.getMethod(doServerName, doServerParams);
	    if (class$com$pelviren$work$rmi$XServerInterface != null)
		cl = class$com$pelviren$work$rmi$XServerInterface;
	    else {
		String str = "com.pelviren.bjnet.client.RemoteServer";
		class$com$pelviren$work$rmi$XServerInterface = cl = class$(str);
	    }
	    String getRemoteDateName = "getRemoteDate";
	    getRemoteDateMethod = cl.getMethod(getRemoteDateName);
	} catch (NoSuchMethodException e) {
	    useNewInvoke = false;
	}
    }
    
    public XServerRMI_Stub() {
    }
    
    /**
     * RemoteStub keeps the reference in its ref field, through which both calls go.
     */
    public XServerRMI_Stub(RemoteRef remoteRef) {
	super(remoteRef);
    }
    
    public final String getRemoteDate() throws RemoteException {
	try {
	    if (useNewInvoke) {
		// Passes the resolved Method with no arguments plus the method's hash constant, as this
		// form of RemoteRef.invoke takes.
		Object result = ref.invoke
		    (this, getRemoteDateMethod, null, 8059392478479496432L);
		return (String) result;
	    }
	    // Older protocol: opens call number 1, matching operations[1]. There are no arguments to
	    // write before invoke.
	    RemoteCall call = ref.newCall
		(this, operations, 1, 4945705869437342332L);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
				return (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException
		    ((strings)[1], e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException
		    ((strings)[1], e);
	    } finally {
		// done runs whether reading succeeded or failed, so the reference can clean up or reuse
		// the call's connection.
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    // MarshalException and UnmarshalException are RemoteExceptions and also pass through
	    // unchanged; only other checked exceptions are wrapped.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException
		((strings)[2], e);
	}
    }
    
    public final String doServer(String param)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object result = ref.invoke
		    (this, doServerMethod, new Object[] { param },
		     -5446689105121529802L);
				return (String) result;
	    }
	    // Call number 0 matches operations[0]. The argument has to be written to the call's output
	    // stream before invoke sends it.
	    RemoteCall call = ref.newCall
		(this, operations, 0, 4945705869437342332L);
	    try {
				ObjectOutput out = call.getOutputStream();
		out.writeObject(param);
	    } catch (IOException e) {
				throw new MarshalException
		    ((strings)[0], e);
	    }
	    ref.invoke(call);
	    try {
				ObjectInput in = call.getInputStream();
				return (String) in.readObject();
	    } catch (IOException e) {
				throw new UnmarshalException
		    ((strings)[1], e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException
		    ((strings)[1], e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException
		((strings)[2], e);
	}
    }
    
    /**
     * A missing class becomes NoClassDefFoundError, so it aborts class initialization instead of
     * reaching the NoSuchMethodException catch.
     */
    public static final Class class$(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

	// Single-character literals get an extra XOR on their only char.
	private static char[] decodeChars(String str) {
		char[] arrayOfChars = str.toCharArray();
		// Runs at most once because every path breaks, so it acts as an if that touches only
		// one-character input.
		while (arrayOfChars.length < 2){
			if(arrayOfChars.length == 0) break;
			arrayOfChars[0] = (char)(arrayOfChars[0] ^ 0x44);
			break;
		}
		return arrayOfChars;
	}

	// XORs every char with a five-byte repeating key.
	private static String decodeString(char[] arrayOfChars) {
		int i = 0;
		while (i < arrayOfChars.length) {
			char tmp = arrayOfChars[i]; int tmp2;
			// The key position cycles with i % 5, so index 7 takes the case 2 value.
			switch (i % 5) {
			case 0: tmp2 = 85; break;
			case 1: tmp2 = 23; break;
			case 2: tmp2 = 5; break;
			case 3: tmp2 = 69; break;
			default: tmp2 = 68; break;
			}
			arrayOfChars[i] = (char)(tmp ^ tmp2);
			i++;
		}
		// intern makes equal results share one String instance.
		return (new String(arrayOfChars)).intern();
	}
}
