/*
 * Callback that opens the set-phone page and passes new order creation as its follow-up.
 */
package com.alretia.grab.module.trip.presentation

class GoToSetPhoneAction(
    private val activity: TripActivity
) : () -> Unit {
    override fun invoke() {
        activity.goToSetPhonePage { activity.createOrder(null) }
    }
}
