/*
 * A GridLayoutManager that gives a whole row to the rows a BaseMultiItemAdapter marks full-span
 * (section headers), and one span to every other row. It can be named in a layout
 * (app:layoutManager with app:spanCount).
 */
package com.alretia.libbase.adapter.layoutmanager

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alretia.libbase.adapter.BaseMultiItemAdapter

class QuickGridLayoutManager : GridLayoutManager {

    constructor(context: Context, spanCount: Int) : super(context, spanCount)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes)

    private var adapter: RecyclerView.Adapter<*>? = null

    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val multi = adapter as? BaseMultiItemAdapter<*> ?: return 1
                return if (multi.isFullSpanItem(multi.getItemViewType(position))) spanCount else 1
            }
        }
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        adapter = view.adapter
    }

    override fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
        super.onAdapterChanged(oldAdapter, newAdapter)
        adapter = newAdapter
    }
}
