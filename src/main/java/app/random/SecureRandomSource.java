/*
 * Hands out secure random bytes. With the Bouncy Castle flag set they come from an SP 800-90A
 * hash DRBG (SHA-256) seeded by the platform; otherwise from the platform SecureRandom.
 */
package app.random;

import java.security.SecureRandom;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.prng.SP800SecureRandomBuilder;

public final class SecureRandomSource
{
    private static volatile boolean bouncycastleFlag;

    public static void setBouncycastleFlag(boolean flag)
    {
        bouncycastleFlag = flag;
    }

    public static byte[] generateSecureRandom(int length)
    {
        SecureRandom random = bouncycastleFlag
                ? new SP800SecureRandomBuilder().buildHash(SHA256Digest.newInstance(), null, false)
                : new SecureRandom();
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }

    private SecureRandomSource() {}
}
