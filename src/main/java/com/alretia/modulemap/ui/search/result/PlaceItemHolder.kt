/*
 * Builds one row of a place search result list: it shows a place's name with the search keyword
 * highlighted, its address, its distance from the user and a favorites toggle. If the place has
 * sub-places, it also shows them in a nested two-column grid. Clicks on the row, on a grid child
 * or on the favorites icon are sent as UiEvents. Distance comes from the cached location when
 * there is one, and otherwise from an asynchronous location refresh.
 */
package com.alretia.modulemap.ui.search.result

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.GridLayoutManager
import com.alretia.libbase.ext.getColorExt
import com.alretia.libbase.ext.visibleOrGone
import com.alretia.libbase.util.ActivityTracker
import com.alretia.modulemap.R
import com.alretia.modulemap.databinding.HistoryRecordItemBinding
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.entity.Place
import com.alretia.modulemap.extands.toLatLng
import com.alretia.modulemap.manager.LocationMonitor
import com.alretia.modulemap.manager.MapManager
import com.alretia.modulemap.ui.adapter.PlaceSearchAdapter
import com.alretia.modulemap.ui.widget.GridSpacingItemDecoration
import java.util.Locale
import java.util.regex.Pattern
import os.android.mvi.ui.UiEvent
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick
import xml.ui.view.viewVisible
import xml.ui.view.recycler_view.RecyclerItem
import xml.ui.view.recycler_view.viewBinding

/**
 * isFavorites is a var, and FavoritesClickEvent carries this holder, so an event handler can change the
 * flag on this same instance.
 */
class PlaceItemHolder(
    val keyword: String,
    data: AreaPlace,
    val isLastItem: Boolean,
    var isFavorites:Boolean = false,
    val fromHistory: Boolean = false
) :
    RecyclerItem<AreaPlace>(data) {

    /**
     * child is null when the whole row was clicked, and is the tapped sub-place when a grid cell
     * was clicked.
     */
    data class PoiClickEvent(val areaPlace: AreaPlace, val child: Place?) : UiEvent
    data class FavoritesClickEvent(val vh: PlaceItemHolder) : UiEvent

    private val binding by viewBinding {
        HistoryRecordItemBinding.bind(it)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindView(itemView: View) {
        super.onBindView(itemView)
        // Without a binding, nothing is bound.
        val binding = binding ?: return
        val poi = data
        // The keyword is trimmed first, so " park " highlights "park".
        binding.tvPlaceName.text = bind(poi.name, keyword.trim(), R.color.color_match_search_key)
        binding.tvPlaceDetail.text = poi.formattedAddress
        binding.tvPlaceDetail.visibility =
            if (poi.formattedAddress.isNullOrEmpty()) View.GONE else View.VISIBLE
        val currentLocation = LocationMonitor.cachedLocation
        binding.tvDistance.tag = poi
        if (currentLocation == null) {
            // With no cached location, the distance text is only set when the refresh callback
            // runs. If there is no current activity, the text is left as it is.
            ActivityTracker.getCurrentActivity()?.let {
                LocationMonitor.refreshLocation(it) { currentLocation ->
                    val distanceKm = MapManager.getController()?.calculateMapDistance(
                        poi.location.toLatLng(),
                        currentLocation.toLatLng()
                    )
                    // Locale.US keeps a dot as the decimal separator, so 1.234 shows as "1.23km".
                    if (binding.tvDistance.tag === poi) {
                        binding.tvDistance.text =
                            distanceKm?.let { String.format(Locale.US, "%.2fkm", it) } ?: ""
                    }
                }
            }
        } else {
            val distanceKm = MapManager.getController()?.calculateMapDistance(
                poi.location.toLatLng(),
                currentLocation.toLatLng()
            )
            binding.tvDistance.text =
                distanceKm?.let { String.format(Locale.US, "%.2fkm", it) } ?: ""
        }
        // Visibility follows isLocationReady, whether or not a distance text was set.
        if (LocationMonitor.isLocationReady.value) {
            binding.tvDistance.visibleOrGone(true)
        } else {
            binding.tvDistance.visibleOrGone(false)
        }
        itemView.setOnClickListener {
            sendEvent(PoiClickEvent(data, null))
        }

        binding.ivFavorites.setImageResource(if (isFavorites) R.mipmap.map_poi_favorites_yes else R.mipmap.map_poi_favorites_no)

        binding.ivFavorites.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                sendEvent(FavoritesClickEvent(this@PlaceItemHolder))
            }
        })
        binding.devLine.visibility = viewVisible(!isLastItem)

        val rvChildren = binding.rvChildren
        if (poi.childs.isNotEmpty()) {
            binding.rvChildren.visibleOrGone(true)
            // A new two-column adapter is built on every bind.
            rvChildren.layoutManager = GridLayoutManager(itemView.context, 2)
            val adapter = PlaceSearchAdapter()
            adapter.onChildItemClickListener = { childPlace ->
                sendEvent(PoiClickEvent(data, childPlace))
            }
            val horizontalSpacing =
                itemView.context.resources.getDimensionPixelSize(R.dimen.space_12)
            val verticalSpacing = itemView.context.resources.getDimensionPixelSize(R.dimen.space_12)
            // The check stops a new spacing decoration being stacked each time a reused
            // RecyclerView is bound again.
            if (rvChildren.itemDecorationCount == 0) {
                rvChildren.addItemDecoration(
                    GridSpacingItemDecoration(
                        2,
                        horizontalSpacing,
                        verticalSpacing
                    )
                )
            }
            rvChildren.adapter = adapter
            adapter.submitList(poi.childs)
            // Unlike the name highlight, the children get the untrimmed keyword.
            adapter.setKey(keyword)
        } else {
            binding.rvChildren.visibleOrGone(false)
        }
    }

    /**
     * Returns the text with every non-overlapping match of the keyword coloured. Pattern.quote
     * makes characters such as "." match literally. For example, "Park park" with the keyword
     * "PARK" gets spans at 0–4 and 5–9. An empty keyword returns the text uncoloured.
     */
    fun bind(original: String, keyword: String, @ColorRes color: Int): CharSequence {
        val spannableString = SpannableString(original)
        if (keyword.isEmpty()) return spannableString

        // 不区分大小写匹配
        val pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(original)

        // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at a match's start take the colour, but text
        // inserted at its end does not.
        while (matcher.find()) {
            spannableString.setSpan(
                ForegroundColorSpan(getColorExt(color)),
                matcher.start(),
                matcher.end(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }


    override fun createViewFactory(inflater: LayoutInflater, parent: ViewGroup?): View {
        // The view is inflated without attaching it to the parent, and the RecyclerView adds it
        // later. The binding property binds to it again when onBindView runs.
        val binding = HistoryRecordItemBinding.inflate(inflater, parent, false)
        return binding.root
    }
}
