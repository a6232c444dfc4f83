/*
 * Two integer parameters tied to an algorithm's object identifier.
 */
package crypto

import org.bouncycastle.asn1.ASN1ObjectIdentifier

class OidParameters(val a: Int, val b: Int, val oid: ASN1ObjectIdentifier)
