/*
 * Wraps a ViewBinding in a RecyclerView holder whose item view is the binding's root. create
 * inflates that binding from the parent's context using a caller-supplied inflate function.
 */
package com.alretia.libbase.adapter.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class ViewBindingHolder<VB : ViewBinding>(
    val binding: VB
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        inline fun <reified VB : ViewBinding> create(
            parent: ViewGroup,
            crossinline inflater: (LayoutInflater, ViewGroup, Boolean) -> VB
        ): ViewBindingHolder<VB> {
            val layoutInflater = LayoutInflater.from(parent.context)
            // Passing false leaves attaching to the RecyclerView, which adds item views itself.
            val binding = inflater(layoutInflater, parent, false)
            return ViewBindingHolder(binding)
        }
    }
}
