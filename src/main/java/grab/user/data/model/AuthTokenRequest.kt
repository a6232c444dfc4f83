/*
 * Request body for the token exchange, filled from an HwAuthAccount's authorization code and open
 * ID, with a fixed default scope.
 */
package grab.user.data.model

import androidx.annotation.Keep
import com.alretia.hw.auth.HwAuthAccount

@Keep
data class AuthTokenRequest(
    val code: String,
    val openID: String,
    val scope: String = "transport.rides poi-partner poi.get_places",
    val phoneNumber: String? = ""
) {
    companion object {
        fun build(
            authInfo: HwAuthAccount,
            phoneNumber: String?
        ): AuthTokenRequest {
            // Scope keeps its default, but a null phoneNumber replaces the empty-string default.
            return AuthTokenRequest(
                code = authInfo.authorizationCode,
                openID = authInfo.openId,
                phoneNumber = phoneNumber
            )
        }
    }
}
