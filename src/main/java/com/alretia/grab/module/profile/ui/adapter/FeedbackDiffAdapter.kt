/*
 * Lists feedback entries, one row each, showing a problem-type label, the content, the creation
 * time and an unread red dot. List updates are diffed through FeedbackDiffCallback. Each bind
 * looks up the label from ProblemType and links the red dot to a key built from the entry's
 * feedbackId, using the lifecycle owner passed in.
 */
package com.alretia.grab.module.profile.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import com.alretia.grab.libcommon.utils.TimeUtils
import com.alretia.grab.module.profile.data.FeedbackInfo
import com.alretia.libbase.adapter.BaseDifferAdapter
import com.alretia.libbase.adapter.viewholder.ViewBindingHolder
import com.alretia.libbase.reddot.core.RedDotKeys
import app.feedback.ProblemType
import profile.binding.FeedbackItemBinding

class FeedbackDiffAdapter(private val lifecycleOwner: LifecycleOwner) :
    BaseDifferAdapter<FeedbackInfo, ViewBindingHolder<FeedbackItemBinding>>
        (FeedbackDiffCallback()) {
    class FeedbackDiffCallback : DiffUtil.ItemCallback<FeedbackInfo>() {
        override fun areItemsTheSame(oldItem: FeedbackInfo, newItem: FeedbackInfo): Boolean {
            // Entries with the same feedbackId count as the same row, so a change in any other
            // field becomes a content update rather than a remove and insert.
            return oldItem.feedbackId == newItem.feedbackId
        }

        override fun areContentsTheSame(oldItem: FeedbackInfo, newItem: FeedbackInfo): Boolean {
            return oldItem == newItem
        }

    }

    override fun onBindViewHolder(
        holder: ViewBindingHolder<FeedbackItemBinding>,
        position: Int,
        item: FeedbackInfo?
    ) {
        item ?: return
        val binding = holder.binding
        binding.run {
            // When realValuesOf finds no ProblemType with a matching problemType, the label is set
            // to an empty string.
            val problemType = ProblemType.realValuesOf { it.problemType == item.problemType }
            tvProblemType.text = problemType?.problem ?: ""
            tvProblemDetail.text = item.content
            tvFeedbackTime.text = TimeUtils.formatTimeWithRelativeDay(item.createTime)
            // The key includes the feedbackId, so every row tracks its own unread state.
            redDot.bindRedDotKey(
                lifecycleOwner = lifecycleOwner,
                RedDotKeys.profile.feedBackUnRead(item.feedbackId)
            )
        }

    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingHolder<FeedbackItemBinding> {
        val binding = FeedbackItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewBindingHolder(binding)
    }

}
