/*
 * Callback for reacting when the already selected tab is tapped again.
 */
package com.alretia.grab.module.trip.presentation.interfaces

interface OnTabReselected {
    /** 当前 Tab 被重复点击时调用 */
    fun onTabReselected()
}
