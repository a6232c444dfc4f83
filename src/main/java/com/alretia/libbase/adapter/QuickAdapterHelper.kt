/*
 * Joins a BaseQuickAdapter with a trailing load-state footer in one ConcatAdapter: the list's
 * RecyclerView takes helper.adapter, and the screen tells the footer the paging state with
 * setTrailingLoadState (loading more, no more, failed with retry).
 */
package com.alretia.libbase.adapter

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.alretia.libbase.adapter.loadState.LoadState
import com.alretia.libbase.adapter.loadState.trailing.TrailingLoadStateAdapter

class QuickAdapterHelper private constructor(
    contentAdapter: BaseQuickAdapter<*, *>,
    private val trailingLoadStateAdapter: TrailingLoadStateAdapter?,
) {
    val adapter: ConcatAdapter = ConcatAdapter(listOfNotNull<RecyclerView.Adapter<*>>(contentAdapter, trailingLoadStateAdapter))

    fun setTrailingLoadState(state: LoadState) {
        trailingLoadStateAdapter?.loadState = state
    }

    class Builder(private val contentAdapter: BaseQuickAdapter<*, *>) {
        private var trailing: TrailingLoadStateAdapter? = null

        fun setTrailingLoadStateAdapter(listener: TrailingLoadStateAdapter.OnTrailingListener) = apply {
            trailing = TrailingLoadStateAdapter(listener)
        }

        fun build() = QuickAdapterHelper(contentAdapter, trailing)
    }
}
