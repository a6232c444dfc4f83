/*
 * The footer row under a paged list: once the list has scrolled to it while more pages remain, it
 * asks its listener for the next page; after an error it offers a retry. Its text tells the state
 * (loading, failed, no more).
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
        fun isAllowLoading(): Boolean = true
    }

    class FooterHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    var loadState: LoadState = LoadState.NotLoading(false)
        set(value) {
            val shown = field.shows()
            field = value
            when {
                shown && value.shows() -> notifyItemChanged(0)
                shown -> notifyItemRemoved(0)
                value.shows() -> notifyItemInserted(0)
            }
        }

    private fun LoadState.shows() = this !is LoadState.NotLoading || endOfPaginationReached

    override fun getItemCount() = if (loadState.shows()) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FooterHolder(TextView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (48 * resources.displayMetrics.density).toInt())
        gravity = Gravity.CENTER
    })

    override fun onBindViewHolder(holder: FooterHolder, position: Int) {
        val state = loadState
        holder.text.text = when (state) {
            is LoadState.Error -> "加载失败，点击重试"
            LoadState.Loading -> "加载中…"
            else -> "没有更多了"
        }
        holder.text.setOnClickListener {
            if (loadState is LoadState.Error) loadState = LoadState.Loading.also { listener.onFailRetry() }
        }
    }

    /** Asks for the next page when the list's last row shows and the footer is idle. */
    fun checkLoad(lastVisible: Int, itemCount: Int) {
        val state = loadState
        if (state is LoadState.NotLoading && !state.endOfPaginationReached && itemCount > 0 &&
            lastVisible >= itemCount - 1 && listener.isAllowLoading()
        ) {
            loadState = LoadState.Loading
            listener.onLoad()
        }
    }
}
