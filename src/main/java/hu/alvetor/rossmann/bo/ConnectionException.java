package hu.alvetor.rossmann.bo;

/**
 * Logged when a request completes without a usable response.
 */
public class ConnectionException extends Exception {

    public ConnectionException(String message) {
        super(message);
    }
}
