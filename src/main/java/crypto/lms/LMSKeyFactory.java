/*
 * Converts between LMS key objects and their standard byte encodings for the JCA KeyFactory API.
 * Encoded specs are parsed into PrivateKeyInfo or SubjectPublicKeyInfo and handed to
 * generatePrivate or generatePublic, which build LMSPrivateKey or LMSPublicKey. Parse and
 * construction errors are rewrapped as InvalidKeySpecException with the cause kept.
 * engineGetKeySpec runs the other way by wrapping getEncoded output, and the factory keeps no
 * state between calls.
 */
package crypto.lms;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.jcajce.provider.util.AsymmetricKeyInfoConverter;

public final class LMSKeyFactory
    extends KeyFactorySpi
    implements AsymmetricKeyInfoConverter
{
    public LMSKeyFactory()
    {
    }
    
    /**
     * Generate a private key from the passed in keySpec object.
     * 
     * @param keySpec the key spec stroing the private key details.
     * @return  a complete private key object - ceate from scratch.
     * @throws InvalidKeySpecException if the keySpec type is not supported.
     */
    @Override
    public PrivateKey engineGeneratePrivate(KeySpec keySpec)
            throws InvalidKeySpecException
    {
        if (keySpec instanceof PKCS8EncodedKeySpec)
        {
            byte[] bytes = ((PKCS8EncodedKeySpec)keySpec).getEncoded();
            try
            {
                // Bytes go through a generic ASN.1 parse before PrivateKeyInfo; malformed DER, a
                // non-LMS key or a constructor IOException all land in the catch below.
                return generatePrivate(PrivateKeyInfo.getInstance(ASN1Primitive.fromByteArray(bytes)));
            }
            catch (Exception e)
            {
                throw new InvalidKeySpecException(e.toString(), e);
            }
        }

        throw new InvalidKeySpecException("unsupported key specification: "
            + keySpec.getClass() + ".");
    }
    
    /**
     * Generate a public key from the passed in keySpec object.
     * 
     * @param keySpec the key spec stroing the public key details.
     * @return  a complete public key object - ceate from scratch.
     * @throws InvalidKeySpecException if the keySpec type is not supported.
     */
    @Override
    public PublicKey engineGeneratePublic(KeySpec keySpec)
            throws InvalidKeySpecException
    {
        if (keySpec instanceof X509EncodedKeySpec)
        {
            byte[] bytes = ((X509EncodedKeySpec)keySpec).getEncoded();
            try
            {
                // SubjectPublicKeyInfo.getInstance accepts the byte array directly, so no separate
                // ASN1Primitive step is needed here.
                return generatePublic(SubjectPublicKeyInfo.getInstance(bytes));
            }
            catch (Exception e)
            {
                throw new InvalidKeySpecException(e.toString(), e);
            }
        }

        throw new InvalidKeySpecException("unknown key specification: "
            + keySpec + ".");
    }
    
    @Override
    public final KeySpec engineGetKeySpec(Key key, Class keySpec)
        throws InvalidKeySpecException
    {
        if (key instanceof LMSPrivateKey)
        {
            // isAssignableFrom requires the requested class to be PKCS8EncodedKeySpec or a
            // subclass of it; asking for KeySpec.class fails.
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(keySpec))
            {
                return new PKCS8EncodedKeySpec(key.getEncoded());
            }
        }
        else if (key instanceof LMSPublicKey)
        {
            if (X509EncodedKeySpec.class.isAssignableFrom(keySpec))
            {
                return new X509EncodedKeySpec(key.getEncoded());
            }
        }
        else
        {
            throw new InvalidKeySpecException("unsupported key type: " + key.getClass() + ".");
        }
        
        // Reached when the key type is supported but the requested spec is not, for example an
        // X509EncodedKeySpec for an LMSPrivateKey.
        throw new InvalidKeySpecException("unknown key specification: " + keySpec + ".");
    }
    
    @Override
    public final Key engineTranslateKey(Key key)
        throws InvalidKeyException
    {
        if ((key instanceof LMSPrivateKey)
            || (key instanceof LMSPublicKey))
        {
            // No conversion is done: keys from other LMS implementations are rejected even if
            // their encodings are valid.
            return key;
        }

        throw new InvalidKeyException("unsupported key type");
    }
    

    @Override
    public PrivateKey generatePrivate(PrivateKeyInfo keyInfo)
        throws IOException
    {
        // Construction errors surface here as IOException, unwrapped for direct callers.
        return new LMSPrivateKey(keyInfo);
    }
    
    @Override
    public PublicKey generatePublic(SubjectPublicKeyInfo keyInfo)
        throws IOException
    {
        // An IOException from parsing propagates unwrapped when this is called directly rather
        // than through engineGeneratePublic.
        return new LMSPublicKey(keyInfo);
    }
}
