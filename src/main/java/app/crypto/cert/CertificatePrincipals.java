/*
 * Extracts issuer and subject distinguished names from JDK X.509 certificates and CRLs as
 * X509Principal values. Each method takes the DER to-be-signed bytes from the JDK object, parses
 * them again with Bouncy Castle ASN.1 classes, picks out the name and wraps it. Parse failures are
 * rethrown as the matching java.security.cert exception carrying the original message text.
 */
package app.crypto.cert;

import java.io.IOException;
import java.security.cert.CRLException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.x509.TBSCertList;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.asn1.x509.TBSCertificate;

public final class CertificatePrincipals
{
    public static X509Principal getIssuerX509Principal(X509CRL crl)
            throws CRLException
    {
        try
        {
            // getTBSCertList can throw CRLException itself, which passes through unchanged; only
            // IOExceptions from ASN.1 parsing are converted below.
            return new X509Principal(X509Name.getInstance(TBSCertList.getInstance(ASN1Primitive.fromByteArray(crl.getTBSCertList())).getIssuer()));
        }
        catch (IOException e)
        {
            // Only the exception's string is kept; the cause is not attached.
            throw new CRLException(e.toString());
        }
    }

    public static X509Principal getIssuerX509Principal(X509Certificate certificate)
            throws CertificateEncodingException
    {
        try
        {
            // Same path as the CRL overload, over the certificate's TBS bytes parsed by TBSCertificate.
            // getTBSCertificate may throw CertificateEncodingException directly.
            return new X509Principal(X509Name.getInstance(TBSCertificate.getInstance(ASN1Primitive.fromByteArray(certificate.getTBSCertificate())).getIssuer()));
        }
        catch (IOException e)
        {
            throw new CertificateEncodingException(e.toString());
        }
    }

    public static X509Principal getSubjectX509Principal(X509Certificate certificate)
            throws CertificateEncodingException
    {
        try
        {
            // Differs from the certificate issuer overload only in reading the subject field.
            return new X509Principal(X509Name.getInstance(TBSCertificate.getInstance(ASN1Primitive.fromByteArray(certificate.getTBSCertificate())).getSubject()));
        }
        catch (IOException e)
        {
            throw new CertificateEncodingException(e.toString());
        }
    }
}
