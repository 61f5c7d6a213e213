/*
 * Abstract unchecked base for field errors. It can be caught as IllegalArgumentException and
 * offers message-only and message-with-cause constructors.
 */
package app.schema;

public abstract class InvalidFieldException extends IllegalArgumentException {
    public InvalidFieldException(String message) {
        super(message);
    }

    public InvalidFieldException(String message, Throwable cause) {
        super(message, cause);
    }
}
