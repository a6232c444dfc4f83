/*
 * Request value wrapping one code string, kept from shrinking by Keep.
 */
package grab.user.data.model

import androidx.annotation.Keep

@Keep
data class UserInfoRequest(
    val code: String
)
