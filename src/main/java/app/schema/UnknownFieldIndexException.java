/*
 * Concrete field error whose int constructor builds the message; for example, index 7 gives "An
 * unknown field for index 7".
 */
package app.schema;

public final class UnknownFieldIndexException extends InvalidFieldException {
    public UnknownFieldIndexException(String message) {
        super(message);
    }

    public UnknownFieldIndexException(int index) {
        this("An unknown field for index " + index);
    }
}
