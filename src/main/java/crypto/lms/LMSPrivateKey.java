/*
 * Wraps LMS or HSS private key parameters parsed from a PKCS#8 PrivateKeyInfo as a JCA PrivateKey.
 */
package crypto.lms;

import java.io.IOException;
import java.security.PrivateKey;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.pqc.crypto.lms.LMSKeyParameters;
import org.bouncycastle.pqc.crypto.util.PrivateKeyFactory;
import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory;

/**
 * Java serialization skips this class's state, because its only key field is transient.
 */
public final class LMSPrivateKey
    implements PrivateKey
{
    private static final long serialVersionUID = 1L;

    /**
     * Built once in the constructor and never replaced; getEncoded reads it again on every call.
     */
    private final transient LMSKeyParameters keyParams;

    public LMSPrivateKey(PrivateKeyInfo keyInfo)
        throws IOException
    {
        // The cast throws ClassCastException when the PrivateKeyInfo parses to parameters that are
        // not LMSKeyParameters.
        keyParams = (LMSKeyParameters)PrivateKeyFactory.createKey(keyInfo);
    }

    public String getAlgorithm()
    {
        // HSS keys report the same algorithm name as single-tree LMS keys.
        return "LMS";
    }

    public String getFormat()
    {
        return "PKCS#8";
    }

    public byte[] getEncoded()
    {
        try
        {
            // Each call builds a new PrivateKeyInfo from the parameters and encodes it.
            return PrivateKeyInfoFactory.createPrivateKeyInfo(keyParams).getEncoded();
        }
        catch (IOException e)
        {
            // getEncoded cannot declare IOException, so an encoding failure comes back as null
            // instead.
            return null;
        }
    }
}
