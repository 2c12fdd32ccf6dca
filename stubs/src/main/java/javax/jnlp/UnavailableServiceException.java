/*
 * Stand-in for the Java Web Start API (javax.jnlp), which no registry serves.
 * Thrown by ServiceManager.lookup when the service is not available.
 */
package javax.jnlp;

public class UnavailableServiceException extends Exception {

    public UnavailableServiceException(String message) {
        super(message);
    }
}
