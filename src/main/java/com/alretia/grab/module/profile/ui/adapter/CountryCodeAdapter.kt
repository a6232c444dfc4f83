/*
 * Shows a list of CountryCode entries, one row per entry, each inflated from
 * CellCountryCodeBinding and filled with that entry's name and code.
 */
package com.alretia.grab.module.profile.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alretia.libbase.adapter.BaseQuickAdapter
import com.alretia.libbase.adapter.viewholder.ViewBindingHolder
import com.alretia.libbase.data.CountryCode
import profile.binding.CellCountryCodeBinding

class CountryCodeAdapter :BaseQuickAdapter<CountryCode,ViewBindingHolder<CellCountryCodeBinding>>() {

    override fun onBindViewHolder(
        holder: ViewBindingHolder<CellCountryCodeBinding>,
        position: Int,
        item: CountryCode?
    ) {
        // A null item sets both texts to null, which clears any name and code left over from a
        // recycled row.
        holder.binding.tvCountryName.text = item?.countryName
        holder.binding.tvCountryCode.text = item?.countryCode
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingHolder<CellCountryCodeBinding> {
        val binding = CellCountryCodeBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewBindingHolder(binding)
    }

}
