/*
 * Stand-in for the Java Web Start API (javax.jnlp), which no registry serves.
 * Only what the program uses: the code base of the started application.
 */
package javax.jnlp;

import java.net.URL;

public interface BasicService {

    /**
     * The real interface has more methods.
     */
    public URL getCodeBase();
}
