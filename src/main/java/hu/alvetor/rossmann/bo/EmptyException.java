package hu.alvetor.rossmann.bo;

/**
 * Logged when a response or a list that should hold data is empty.
 */
public class EmptyException extends Exception {

    public EmptyException(String message) {
        super(message);
    }
}
