/*
 * Wraps LMS or HSS public key parameters as a JCA PublicKey. It is built either by parsing an
 * X.509 SubjectPublicKeyInfo through init or by storing parameters directly. The parameters field
 * is transient, so serialization writes the X.509 encoding after the default fields, and
 * readObject reads it back in the same order and reparses it through init. equals and hashCode
 * both work on the raw parameter encoding, so keys built by either route compare equal when their
 * parameters encode identically.
 */
package crypto.lms;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PublicKey;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.pqc.crypto.lms.HSSPublicKeyParameters;
import org.bouncycastle.pqc.crypto.lms.LMSKeyParameters;
import org.bouncycastle.pqc.crypto.lms.LMSPublicKeyParameters;
import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;
import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory;
import org.bouncycastle.pqc.jcajce.interfaces.LMSKey;
import org.bouncycastle.util.Arrays;

/**
 * An LMS public key.
 */
public final class LMSPublicKey
    implements PublicKey, LMSKey
{
    /**
     * Fixed stream version; changing it makes previously serialized keys fail to deserialize.
     */
    private static final long serialVersionUID = -5617456225328969766L;

    /**
     * Either LMSPublicKeyParameters or HSSPublicKeyParameters; getLevels casts anything other than
     * the former to HSS.
     */
    private transient LMSKeyParameters keyParams;

    public LMSPublicKey(
        SubjectPublicKeyInfo publicKeyInfo)
        throws IOException
    {
       init(publicKeyInfo); 
    }

    private void init(
        SubjectPublicKeyInfo publicKeyInfo)
        throws IOException
    {
        // The cast fails with ClassCastException when the info describes a non-LMS key type.
        keyParams = (LMSKeyParameters)PublicKeyFactory.createKey(publicKeyInfo);     
    }
    
    private void readObject(
        ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        // Must read the byte array that writeObject wrote after the default fields, in the same
        // order.
        byte[] enc = (byte[])in.readObject();

        init(SubjectPublicKeyInfo.getInstance(enc));
    }

    private void writeObject(
        ObjectOutputStream out)
        throws IOException
    {
        out.defaultWriteObject();

        out.writeObject(this.getEncoded());
    }

    /**
     * Compare this public key for equality with another.
     *
     * @param o the other object to check against.
     * @return true if equal, false otherwise.
     */
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (o instanceof LMSPublicKey)
        {
            LMSPublicKey otherKey = (LMSPublicKey)o;

            try
            {
                // Compares parameter encodings, not the X.509 wrapper; an encoding failure on
                // either side counts as unequal.
                return Arrays.areEqual(keyParams.getEncoded(), otherKey.keyParams.getEncoded());
            }
            catch (IOException ioe)
            {
                return false;
            }

        }

        return false;
    }

    /**
     * Return the algorithm name.
     *
     * @return the algorithm name.
     */
    public final String getAlgorithm()
    {
        return "LMS";
    }

    /**
     * Return the encoded version of this public key.
     *
     * @return an X.509 encoding of this key.
     */
    public byte[] getEncoded()
    {
        try
        {
            return SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(keyParams).getEncoded();
        }
        catch (IOException ioe)
        {
            return null;
        }
    }

    public String getFormat()
    {
        return "X.509";
    }

    public CipherParameters getKeyParams()
    {
        return keyParams;
    }

    public int getLevels()
    {
        if (keyParams instanceof LMSPublicKeyParameters)       // single tree case
        {
            return 1;
        }

        // Multi-level HSS key: returns its level count L.
        return ((HSSPublicKeyParameters)keyParams).getL();
    }

    public int hashCode()
    {
        try
        {
            // Hashes the same bytes that equals compares, so equal keys always get equal hash
            // codes.
            return Arrays.hashCode(keyParams.getEncoded());
        }
        catch (IOException e)
        {
            return -1;
        }
    }

    public LMSPublicKey(LMSKeyParameters keyParams)
    {
        this.keyParams = keyParams;
    }
}
