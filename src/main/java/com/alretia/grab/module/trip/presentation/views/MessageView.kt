/*
 * The chat entry of a trip card: a message button with a badge that shows the unread count
 * (99+ above 99) and hides at zero. A click on the view or its button reaches the view's listener.
 */
package com.alretia.grab.module.trip.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.alretia.libbase.ext.visibleOrGone
import trip.binding.MessageButtonWithBadgeBinding

class MessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    private val binding = MessageButtonWithBadgeBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.messageButton.setOnClickListener { performClick() }
    }

    fun setUnreadCount(count: Int) {
        binding.badgeTextView.text = if (count > 99) "99+" else count.toString()
        binding.badgeTextView.visibleOrGone(count > 0)
    }
}
