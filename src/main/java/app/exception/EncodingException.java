/*
 * Checked exception offering the four usual Exception constructors, each passing its message or
 * cause unchanged to the superclass.
 */
package app.exception;

public class EncodingException extends Exception {

    private static final long serialVersionUID = 1L;

    public EncodingException() {
    }

    public EncodingException(String message) {
        super(message);
    }

    public EncodingException(String message, Throwable cause) {
        super(message, cause);
    }

    public EncodingException(Throwable cause) {
        super(cause);
    }
}
