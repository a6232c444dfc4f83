/*
 * Writes bytes as hex text, two characters a byte, in upper or lower case.
 */
package app.util2;

public final class HexEncoder
{
    public static String encodeHexString(byte[] bytes, boolean upperCase)
    {
        String digits = upperCase ? "0123456789ABCDEF" : "0123456789abcdef";
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(digits.charAt((b >> 4) & 0xF)).append(digits.charAt(b & 0xF));
        }
        return builder.toString();
    }

    private HexEncoder() {}
}
