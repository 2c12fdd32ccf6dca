package com.pelviren.bjnet.server;

import com.pelviren.server.server.XServerRMI;

import java.rmi.registry.LocateRegistry;

// auto-start: creates the RMI registry on the server's port
public class RegistryStarter implements Runnable {

    public void run() {
        try {
            // createRegistry throws if a registry already holds this port; the trace is printed
            // and run simply returns.
            LocateRegistry.createRegistry(XServerRMI.port);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
