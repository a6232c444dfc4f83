/*
 * Callback that opens the modify-phone page and passes new order creation as its follow-up.
 */
package com.alretia.grab.module.trip.presentation

class GoToModifyPhoneAction(
    private val activity: TripActivity
) : () -> Unit {
    override fun invoke() {
        activity.goToModifyPhonePage { activity.createOrder(null) }
    }
}
