/*
 * Handles the result of the phone modification page, and only a Boolean true counts as success. On
 * success it reloads the phone number, tracks the user's phone code when one is present, and then
 * runs the follow-up callback. Any other result, including false or null, does nothing.
 */
package com.alretia.grab.module.trip.presentation

import com.alretia.lib_network.eventtracker.EventTracker
import grab.user.UserManager

class PhoneModifyResultHandler(
    private val activity: TripActivity,
    private val onResult: () -> Unit
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when {
            result is Boolean && result -> {
                activity.initPhoneNumber()
                if (UserManager.userInfo?.phoneNumberCode != null) {
                    EventTracker.trackModifyPhoneNumber(UserManager.userInfo?.phoneNumberCode.orEmpty())
                }
                onResult()
            }
        }
    }
}
