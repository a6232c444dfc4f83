/*
 * Request payload for profile changes: every field except autoTravel defaults to null, and @Keep
 * stops code shrinking from removing or renaming its members.
 */
package grab.user.data.model

import androidx.annotation.Keep

@Keep
data class UserUpdateRequest(
    val autoTravel: Boolean = false,
    val phoneNumberCode: String? = null,
    val contactMobile: String? = null,
    val email: String? = null,
    val emergencyContactMobile: String? = null,
    val emergencyContactMobileCode: String? = null,
    val emergencyContactName: String? = null,
    val mobile: String? = null,
    val nikeName: String? = null,
    val openID: String? = null
)
