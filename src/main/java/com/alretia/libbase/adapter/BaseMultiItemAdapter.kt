/*
 * A BaseQuickAdapter whose rows come in several view types: each type registers an OnMultiItem
 * that creates and binds its holders, and an OnItemViewTypeListener maps each position to its type.
 * A type whose OnMultiItem reports isFullSpanItem fills a whole row of a QuickGridLayoutManager.
 */
package com.alretia.libbase.adapter

import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseMultiItemAdapter<T : Any>(items: List<T> = emptyList()) :
    BaseQuickAdapter<T, RecyclerView.ViewHolder>(items) {

    private val typeViewHolders = SparseArray<OnMultiItem<T, RecyclerView.ViewHolder>>(1)
    private var onItemViewTypeListener: OnItemViewTypeListener<T>? = null

    @Suppress("UNCHECKED_CAST")
    fun <VH : RecyclerView.ViewHolder> addItemType(itemType: Int, onMultiItem: OnMultiItem<T, VH>) = apply {
        typeViewHolders.put(itemType, onMultiItem as OnMultiItem<T, RecyclerView.ViewHolder>)
    }

    fun onItemViewType(listener: OnItemViewTypeListener<T>?) = apply {
        onItemViewTypeListener = listener
    }

    override fun getItemViewType(position: Int): Int =
        if (items.isEmpty()) super.getItemViewType(position)
        else onItemViewTypeListener?.onItemViewType(position, items) ?: super.getItemViewType(position)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        checkNotNull(typeViewHolders.get(viewType)) { "ViewType: $viewType not found onViewHolderListener" }
            .onCreate(context, parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: T?) {
        typeViewHolders.get(holder.itemViewType)?.onBind(holder, position, item)
    }

    /** Whether the row of this view type spans the whole width of a grid. */
    fun isFullSpanItem(itemType: Int): Boolean = typeViewHolders.get(itemType)?.isFullSpanItem(itemType) == true

    abstract class OnMultiItem<T, VH : RecyclerView.ViewHolder> {
        abstract fun onCreate(context: Context, parent: ViewGroup, viewType: Int): VH
        abstract fun onBind(holder: VH, position: Int, item: T?)
        open fun isFullSpanItem(position: Int): Boolean = false
    }

    fun interface OnItemViewTypeListener<T> {
        fun onItemViewType(position: Int, list: List<T>): Int
    }
}
