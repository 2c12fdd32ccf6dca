/*
 * Remote interface with two String calls, each declaring RemoteException.
 */
package com.pelviren.bjnet.client;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteServer extends Remote {

    public String doServer(String str) throws RemoteException;

    public String getRemoteDate() throws RemoteException;
}
