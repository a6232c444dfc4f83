/*
 * Posting to the bus: plain events reach the observers subscribed at that moment, sticky events
 * are also kept and replayed to later observers of the same key.
 */
package com.alretia.libbase.bus

object StickyEventBus {

    fun <T> postInternal(key: EventKey<T>, value: T) = BusFunctions.post(key, value, false)

    fun <T> postStickyInternal(key: EventKey<T>, value: T) = BusFunctions.post(key, value, true)
}
