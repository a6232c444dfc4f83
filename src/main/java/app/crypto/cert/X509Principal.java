/*
 * Adapts Bouncy Castle's X509Name into a java.security.Principal so a distinguished name can be
 * passed where JDK APIs expect a principal. Constructors forward to the matching X509Name
 * constructor. The name-object and byte-array forms first reduce their input to an ASN.1 sequence.
 * getName reuses the string rendering, and getEncoded always produces DER.
 */
package app.crypto.cert;

import java.io.IOException;
import java.security.Principal;
import java.util.Hashtable;
import java.util.Vector;

import app.x500.DistinguishedName;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.X509Name;

public final class X509Principal
        extends X509Name
        implements Principal
{
    /**
     * Reads one object and requires it to be a sequence, turning an ASN.1 type mismatch into
     * IOException so the byte-array constructor reports bad input through its declared exception.
     */
    private static ASN1Sequence readSequence(ASN1InputStream input)
            throws IOException
    {
        try
        {
            return ASN1Sequence.getInstance(input.readObject());
        }
        catch (IllegalArgumentException e)
        {
            throw new IOException("not an ASN.1 Sequence: " + e);
        }
    }

    @Override
    public byte[] getEncoded()
    {
        try
        {
            return getEncoded("DER");
        }
        catch (IOException e)
        {
            // The override declares no checked exception, so an IOException from DER encoding is
            // rethrown unchecked.
            throw new RuntimeException(e.toString());
        }
    }

    @Override
    public String getName()
    {
        return toString();
    }

    public X509Principal(String name)
    {
        super(name);
    }

    public X509Principal(Hashtable attributes)
    {
        super(attributes);
    }

    public X509Principal(Vector ordering, Hashtable attributes)
    {
        super(ordering, attributes);
    }

    public X509Principal(Vector oids, Vector values)
    {
        super(oids, values);
    }

    public X509Principal(X509Name name)
    {
        // Both object forms copy the name by reading its ASN.1 sequence again; the cast throws
        // ClassCastException if the primitive is not a sequence.
        super((ASN1Sequence)name.toASN1Primitive());
    }

    public X509Principal(DistinguishedName name)
    {
        super((ASN1Sequence)name.toASN1Primitive());
    }

    public X509Principal(boolean reverse, String name)
    {
        super(reverse, name);
    }

    public X509Principal(boolean reverse, Hashtable lookUp, String name)
    {
        super(reverse, lookUp, name);
    }

    public X509Principal(byte[] encoded)
            throws IOException
    {
        // Only the first ASN.1 object in the bytes is read, and any trailing bytes are not
        // examined.
        super(readSequence(new ASN1InputStream(encoded)));
    }
}
