/*
 * Holds the three parts of a JWS and joins them with dots, either as the signing input or as the
 * full token. A missing part raises CredentialException with code 2001.
 */
package credential;

import android.text.TextUtils;

import errors.CredentialException;

@Deprecated
public final class AppAuthToken {

    public String header;
    public String payload;
    public String signature;

    /**
     * Builds the JWS in the form "header.payload.signature".
     */
    public String getJws() throws CredentialException{
        if (TextUtils.isEmpty(this.header) || TextUtils.isEmpty(this.payload) || TextUtils.isEmpty(this.signature)) {
            throw new CredentialException(2001L, "get  AppAuthtication JWS is empty...");
        }
        StringBuilder sb = new StringBuilder();
        // Reuses getSignStr, so header "h", payload "p" and signature "s" give "h.p.s".
        sb.append(getSignStr());
        sb.append(".");
        sb.append(this.signature);
        return sb.toString();
    }

    /**
     * Builds the string to be signed in the form "header.payload".
     */
    public String getSignStr() throws CredentialException {
        // The signature is not checked here, so this string can be built before a signature is
        // set.
        if (TextUtils.isEmpty(this.header) || TextUtils.isEmpty(this.payload)) {
            throw new CredentialException(2001L, "Get AppAuthtication signStr error");
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.header);
        sb.append(".");
        sb.append(this.payload);
        return sb.toString();
    }
}
