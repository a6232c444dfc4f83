/*
 * Derives the state of group keys (keys) from the item states the data sources loaded, e.g. "show
 * the feedback entry's dot while any feedback item is unread".
 */
package com.alretia.libbase.reddot.core

interface RedDotAggregator {
    val keys: Set<String>

    fun aggregate(key: String, items: Map<String, RedDotState>): RedDotState
}
