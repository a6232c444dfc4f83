/*
 * The footer row after a paged list. While more pages remain, showing the footer asks the
 * listener for the next page (when it allows loading) and shows "loading"; after the last page
 * it reads "no more"; after a failure a tap on it asks the listener to retry.
 */
package com.alretia.libbase.adapter.loadState.trailing

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alretia.libbase.adapter.loadState.LoadState

class TrailingLoadStateAdapter(private val listener: OnTrailingListener) :
    RecyclerView.Adapter<TrailingLoadStateAdapter.FooterHolder>() {

    interface OnTrailingListener {
        fun onLoad()
        fun onFailRetry()
        fun isAllowLoading(): Boolean
    }

    class FooterHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    var loadState: LoadState = LoadState.NotLoading(false)
        set(value) {
            if (field == value) return
            field = value
            notifyItemChanged(0)
        }

    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FooterHolder {
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        return FooterHolder(TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
        })
    }

    override fun onBindViewHolder(holder: FooterHolder, position: Int) {
        val state = loadState
        holder.text.text = when (state) {
            is LoadState.Error -> "加载失败，点击重试"
            is LoadState.NotLoading -> if (state.endOfPaginationReached) "没有更多了" else "加载中…"
            LoadState.Loading -> "加载中…"
        }
        holder.text.setOnClickListener {
            if (loadState is LoadState.Error) {
                loadState = LoadState.Loading
                listener.onFailRetry()
            }
        }
        // Reaching the footer with pages left loads the next one; posted, as the list is laying out.
        if (state is LoadState.NotLoading && !state.endOfPaginationReached && listener.isAllowLoading()) {
            holder.text.post {
                if (loadState == state) {
                    loadState = LoadState.Loading
                    listener.onLoad()
                }
            }
        }
    }
}
