/*
 * BaseQuickAdapter whose list is kept by an AsyncListDiffer: submitList diffs the new list
 * against the shown one off the main thread with the given ItemCallback and then dispatches only
 * the changed rows (all rows when the state view comes or goes); the optional callback runs once
 * the new list is committed. items reads the committed list, and assigning items submits a new
 * one.
 */
package com.alretia.libbase.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class BaseDifferAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    diffCallback: DiffUtil.ItemCallback<T>,
    items: List<T> = emptyList()
) : BaseQuickAdapter<T, VH>() {

    private val differ = AsyncListDiffer(
        AdapterListUpdateCallback(this),
        AsyncDifferConfig.Builder(diffCallback).build()
    )

    init {
        if (items.isNotEmpty()) differ.submitList(items)
    }

    override var items: List<T>
        get() = differ.currentList
        set(value) {
            submitList(value, null)
        }

    override fun submitList(list: List<T>?) {
        submitList(list, null)
    }

    /**
     * The state view's row is none of the list's rows, so a commit that shows or hides it redraws
     * every row instead of keeping the differ's row updates.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<T>?, commitCallback: Runnable?) {
        val showedStateView = showsStateView()
        differ.submitList(list) {
            if (showedStateView || showsStateView()) notifyDataSetChanged()
            commitCallback?.run()
        }
    }
}
