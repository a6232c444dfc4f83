/*
 * Immutable value pairing a page name with an integer lastResumedId.
 */
package com.alretia.lib_network.eventtracker

data class PageVisit(val pageName: String, val lastResumedId: Int)
