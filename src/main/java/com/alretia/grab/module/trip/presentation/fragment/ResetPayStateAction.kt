/*
 * A callback that clears the supplement payment state by passing ResetPayStateUpdate to the
 * fragment's view model.
 */
package com.alretia.grab.module.trip.presentation.fragment

internal class ResetPayStateAction(
    private val fragment: TripCompleteFragment
) : () -> Unit {
    override fun invoke() {
        fragment.orderSupplementPayVM.updateUiState(ResetPayStateUpdate)
    }
}
