/*
 * A plain RecyclerView holder over one item view, for adapters that build their rows in code.
 */
package com.alretia.libbase.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class QuickViewHolder(view: View) : RecyclerView.ViewHolder(view)
