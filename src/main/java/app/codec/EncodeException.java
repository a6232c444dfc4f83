/*
 * Thrown when bytes cannot be encoded as text.
 */
package app.codec;

public class EncodeException extends Exception
{
    public EncodeException(String message)
    {
        super(message);
    }
}
