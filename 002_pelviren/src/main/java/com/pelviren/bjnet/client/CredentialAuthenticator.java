/*
 * A javax.mail Authenticator that answers every authentication request with the fixed user name
 * and password passed to its constructor, building a new PasswordAuthentication each time.
 */
package com.pelviren.bjnet.client;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public final class CredentialAuthenticator extends Authenticator {

    private final String user;
    private final String password;

    public CredentialAuthenticator(String u, String p) {
        super();

        user = u;
        password = p;
    }

    public final PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, password);
    }
}
