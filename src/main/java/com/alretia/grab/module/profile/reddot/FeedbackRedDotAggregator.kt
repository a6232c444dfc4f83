/*
 * The feedback entry of the profile page and the profile root show a dot while any feedback
 * entry has an unread reply (an item under RedDotKeys.profile.feedbackUnReadPrefix that shows).
 */
package com.alretia.grab.module.profile.reddot

import com.alretia.libbase.reddot.core.RedDotAggregator
import com.alretia.libbase.reddot.core.RedDotKeys
import com.alretia.libbase.reddot.core.RedDotState

class FeedbackRedDotAggregator : RedDotAggregator {

    override val keys = setOf(RedDotKeys.profile.root, RedDotKeys.profile.feedbackUnReadPrefix)

    override fun aggregate(key: String, items: Map<String, RedDotState>): RedDotState {
        val anyUnread = items.any { (itemKey, state) ->
            RedDotKeys.isUnder(itemKey, RedDotKeys.profile.feedbackUnReadPrefix) && state.shouldShow()
        }
        return if (anyUnread) RedDotState.DotState else RedDotState.EmptyState
    }
}
