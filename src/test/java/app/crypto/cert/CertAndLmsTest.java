/*
 * Builds real keys, a certificate and a CRL at run time, then checks the project's principal,
 * GOST-curve and LMS key-factory code against BouncyCastle's own results. An EC key pair made per
 * test instance signs both the certificate and the CRL through signer(). certificate() names
 * ISSUER and SUBJECT so that the principal tests can compare names exactly. lmsKeyPair() makes a
 * fresh single-level LMS pair on each call, which the key-factory tests encode as X.509 or PKCS#8
 * and feed back through LMSKeyFactory. The last test checks that the factory refuses EC keys,
 * mismatched spec types and malformed bytes.
 */
package app.crypto.cert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collections;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.cryptopro.ECGOST3410NamedCurves;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CRLConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pqc.crypto.lms.HSSKeyGenerationParameters;
import org.bouncycastle.pqc.crypto.lms.HSSKeyPairGenerator;
import org.bouncycastle.pqc.crypto.lms.LMOtsParameters;
import org.bouncycastle.pqc.crypto.lms.LMSKeyGenerationParameters;
import org.bouncycastle.pqc.crypto.lms.LMSKeyPairGenerator;
import org.bouncycastle.pqc.crypto.lms.LMSKeyParameters;
import org.bouncycastle.pqc.crypto.lms.LMSParameters;
import org.bouncycastle.pqc.crypto.lms.LMSigParameters;
import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory;
import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory;
import org.junit.Test;

import app.x500.DistinguishedName;
import crypto.lms.LMSKeyFactory;
import crypto.lms.LMSPrivateKey;
import crypto.lms.LMSPublicKey;
import ec.curve.params.NamedDomainParameters;

/** X.509 name helpers over certificates and CRLs made here, GOST curve lookup, and the LMS key factory. */
public class CertAndLmsTest {
    /**
     * The principal tests assert that getName returns these strings exactly, so the attribute
     * order and spelling here must match what X509Principal produces.
     */
    private static final String ISSUER = "CN=Issuer,O=Acme";
    private static final String SUBJECT = "CN=Rider,O=Acme";
    /**
     * Height 5 means a tree of 32 one-time keys; the HSS test uses these parameters for both of
     * its levels.
     */
    private static final LMSParameters LMS = new LMSParameters(LMSigParameters.lms_sha256_n32_h5, LMOtsParameters.sha256_n32_w8);

    /**
     * JUnit makes a new test instance per method, so each test gets its own EC pair.
     */
    private final KeyPair ecKeys = ecKeyPair();
    private final LMSKeyFactory factory = new LMSKeyFactory();

    /**
     * Checked failures become an AssertionError so that the method can run in a field initializer.
     */
    private static KeyPair ecKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds a fresh signer over the EC private key; the certificate and the CRL are both signed
     * with it.
     */
    private ContentSigner signer() throws Exception {
        return new JcaContentSignerBuilder("SHA256withECDSA").build(ecKeys.getPrivate());
    }

    /**
     * Valid from now for 86400000 ms, which is one day, with serial 1; the BouncyCastle provider
     * converts the built holder into a JCA certificate.
     */
    private X509Certificate certificate() throws Exception {
        Date now = new Date();
        return new JcaX509CertificateConverter().setProvider(new BouncyCastleProvider()).getCertificate(new JcaX509v3CertificateBuilder(new X500Name(ISSUER),
                BigInteger.ONE, now, new Date(now.getTime() + 86400000L), new X500Name(SUBJECT), ecKeys.getPublic())
                .build(signer()));
    }

    /**
     * A new SecureRandom on each call means two calls give different keys, which the inequality
     * check relies on.
     */
    private static AsymmetricCipherKeyPair lmsKeyPair() {
        LMSKeyPairGenerator generator = new LMSKeyPairGenerator();
        generator.init(new LMSKeyGenerationParameters(LMS, new SecureRandom()));
        return generator.generateKeyPair();
    }

    @Test
    public void certificateGivesIssuerAndSubject() throws Exception {
        X509Certificate cert = certificate();
        X509Principal issuer = CertificatePrincipals.getIssuerX509Principal(cert);
        X509Principal subject = CertificatePrincipals.getSubjectX509Principal(cert);
        assertEquals(ISSUER, issuer.getName());
        assertEquals(SUBJECT, subject.getName());
        // The subject principal must encode to the same bytes as the JDK's X500Principal for the
        // certificate.
        assertArrayEquals(cert.getSubjectX500Principal().getEncoded(), subject.getEncoded());
    }

    @Test
    public void crlGivesIssuer() throws Exception {
        X509v2CRLBuilder builder = new X509v2CRLBuilder(new X500Name(ISSUER), new Date());
        // One revoked entry with serial 10 and reason code 1; only the CRL's issuer is checked.
        builder.addCRLEntry(BigInteger.TEN, new Date(), 1);
        X509CRL crl = new JcaX509CRLConverter().setProvider(new BouncyCastleProvider()).getCRL(builder.build(signer()));
        assertEquals(ISSUER, CertificatePrincipals.getIssuerX509Principal(crl).getName());
    }

    @Test
    public void principalReadsItsOwnEncodingAndRefusesNonSequence() throws Exception {
        X509Principal principal = new X509Principal(new DistinguishedName(SUBJECT));
        // Reading a principal back from its own encoding must give an equal principal.
        assertEquals(principal, new X509Principal(principal.getEncoded()));
        // An encoded ASN.1 INTEGER is not a SEQUENCE, so parsing must fail with this message
        // prefix.
        IOException e = assertThrows(IOException.class, () -> new X509Principal(new ASN1Integer(5).getEncoded()));
        assertTrue(e.getMessage().startsWith("not an ASN.1 Sequence"));
    }

    @Test
    public void gostCurvesFoundByNameOrOid() {
        assertTrue(Collections.list(GostParameterSpecs.getNames()).contains("GostR3410-2001-CryptoPro-A"));
        NamedDomainParameters byName = GostParameterSpecs.getParameterSpec("GostR3410-2001-CryptoPro-A");
        assertEquals("GostR3410-2001-CryptoPro-A", byName.getName());
        // The curve found by name carries the same group order as BouncyCastle's CryptoPro table.
        assertEquals(ECGOST3410NamedCurves.getByNameX9("GostR3410-2001-CryptoPro-A").getN(), byName.getN());
        String oid = ECGOST3410NamedCurves.getOID("GostR3410-2001-CryptoPro-A").getId();
        NamedDomainParameters byOid = GostParameterSpecs.getParameterSpec(oid);
        // Looked up by OID, the parameters take the OID string as their name, but the curve is the
        // same.
        assertEquals(oid, byOid.getName());
        assertTrue(byOid.getCurve().equals(byName.getCurve()));
        // Unknown names and unknown OIDs both give null instead of throwing.
        assertNull(GostParameterSpecs.getParameterSpec("no such curve"));
        assertNull(GostParameterSpecs.getParameterSpec("1.2.3.4"));
    }

    @Test
    public void lmsPublicKeyFromX509Spec() throws Exception {
        AsymmetricCipherKeyPair pair = lmsKeyPair();
        // BouncyCastle's SubjectPublicKeyInfo encoding is the input, and the factory's key must
        // give back the same bytes.
        byte[] encoded = SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(pair.getPublic()).getEncoded();
        LMSPublicKey key = (LMSPublicKey) factory.engineGeneratePublic(new X509EncodedKeySpec(encoded));
        assertEquals("LMS", key.getAlgorithm());
        // A single LMS tree counts as one level.
        assertEquals(1, key.getLevels());
        assertArrayEquals(encoded, key.getEncoded());
        // A key rebuilt from the same parameters is equal and has the same hash, while a key from
        // another pair is not equal.
        LMSPublicKey again = new LMSPublicKey((LMSKeyParameters) key.getKeyParams());
        assertEquals(again, key);
        assertEquals(again.hashCode(), key.hashCode());
        assertNotEquals(new LMSPublicKey((LMSKeyParameters) lmsKeyPair().getPublic()), key);
        assertArrayEquals(encoded, ((X509EncodedKeySpec) factory.engineGetKeySpec(key, X509EncodedKeySpec.class)).getEncoded());
        // Translating a key that is already an LMS key returns that same instance.
        assertSame(key, factory.engineTranslateKey(key));
    }

    @Test
    public void hssPublicKeyKeepsLevelsThroughSerialization() throws Exception {
        HSSKeyPairGenerator generator = new HSSKeyPairGenerator();
        // Two LMS levels make an HSS key; Java serialization must keep both the level count and
        // equality.
        generator.init(new HSSKeyGenerationParameters(new LMSParameters[] {LMS, LMS}, new SecureRandom()));
        LMSPublicKey key = new LMSPublicKey(SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(generator.generateKeyPair().getPublic()));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(key);
        }
        LMSPublicKey copy = (LMSPublicKey) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(2, copy.getLevels());
        assertEquals(key, copy);
    }

    @Test
    public void lmsPrivateKeyFromPkcs8Spec() throws Exception {
        byte[] encoded = PrivateKeyInfoFactory.createPrivateKeyInfo(lmsKeyPair().getPrivate()).getEncoded();
        PrivateKey key = factory.engineGeneratePrivate(new PKCS8EncodedKeySpec(encoded));
        assertTrue(key instanceof LMSPrivateKey);
        // The PKCS#8 spec the factory returns matches the key's own encoding and generates a key
        // with that encoding again.
        byte[] spec = ((PKCS8EncodedKeySpec) factory.engineGetKeySpec(key, PKCS8EncodedKeySpec.class)).getEncoded();
        assertArrayEquals(key.getEncoded(), spec);
        assertArrayEquals(spec, factory.engineGeneratePrivate(new PKCS8EncodedKeySpec(spec)).getEncoded());
        // A private key has no X.509 spec, so that request throws.
        assertThrows(InvalidKeySpecException.class, () -> factory.engineGetKeySpec(key, X509EncodedKeySpec.class));
    }

    @Test
    public void factoryRefusesOtherKeysAndSpecs() {
        PublicKey ecPublic = ecKeys.getPublic();
        // An EC SubjectPublicKeyInfo, specs of the wrong kind and malformed content are all
        // refused with InvalidKeySpecException.
        assertThrows(InvalidKeySpecException.class, () -> factory.engineGeneratePublic(new X509EncodedKeySpec(ecPublic.getEncoded())));
        assertThrows(InvalidKeySpecException.class, () -> factory.engineGeneratePublic(new PKCS8EncodedKeySpec(new byte[] {1})));
        assertThrows(InvalidKeySpecException.class, () -> factory.engineGeneratePrivate(new PKCS8EncodedKeySpec(new byte[] {48, 0})));
        assertThrows(InvalidKeySpecException.class, () -> factory.engineGeneratePrivate(new X509EncodedKeySpec(new byte[0])));
        assertThrows(InvalidKeySpecException.class, () -> factory.engineGetKeySpec(ecPublic, X509EncodedKeySpec.class));
        // translateKey reports a foreign key with InvalidKeyException rather than the spec
        // exception.
        assertThrows(InvalidKeyException.class, () -> factory.engineTranslateKey(ecPublic));
    }
}
