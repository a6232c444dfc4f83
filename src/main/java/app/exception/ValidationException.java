/*
 * Thrown when a validator cannot be set up from its constraint annotation.
 */
package app.exception;

public class ValidationException extends Exception
{
    public ValidationException(String message)
    {
        super(message);
    }
}
