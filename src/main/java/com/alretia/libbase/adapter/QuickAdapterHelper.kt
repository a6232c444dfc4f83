/*
 * Joins a list adapter and its trailing load-state footer into one ConcatAdapter (adapter) for the
 * RecyclerView, and asks the footer to load the next page as the list scrolls to its end.
 */
package com.alretia.libbase.adapter

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alretia.libbase.adapter.loadState.LoadState
import com.alretia.libbase.adapter.loadState.trailing.TrailingLoadStateAdapter

class QuickAdapterHelper private constructor(
    val contentAdapter: BaseQuickAdapter<*, *>,
    private val trailing: TrailingLoadStateAdapter?,
) {
    val adapter = ConcatAdapter(listOfNotNull(contentAdapter, trailing))

    init {
        if (trailing != null) contentAdapter.onAttached { recyclerView ->
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = check(recyclerView)
            })
        }
    }

    fun setTrailingLoadState(state: LoadState) {
        trailing?.loadState = state
    }

    private fun check(recyclerView: RecyclerView) {
        val last = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
        trailing?.checkLoad(last, contentAdapter.itemCount)
    }

    class Builder(private val contentAdapter: BaseQuickAdapter<*, *>) {
        private var trailing: TrailingLoadStateAdapter? = null

        fun setTrailingLoadStateAdapter(listener: TrailingLoadStateAdapter.OnTrailingListener) = apply {
            trailing = TrailingLoadStateAdapter(listener)
        }

        fun build() = QuickAdapterHelper(contentAdapter, trailing)
    }
}
