/*
 * Elliptic-curve domain parameters (curve, base point, order, cofactor, seed) under a curve name.
 */
package ec.curve.params;

import java.math.BigInteger;

import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

public class NamedDomainParameters
        extends ECNamedCurveParameterSpec
{
    public NamedDomainParameters(String name, ECCurve curve, ECPoint g, BigInteger n, BigInteger h, byte[] seed)
    {
        super(name, curve, g, n, h, seed);
    }
}
