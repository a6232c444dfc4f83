/*
 * A list adapter with several row kinds: each view type registered through addItemType creates and
 * binds its own holder, and onItemViewType decides which type an item's row has.
 */
package com.alretia.libbase.adapter

import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseMultiItemAdapter<T : Any>(items: List<T> = emptyList()) :
    BaseQuickAdapter<T, RecyclerView.ViewHolder>(items) {

    private val itemTypes = SparseArray<OnMultiItem<T, RecyclerView.ViewHolder>>(2)
    private var onItemViewTypeListener: OnItemViewTypeListener<T>? = null

    @Suppress("UNCHECKED_CAST")
    fun <V : RecyclerView.ViewHolder> addItemType(itemType: Int, onMultiItem: OnMultiItem<T, V>) = apply {
        itemTypes.put(itemType, onMultiItem as OnMultiItem<T, RecyclerView.ViewHolder>)
    }

    fun onItemViewType(listener: OnItemViewTypeListener<T>?) = apply { onItemViewTypeListener = listener }

    override fun getItemViewType(position: Int): Int =
        onItemViewTypeListener?.onItemViewType(position, items) ?: super.getItemViewType(position)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        checkNotNull(itemTypes.get(viewType)) { "no item type $viewType" }.onCreate(context, parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: T?) {
        itemTypes.get(holder.itemViewType)?.onBind(holder, position, item)
    }

    abstract class OnMultiItem<T : Any, V : RecyclerView.ViewHolder> {
        abstract fun onCreate(context: Context, parent: ViewGroup, viewType: Int): V
        abstract fun onBind(holder: V, position: Int, item: T?)
    }

    fun interface OnItemViewTypeListener<T> {
        fun onItemViewType(position: Int, list: List<T>): Int
    }
}
