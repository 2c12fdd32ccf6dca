/*
 * Runs a server that exposes a remote object over Java RMI and forwards each remote request string
 * to XServer.doRequest. main reads optional settings, first from the XUser config value
 * "serverOption" and then from the argument array, and checks that the port is free. It then
 * optionally starts a RegistryStarter thread, binds this object under getRmiUrl(), and, unless
 * headless, reads console commands from standard input. The static fields are shared state:
 * applyArgs sets them, and getRmiUrl, bindRemote and the console loop read them afterwards.
 */
package com.pelviren.server.server;

import com.pelviren.bjnet.server.ServerSecurityManager;
import com.pelviren.bjnet.client.RemoteServer;
import com.pelviren.bjnet.server.RegistryStarter;
import com.pelviren.server.XUser;
import com.pelviren.work.XLet;
import com.pelviren.work.tool.XSystemOut;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class XServerRMI implements RemoteServer{

	/**
	 * These defaults stay in force unless applyArgs replaces them, and applyArgs runs before any
	 * socket or binding is made; headless also decides whether main rethrows its errors or exits.
	 */
	public static boolean headless = false;
	public static String host = "localhost";
	public static int port = 8502;
	public static int startDelay = 5;
	public static boolean autoStart = true;
	public static boolean printTrace = false;
	public static int traceDepth = 5;
	
	private static String[] strings={
			"ERROR:",
			"/XServerRMI",
			"rmi://",
			"headless",
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			"list",
			"startDelay",
			"host",
			decodeString(decodeChars("")),
			"quit",
			decodeString(decodeChars("")),
			"exit",
			"bye",
			decodeString(decodeChars("")),
			" ",
			"serverOption",
			"port",
			"autoStart",
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			"help",
			"printTrace"
			};


    /**
     * Exports this instance so RMI can deliver remote calls to it; bindRemote then registers it by
     * name.
     */
    public XServerRMI() throws RemoteException { 
        UnicastRemoteObject.exportObject(this);
    }
   
    /**
     * Any exception from XServer.doRequest is turned into the reply "ERROR:" plus its message, so
     * the remote caller always gets a string back instead of an exception.
     */
    public String  doServer(String str) throws RemoteException{
    	String rst = "";
    	try{
    	    rst = XServer.doRequest(str);
    	}catch (Exception e) {
			rst = strings[0]+e.getMessage();
    	}
		return rst;

    }
    
    /**
     * XServer.getTime is called twice, once for the printed line and once for the return value, so
     * the two results can differ.
     */
    public String getRemoteDate() throws RemoteException {
		System.out.println(strings[28]+XServer.getTime());
		return XServer.getTime();
	}
    
    public static String getRmiUrl() {
        return new StringBuffer(strings[2])
            .append(host)
            .append(":")
            .append(port)
            .append(strings[1]).toString();
    }
    

    
	public static void start() throws Exception{
		// Passing headless 1 means main skips the console loop and rethrows failures to this
		// caller rather than exiting.
		String[] args = new String[]{ strings[3],"1"};
		main(args);
	}
	
	public static void stop() {
		// The XSystemOut flag is set only while the message is printed, and then the JVM exits.
		XSystemOut.isScrTemp = true;
		System.out.println(strings[23]);
		XSystemOut.isScrTemp = false;
		System.exit(0);
	}
    
	public static void startServlet() {
		try {
			// An empty argument array still picks up any "serverOption" config value inside main.
			String[] args = new String[]{};
			XServerRMI.main(args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void main(String[] args) throws Exception {
	    try {
	        XSystemOut.isScrTemp = true;
	        XServer.doInit();
	        
	    	XUser.getInstance();
	    	// The config value is split on single spaces and appended after the given args, so a
	    	// later pair wins. For example, "port 9000" sets port to 9000 even if args also set
	    	// it.
	    	String opt = XUser.getConfig(strings[20], "");
	    	if(opt.length()>1){
		    	args = XLet.addArray(args, opt.split(strings[19]));
	    	}
	    	
	      	if(args.length>0){
				applyArgs(args);    		
	      	}
    	
	    	if (System.getSecurityManager() == null) {
	        	System.setSecurityManager(new ServerSecurityManager());
	        } 
	    	
	    	ServerSocket ss=null;
	        try {
	            // The socket is opened only as a probe that the port is free and is closed
	            // straight away; on failure the message is extended with further text and the port
	            // number.
	            ss = new ServerSocket(port);
	        } catch (Exception e) {
	        	String rst = e.getMessage();
	        	rst += strings[9] + port;
	        	throw new Exception(rst);
			}
	        ss.close();

	        if(autoStart) {
	        	new Thread(new RegistryStarter()).start();
	    	
	        	// Converts seconds to milliseconds, for example startDelay 5 gives a 5000 ms wait,
	        	// so the RegistryStarter thread can run before bindRemote.
	        	long delaySecond = 1000l * (long)startDelay;
				Thread.sleep(delaySecond);
	        }
	    
			
	        bindRemote();
	    	Thread.sleep(2000);
			

	        if(!headless){
	        	
	        	BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
	        	String line;

	            // The loop ends only on end of input or an exit command; an error from one line is
	            // printed to at most traceDepth trace levels and the loop goes on.
	            while (true) {
	            	try{
		            	
		            	 System.out.print(XLet.LS + strings[13]);
		                 line = br.readLine();
		                 if (line == null) break;
	
		                 // "exit", "quit" and "bye" all stop the JVM; "host", "port",
		                 // "startDelay", "autoStart" and "list" print settings or bound names, and
		                 // every other line goes to XServerSTM.exeSql.
		                 if (line.equals(strings[16])) {
		                	 System.exit(0);
		                 }else if (line.equals(strings[14]) || line.equals(strings[17])) {
		                 	 System.exit(0);
		                 }else if (line.equals(strings[12])) {
		                     System.out.println(asText(host));
		                 } else if (line.equals(strings[21])) {
			                System.out.println(asText(port));
		                 } else if (line.equals(strings[11])) {
			                System.out.println(asText(startDelay));
		                 } else if (line.equals(strings[22])) {
			                // autoStart is shown as 1 or 0, the same form applyArgs accepts.
			                System.out.println(asText(autoStart ? 1 : 0));
		                 } else if (line.equals(strings[10])) {
			                String data = XLet.getArrayJoin(java.rmi.Naming.list(getRmiUrl()),strings[18]);
			                System.out.println(asText(data));
		                 } else 
		                	 XServerSTM.exeSql(line);
	            	}catch(Exception ue){
	            		System.out.print(XLet.getExceptionMessage(ue,true,traceDepth));
	            	}
	            }
	        }
	    	
    	}catch(Exception e){
    		if(printTrace) e.printStackTrace();
    		else System.out.println(strings[15]+e.getMessage());
	        
    		// In headless mode the caller, such as start(), receives the exception; otherwise the
    		// process ends with status 1.
    		if(headless) throw e;
    		else System.exit(1);
    	}finally{
    		// The flag set at the start of main stays true for the whole console session and is
    		// cleared only here.
    		XSystemOut.isScrTemp = false;
    	}
	}

    private static void bindRemote() throws Exception {
    	XServerRMI obj = new XServerRMI();
    	
    	System.out.println("");
    	// The port is printed only in headless mode; otherwise 0 is printed in its place.
    	System.out.println(strings[24]+XServer.getBanner()+strings[25]+XServer.getTime()+strings[27]+(headless?port:0));
    	// rebind replaces any object already bound under the same URL instead of failing.
    	Naming.rebind(getRmiUrl(), obj);
    	System.out.println(strings[26]);
    	System.out.println("");
    }
	
	private static String asText(String param){
		return new StringBuffer("").append(param).append("").toString();
	}
	private static String asText(int param){
		return new StringBuffer("").append(param).append("").toString();
	}
	
	private static void applyArgs(String[] args) throws Exception {
    	try{
    		// Help is checked only on the first argument, and only when not headless.
    		if(args[0].endsWith(strings[30]) && !headless){
	    		printUsage();
	    		System.exit(0);
	    	}
	    	// Arguments are read as name and value pairs. An unknown name, a non-numeric value, or
	    	// an odd count (which makes args[i+1] throw) all end in printUsage and a rethrow.
	    	for(int i=0; i<args.length;i = i+2){
	    		if(args[i].equals(strings[12])){
	    			host = args[i+1];
	    		}else if(args[i].equals(strings[21])){
	    			port = Integer.parseInt(args[i+1]);	    			
	    		}else if(args[i].equals(strings[22])) {
	    			autoStart = Integer.parseInt(args[i+1])==1;
		    	}else if(args[i].equals(strings[11])) {
	    			startDelay = Integer.parseInt(args[i+1]);	    			
		    	}else if(args[i].equals(strings[31])) {
		    		printTrace = Integer.parseInt(args[i+1])==1;
		    	}else if(args[i].equals(strings[3])) {
		    		headless = Integer.parseInt(args[i+1])==1;
		    	}else{
	    			throw new Exception(strings[29]);
	    		}
	    	}
	    	// Out-of-range values are reset rather than rejected: port 70000 becomes 8502, and
	    	// startDelay 0 or 200 becomes 3.
	    	if(port<1 || port>65535){
	    		port = 8502;
	    	}
	    	if(startDelay<1 || startDelay>120){
	    		startDelay = 3;
	    	}
		} catch (Exception e) {
			printUsage();
			throw e;
		}
    }
    
    private static void printUsage(){
    	System.out.println("");
    	System.out.println(strings[4]);
    	System.out.println(strings[6]);
    	System.out.println(strings[5]);
    	System.out.println(strings[8]);
    	System.out.println(strings[7]);
    	System.out.println("");
    }

	// Single-character literals get an extra XOR on their only char.
	private static char[] decodeChars(String str) {
		char[] arrayOfChars = str.toCharArray();
		while (arrayOfChars.length < 2){
			if(arrayOfChars.length == 0) break;
			arrayOfChars[0] = (char)(arrayOfChars[0] ^ 0x63);
			break;
		}
		return arrayOfChars;
	}

	// XORs every char with a five-byte repeating key.
	private static String decodeString(char[] arrayOfChars) {
		int i = 0;
		while (i < arrayOfChars.length) {
			char tmp = arrayOfChars[i]; int tmp2;
			switch (i % 5) {
			case 0: tmp2 = 116; break;
			case 1: tmp2 = 77; break;
			case 2: tmp2 = 92; break;
			case 3: tmp2 = 103; break;
			default: tmp2 = 99; break;
			}
			arrayOfChars[i] = (char)(tmp ^ tmp2);
			i++;
		}
		return (new String(arrayOfChars)).intern();
	}

}
