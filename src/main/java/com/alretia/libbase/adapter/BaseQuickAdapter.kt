/*
 * RecyclerView adapter base over a plain list of items. Subclasses create holders from a Context
 * and bind each holder with its item looked up by position (null when the position is out of
 * range). submitList replaces the whole list and redraws. An item click listener is attached to
 * every holder's root view, and child click listeners to the child views registered by id; both
 * report the holder's current adapter position and are skipped while it has none.
 */
package com.alretia.libbase.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

abstract class BaseQuickAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    items: List<T> = emptyList()
) : RecyclerView.Adapter<VH>() {

    /**
     * Assigning a new list redraws every row.
     */
    open var items: List<T> = items
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** Whether the state view wraps its content instead of taking the list's whole size. */
    var useStateViewSize = false

    private var recyclerViewOrNull: RecyclerView? = null

    /**
     * The attached RecyclerView's context; throws before the adapter is attached.
     */
    val context: Context
        get() = checkNotNull(recyclerViewOrNull) { "Adapter is not attached to a RecyclerView" }.context

    private var onItemClickListener: OnItemClickListener<T>? = null
    private val childClickListeners = SparseArray<OnItemChildClickListener<T>>(2)

    protected abstract fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH

    protected abstract fun onBindViewHolder(holder: VH, position: Int, item: T?)

    /**
     * Partial rebind; without an override it does a full bind.
     */
    protected open fun onBindViewHolder(holder: VH, position: Int, item: T?, payloads: List<Any>) {
        onBindViewHolder(holder, position, item)
    }

    /** Shows the view given to setStateView (e.g. an empty page) in place of the rows while there are none. */
    var stateViewEnable = false
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private var stateView: View? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setStateView(view: View?) {
        stateView = view
        notifyDataSetChanged()
    }

    protected fun showsStateView() = stateViewEnable && stateView != null && items.isEmpty()

    override fun getItemCount(): Int = if (showsStateView()) 1 else items.size

    override fun getItemViewType(position: Int): Int = if (showsStateView()) STATE_VIEW_TYPE else 0

    fun getItem(position: Int): T? = items.getOrNull(position)

    open fun submitList(list: List<T>?) {
        items = list ?: emptyList()
    }

    fun setOnItemClickListener(listener: OnItemClickListener<T>?) = apply {
        onItemClickListener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addOnItemChildClickListener(@IdRes id: Int, listener: OnItemChildClickListener<T>) = apply {
        childClickListeners.put(id, listener)
        notifyDataSetChanged()
    }

    fun removeOnItemChildClickListener(@IdRes id: Int) = apply {
        childClickListeners.remove(id)
    }

    @Suppress("UNCHECKED_CAST")
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        if (viewType == STATE_VIEW_TYPE) return StateViewHolder(FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                if (useStateViewSize) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT)
        }) as VH
        return onCreateViewHolder(parent.context, parent, viewType)
    }

    final override fun onBindViewHolder(holder: VH, position: Int) {
        if (holder is StateViewHolder) return holder.show(stateView)
        bindClickListeners(holder)
        onBindViewHolder(holder, position, getItem(position))
    }

    final override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        if (holder is StateViewHolder) return holder.show(stateView)
        bindClickListeners(holder)
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position, getItem(position))
        } else {
            onBindViewHolder(holder, position, getItem(position), payloads)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerViewOrNull = recyclerView
    }

    private class StateViewHolder(private val frame: FrameLayout) : RecyclerView.ViewHolder(frame) {
        fun show(view: View?) {
            frame.removeAllViews()
            (view?.parent as? ViewGroup)?.removeView(view)
            view?.let(frame::addView)
        }
    }

    companion object {
        private const val STATE_VIEW_TYPE = 0x10000555
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerViewOrNull = null
    }

    /**
     * Runs at every bind, and addOnItemChildClickListener rebinds, so a child id added after the
     * holders exist reaches them too; the listeners themselves are read at click time.
     */
    private fun bindClickListeners(holder: VH) {
        holder.itemView.setOnClickListener { view ->
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            onItemClickListener?.onClick(this, view, position)
        }
        for (i in 0 until childClickListeners.size()) {
            val id = childClickListeners.keyAt(i)
            holder.itemView.findViewById<View>(id)?.setOnClickListener { view ->
                val position = holder.bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                childClickListeners.get(id)?.onItemClick(this, view, position)
            }
        }
    }

    fun interface OnItemClickListener<T : Any> {
        fun onClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int)
    }

    fun interface OnItemChildClickListener<T : Any> {
        fun onItemClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int)
    }
}
