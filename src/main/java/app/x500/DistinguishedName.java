/*
 * An X.500 distinguished name, parsed from its string form (for example "CN=Alice,O=Acme") by
 * Bouncy Castle's X500Name.
 */
package app.x500;

import org.bouncycastle.asn1.x500.X500Name;

public class DistinguishedName
        extends X500Name
{
    public DistinguishedName(String name)
    {
        super(name);
    }
}
