/*
 * BaseQuickAdapter whose list is kept by an AsyncListDiffer: submitList diffs the new list
 * against the shown one off the main thread with the given ItemCallback and then dispatches only
 * the changed rows; the optional callback runs once the new list is committed. items reads the
 * committed list, and assigning items submits a new one.
 */
package com.alretia.libbase.adapter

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
            differ.submitList(value)
        }

    override fun submitList(list: List<T>?) {
        differ.submitList(list)
    }

    fun submitList(list: List<T>?, commitCallback: Runnable?) {
        differ.submitList(list, commitCallback)
    }
}
