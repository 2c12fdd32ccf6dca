/*
 * Stand-in for the Java Web Start API (javax.jnlp), which no registry serves.
 * The program is never started by Web Start here, so no service is available:
 * lookup always throws UnavailableServiceException, as the real one does outside Web Start.
 */
package javax.jnlp;

public final class ServiceManager {

    private ServiceManager() {
    }

    public static Object lookup(String name) throws UnavailableServiceException {
        throw new UnavailableServiceException(name);
    }
}
