/*
 * Draws random bytes from SecureRandomSource and returns them raw, as Base64 text or as hex text.
 * Both text helpers get their bytes through generateRandomBytes, so every output uses the same
 * source setup.
 */
package app.util2;

import com.huawei.wisesecurity.kfs.crypto.codec.Encoder;

import app.codec.EncodeException;
import app.log.AppLogger;
import app.random.SecureRandomSource;

public final class RandomUtil
{
    private static final String TAG = "RandomUtil";

    public static byte[] generateRandomBytes(int length)
    {
        // The flag is set on every call before any bytes are drawn.
        SecureRandomSource.setBouncycastleFlag(true);
        return SecureRandomSource.generateSecureRandom(length);
    }

    public static String generateRandomBytesBase64(int length)
    {
        try
        {
            return Encoder.BASE64.encode(generateRandomBytes(length));
        }
        catch (EncodeException e)
        {
            AppLogger.e("RandomUtil", "base64 encode failed");
        }
        // Only an encoding failure reaches this empty result.
        return "";
    }

    public static String generateRandomHexString(int length, boolean upperCase)
    {
        // length counts random bytes, not output characters, so 16 gives 32 hex characters.
        byte[] randomBytes = generateRandomBytes(length);
        return HexEncoder.encodeHexString(randomBytes, upperCase);
    }
}
