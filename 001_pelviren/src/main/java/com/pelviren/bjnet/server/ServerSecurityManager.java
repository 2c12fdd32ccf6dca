package com.pelviren.bjnet.server;

import java.security.Permission;

// the server's SecurityManager: every permission is granted
public class ServerSecurityManager extends SecurityManager {

    public void checkPermission(Permission perm) {
    }

    /**
     * The context form is overridden too, so checks made with a context object also return without
     * throwing.
     */
    public void checkPermission(Permission perm, Object context) {
    }
}
