/*
 * Login request body built from an HwAuthAccount, with the language fixed to zh.
 */
package grab.user.data.model

import androidx.annotation.Keep
import com.alretia.hw.auth.HwAuthAccount
import java.util.UUID

@Keep
data class LoginRequest(
    val code:String,
    val language:String,
    val openID:String,
    val traceId:String = UUID.randomUUID().toString() + openID
) {
    companion object {
        fun build(account: HwAuthAccount):LoginRequest {
            // Each call gets a fresh traceId: a random UUID followed by the open ID.
            return LoginRequest(code = account.authorizationCode, language = "zh", openID = account.openId)
        }
    }
}
