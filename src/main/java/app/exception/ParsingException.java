/*
 * Checked exception with the same four pass-through constructors as EncodingException, so callers
 * must declare or catch it.
 */
package app.exception;

public class ParsingException extends Exception {

    private static final long serialVersionUID = 1L;

    public ParsingException() {
    }

    public ParsingException(String message) {
        super(message);
    }

    public ParsingException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParsingException(Throwable cause) {
        super(cause);
    }
}
