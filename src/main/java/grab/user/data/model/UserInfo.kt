/*
 * Immutable user profile and session record that Parcelize lets Android pass between components in
 * Intents or Bundles.
 */
package grab.user.data.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Only email, emergencyContactMobile and emergencyContactName accept null and default to it; every
 * other field is required.
 */
@Keep
@Parcelize
data class UserInfo(
    val accessToken: String,
    val autoTravel: Boolean,
    val closeReason: String,
    val contactMobile: String,
    val createDate: String,
    val email: String? = null,
    val emergencyContactMobile: String? = null,
    val emergencyContactMobileCode: String,
    val emergencyContactName: String? = null,
    val headPictureurl: String,
    val hwOpenId: String,
    val mobile: String,
    val nikeName: String,
    val phoneNumberCode: String,
    val registerDate: String,
    val status: Int,
    val updateDate: String,
    val userId: Int
) : Parcelable
