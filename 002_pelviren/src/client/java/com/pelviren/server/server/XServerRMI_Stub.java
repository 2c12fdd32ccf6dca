/*
 * Client-side RMI stub that forwards doServer and getRemoteDate to a remote object through the
 * inherited RemoteRef. The static initializer checks once whether RemoteRef has invoke(Remote,
 * Method, Object[], long). If it does, each call uses that method with a cached Method and a fixed
 * method hash. Otherwise each call falls back to the RemoteCall protocol, selecting an entry of
 * the operations array by index. On the RemoteCall path both methods also read or update shared
 * static fields of XSystem.
 */
package com.pelviren.server.server;

import com.pelviren.client.XSystem;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;

/*
 *  원격 서버 호출을 위한 RMI stub 클래스
 */


public final class XServerRMI_Stub extends java.rmi.server.RemoteStub implements com.pelviren.bjnet.client.RemoteServer {
	//디코딩된 문자열 목록.
	private static String[] strings = {
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars(""))
	};

	/*
	 * RemoteCall 을 처리할 operation 정보
	 */
	private static final java.rmi.server.Operation[] operations = {
		new java.rmi.server.Operation(strings[3]),
		new java.rmi.server.Operation(strings[4])
	};

	private static final long interfaceHash = 4945705869437342332L;
	public static final long serialVersionUID = 2;
	
	private static boolean useNewInvoke;	//invoke 명령의 변경여부.
	private static java.lang.reflect.Method getRemoteDateMethod;	//getRemoteDate 메소드 정보
	private static java.lang.reflect.Method doServerMethod;

	
	/*
	 * ### 클래스 로딩 시 캐시 처리하는 클래스 변수들 ###
	 */
	public static java.lang.Class remoteClassCache;
	public static java.lang.Class methodClassCache;
	public static java.lang.Class objectArrayClassCache;
	public static java.lang.Class refClassCache;
	public static java.lang.Class stringClassCache;
	public static java.lang.Class serverClassCache;
	//### end ###
	
	
	static {	//클래스 실행시 최초 1회 자동 호출.
		// On first run every cache field is still null, so each class is loaded by name; a
		// ClassNotFoundException there becomes NoClassDefFoundError, which this catch does not
		// handle.
		try {
			Class refClass;
			
			//캐시된 클래스가 없으면 이름으로 로딩.
			if(refClassCache != null) {
				refClass = refClassCache;
			}
			else {
				String refClazz = "java.rmi.server.RemoteRef";
				refClass = refClassCache = loadClassForName(refClazz);
			}
			
			/*
			 * 새 형식의 호출 함수가 있는지 확인.
			 * 없으면 NoSuchMethodException 이 발생하여 RemoteCall 방식을 사용함.
			 */
			refClass.getMethod("invoke", new Class[] {
					//파라미터 형식
					remoteClassCache != null ? remoteClassCache : (remoteClassCache = loadClassForName("java.rmi.Remote")),
					methodClassCache != null ? methodClassCache : (methodClassCache = loadClassForName("java.lang.reflect.Method")),
					objectArrayClassCache != null ? objectArrayClassCache : (objectArrayClassCache = loadClassForName("[Ljava.lang.Object;")),
					long.class
				});
			//새 형식의 호출 함수가 있는 경우 true
			useNewInvoke = true;
			//새 형식 호출 시 사용할 메소드 정보
			Class serverClass = serverClassCache != null ? serverClassCache : (serverClassCache = loadClassForName("com.pelviren.bjnet.client.RemoteServer"));
			
			// useNewInvoke is already true here, so if either lookup below fails, the catch resets
			// it to false and a Method field may stay null.
			doServerMethod =
				serverClass.getMethod("doServer", new Class[] {
					//doServer 파라미터 형식
					stringClassCache != null ? stringClassCache : (stringClassCache = loadClassForName("java.lang.String")),
				});
			
			getRemoteDateMethod =
				serverClass.getMethod("getRemoteDate");
		}
		catch (java.lang.NoSuchMethodException e) {
			useNewInvoke = false;
		}
	}
	
	
	
	public XServerRMI_Stub() {
		super();
	}

	/*
	 * 원격 참조를 받는 생성자
	 */
	public XServerRMI_Stub(java.rmi.server.RemoteRef ref) {
		super(ref);
	}
	
	/*
	 *  ##########################################################
	 *  인터페이스 구현부
	 *  ##########################################################
	 */
	public final java.lang.String doServer(java.lang.String param) throws java.rmi.RemoteException {
		// The level is read before the call; the flag update at the end runs only on the
		// RemoteCall path, since the new-invoke branch returns directly.
		int level = XSystem.debugLevel;
		java.lang.String result;
		
		try {
			// The long is the fixed hash for doServer; a reply that is not a String fails the cast
			// and is rethrown by the RuntimeException catch.
			if (useNewInvoke) { //새 형식의 invoke 를 사용하는 경우.
				//invoke(Remote, Method, Object[], long) 실행을 위한 파라미터 작성.
				Object newResult = ref.invoke(this, doServerMethod, new Object[] {param}, -5446689105121529802L);
				return ((java.lang.String)newResult);
			} else {
				/*
				 * RemoteCall 방식으로 호출.
				 */
				java.rmi.server.RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
				// Order matters: the argument is written to the call's output stream before
				// ref.invoke(call) sends it, and the reply is read only afterwards.
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(param);
				} 
				catch (IOException e) {
					throw new MarshalException(strings[2], e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					result = (java.lang.String) in.readObject();
				} 
				catch (IOException e) {
				   throw new UnmarshalException(strings[1], e);
				}
				catch (java.lang.ClassNotFoundException e) {
				   throw new UnmarshalException(strings[1], e);
				}
				finally {
					// Runs whether reading succeeds or fails, but is not reached if
					// ref.invoke(call) itself throws.
					ref.done(call);
				}
			}
		} 
		catch (RuntimeException e) {
			throw e;	//runtime error
		} 
		catch (java.rmi.RemoteException e) {
			throw e;
		} 
		catch (Exception e) {
			// Other checked exceptions, such as one from the reflective invoke, are wrapped with
			// message strings[0].
			throw new UnexpectedException(strings[0], e);
		} 
		
		// Flips XSystem.switchFlag after each successful RemoteCall-path call while debugLevel is
		// non-zero; true becomes false, then true again.
		if(level != 0) XSystem.switchFlag = XSystem.switchFlag == true ? false : true;	//switchFlag 반전.
		return result;
	}

	public final java.lang.String getRemoteDate() throws java.rmi.RemoteException {
		int level = XSystem.debugLevel;
		java.lang.String result;
		
		try {
			if (useNewInvoke) {
				// Null is passed as the argument array because getRemoteDate takes no parameters;
				// the long is its fixed hash.
				Object newResult = ref.invoke(this, getRemoteDateMethod, null, 8059392478479496432L);
				return ((java.lang.String) newResult);
			} 
			else {
				/*
				 * 원격지 메소드 호출.
				 */
				java.rmi.server.RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					result = (java.lang.String) in.readObject();
				} 
				catch (IOException e) {
				   throw new UnmarshalException(strings[1], e);
				}
				catch (java.lang.ClassNotFoundException e) {
				   throw new UnmarshalException(strings[1], e);
				}
				finally {
					ref.done(call);
				}
			}
		} 
		catch (RuntimeException e) {
			throw e;
		} 
		catch (java.rmi.RemoteException e) {
			throw e;
		} 
		catch (Exception e) {
			throw new UnexpectedException(strings[0], e);
		}
		
		// When switchFlag is set, debugLevel becomes the value read at entry plus one; level 2
		// gives 3 even if it changed meanwhile.
		if(XSystem.switchFlag) XSystem.debugLevel = level + 1;
		return result;
	}

	
	/*
	 *  클래스 이름으로 클래스를 로딩하는 공통 메서드
	 */
	public static final java.lang.Class loadClassForName(java.lang.String name) {
		try {
			return java.lang.Class.forName(name);
		}
		catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
	
	private static char[] toXorChars(String s) {
		char[] c = s.toCharArray();
		// Only a one-character string gets that char XORed with 0x72; other lengths pass through
		// unchanged.
		if (c.length == 1) c[0] ^= '\u0072';
		return c;
	}

	//문자열 디코딩(위치별 키로 XOR)
	private static String decodeString(char[] c) {
		// Keys cycle every five positions, so index 7 gives 7 % 5 = 2 and key 110; the array
		// changes in place.
		for (int i = 0; i < c.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 53; break;
				case 1: key = 115; break;
				case 2: key = 110; break;
				case 3: key = 66; break;
				default: key = 114; break;
			}
			c[i] ^= key;
		}
		return new String(c).intern();
	}
}
