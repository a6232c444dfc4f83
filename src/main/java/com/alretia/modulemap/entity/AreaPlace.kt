/*
 * Extends Place as a parcelable area that groups child places, polygon point lists, a selection
 * mode and a chosen child. It adds a tag check that is computed once and a JSON-shaped text form.
 */
package com.alretia.modulemap.entity

import android.os.Parcel
import androidx.room.Ignore
import com.alretia.libbase.ext.gson
import com.alretia.modulemap.manager.TripPointManager
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlin.jvm.Transient

@Parcelize
data class AreaPlace(
    var childs: List<Place> = emptyList(),
    var polygons: List<List<List<PolygonPoint>>> = emptyList(),
    var type: String = "",

    var searchType: TripPointManager.SelectionMode = TripPointManager.SelectionMode.PICK_UP,
    var selectChild: Place? = null
) : Place() {

    /**
     * Parcelize writes only this class's constructor properties, so the whole place, Place's
     * fields included, is parcelled as its Gson text instead.
     */
    companion object : Parceler<AreaPlace> {
        override fun AreaPlace.write(parcel: Parcel, flags: Int) = parcel.writeString(gson(true).toJson(this))

        override fun create(parcel: Parcel): AreaPlace = gson().fromJson(parcel.readString(), AreaPlace::class.java)
    }

    /**
     * Transient, so neither the parcel's Gson text nor Room carries it.
     */
    @Ignore
    @Transient
    var isFromFavorites: Boolean = false

    // True when any child carries a tag with code 116 or 115
    @IgnoredOnParcel
    @delegate:Transient
    val hasExistCanUseRatioTag by lazy {
        // Evaluated once on first read, so later changes to childs are not reflected.
        childs.any {
            it.tags.orEmpty().any { tag ->
                tag.code == PoiTag.Tag116.id
                        || tag.code == PoiTag.Tag115.id
            }
        }
    }

    override fun toString(): String {
        // Only Place fields plus isFromFavorites appear, and the child and polygon data is left
        // out.
        return "{" +
                "\"poi_id\":\"$poi_id\"," +
                "\"cityId\":$cityId," +
                "\"countryCode\":\"$countryCode\"," +
                "\"country\":\"$country\"," +
                "\"name\":\"$name\"," +
                "\"tags\":\"${tags}\"," +
                "\"transportationType\":${transportationType}," +
                "\"isFromFavorites\":\"${isFromFavorites}\"" +
                "}"
    }
}
