/*
 * Created disabled, so it does not intercept back presses until it is enabled, and its handler
 * does nothing.
 */
package com.alretia.grab.module.trip.presentation

import androidx.activity.OnBackPressedCallback

internal class BackPressCallback : OnBackPressedCallback(false) {

    override fun handleOnBackPressed() = Unit
}
