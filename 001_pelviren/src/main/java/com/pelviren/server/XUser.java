package com.pelviren.server;

import com.pelviren.bjnet.server.Session;

import java.util.HashMap;

public class XUser extends Session {

    public XUser() throws Exception {
        super();
    }

    // the user a request names, checked against the system database
    public XUser(HashMap hmap, boolean isVersionCheck, boolean isAccessCheck, boolean isLogin) throws Exception {
        super(hmap, isVersionCheck, isAccessCheck, isLogin);
    }

    // a user of the server: loads the server's config on first use
    public static XUser getInstance() throws Exception {
        return new XUser();
    }
}
