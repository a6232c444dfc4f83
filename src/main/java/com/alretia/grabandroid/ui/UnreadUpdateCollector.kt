/*
 * Refreshes the activity's unread view on every new-version emission, whether the value is true or
 * false.
 */
package com.alretia.grabandroid.ui

import kotlinx.coroutines.flow.FlowCollector

class UnreadUpdateCollector(
    private val activity: MapLocationActivity
): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.updateUnreadView()
    }
}
