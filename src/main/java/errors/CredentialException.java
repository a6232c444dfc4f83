/*
 * The checked error of the credential code (AppAuthToken): a numeric error code with its message.
 */
package errors;

public class CredentialException extends Exception {
    public final long errorCode;

    public CredentialException(long errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
