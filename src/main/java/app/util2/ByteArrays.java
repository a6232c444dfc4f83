/*
 * Copies byte arrays, turning a null input into an empty array.
 */
package app.util2;

public final class ByteArrays
{
    public static byte[] clone(byte[] bytes)
    {
        if (bytes == null) {
            return new byte[0];
        }
        return bytes.clone();
    }

    private ByteArrays() {}
}
