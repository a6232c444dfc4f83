/*
 * Looks up GOST 34.10 elliptic-curve domain parameters in the Bouncy Castle CryptoPro table and
 * repackages them as NamedDomainParameters. The names from getNames are valid inputs to
 * getParameterSpec.
 */
package app.crypto.cert;

import java.util.Enumeration;

import ec.curve.params.NamedDomainParameters;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cryptopro.ECGOST3410NamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;

public final class GostParameterSpecs
{
    public static Enumeration getNames()
    {
        return ECGOST3410NamedCurves.getNames();
    }

    // Looks the curve up by name first, then by OID; returns null when neither matches
    public static NamedDomainParameters getParameterSpec(String name)
    {
        X9ECParameters parameters = ECGOST3410NamedCurves.getByNameX9(name);
        if (parameters == null) {
            try
            {
                // The identifier constructor throws IllegalArgumentException for text that is not
                // a well-formed OID, such as a misspelled curve name, and that case returns null
                // here instead of propagating.
                parameters = ECGOST3410NamedCurves.getByOIDX9(new ASN1ObjectIdentifier(name));
            }
            catch (IllegalArgumentException e)
            {
                return null;
            }
        }
        if (parameters == null) {
            return null;
        }
        // The result keeps the exact string the caller passed, so an OID lookup yields parameters
        // named by the dotted OID text rather than the table's curve name.
        return new NamedDomainParameters(name, parameters.getCurve(), parameters.getG(), parameters.getN(), parameters.getH(), parameters.getSeed());
    }
}
