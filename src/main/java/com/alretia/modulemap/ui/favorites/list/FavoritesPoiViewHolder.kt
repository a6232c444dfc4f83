/*
 * Renders one saved place as a list row and turns taps into UI events for the row's owner. Binding
 * reads the entity's name as a user remark and its poi for the place name and address. The menu
 * icon sends a MenuClickEvent, and a tap on the whole row records a tracker click and then sends a
 * PoiClickEvent; both events carry the bound entity.
 */
package com.alretia.modulemap.ui.favorites.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alretia.modulemap.data.favorites.database.FavoritesPoiEntity
import com.alretia.modulemap.databinding.MapFavoritesPoiVhBinding
import com.alretia.modulemap.ui.favorites.FavoritesTracker
import os.android.mvi.ui.UiEvent
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick
import xml.ui.view.recycler_view.RecyclerItem
import xml.ui.view.recycler_view.viewBinding

class FavoritesPoiViewHolder(data: FavoritesPoiEntity) :
    RecyclerItem<FavoritesPoiEntity>(data) {

    private val binding by viewBinding(BindingFactory)

    override fun onBindView(itemView: View) {
        super.onBindView(itemView)
        binding?.apply {
            // A non-empty name counts as a remark. With name "Home" and poi name "Central
            // Station", the title shows Home and the second line shows Central Station. With no
            // name, the title is the poi name and the second line is its formatted address, and
            // each falls back to an empty string.
            val hasRemark = !data.name.isNullOrEmpty()
            tvName.text = if (hasRemark) data.name else data.poi?.name ?: ""
            tvAddress.text = if (!hasRemark) data.poi?.formattedAddress ?: "" else data.poi?.name ?: ""
            ivMenu.onSingleClick(object : OnSingleClickListener {
                override fun onSingleClick(view: View?) {
                    sendEvent(MenuClickEvent(data))
                }
            })
            root.onSingleClick(object : OnSingleClickListener {
                override fun onSingleClick(view: View?) {
                    FavoritesTracker().clickPOI(data.poi, data.name)
                    sendEvent(PoiClickEvent(data))
                }
            })
        }
    }

    class MenuClickEvent(val data: FavoritesPoiEntity) : UiEvent

    class PoiClickEvent(val data: FavoritesPoiEntity) : UiEvent

    override fun createViewFactory(
        inflater: LayoutInflater,
        group: ViewGroup?
    ): View {
        return MapFavoritesPoiVhBinding.inflate(inflater, group, false).root
    }

    object BindingFactory : (View) -> MapFavoritesPoiVhBinding {
        override fun invoke(view: View): MapFavoritesPoiVhBinding {
            return MapFavoritesPoiVhBinding.bind(view)
        }
    }
}
