/*
 * Models one row of a ride-service list: either a bookable car service with fare, price, capacity
 * and trip estimates, or a category header built by createCategory. Identity rests only on id and
 * category, so equals and hashCode ignore selection and fare, and copyWithSelected yields a
 * re-flagged copy equal to the original.
 */
package com.alretia.grab.libcommon.bean

import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize

@Parcelize
data class GrabCarServices(
        val id: String? = "",
        val name: String? = "",
        val category: String? = "",
        val description: String? = null,
        val capacity: String? = "0",
        val icon_url: String? = "",
        val fare: EstimatedFareInfo? = null,
        val info_url: String? = "",
        val price: Price? = null,
        val isCategory: Boolean = false,
        var isSelected:Boolean=false,//item点击状态
        val categoryId: String? = "",
        val carTag: CarTag? = null,
        var pickup_estimate: Int = 0,
        var duration_in_seconds: Int = 0,
        var distance_in_meters: BigDecimal? = null,
) : Parcelable {


    fun copyWithSelected(isSelected: Boolean): GrabCarServices {
        return copy(isSelected = isSelected)
    }

    companion object {
        fun createCategory(category: String?): GrabCarServices {
            // A header reuses the category as its name and prefixes categoryId, so "Taxi" gives
            // "category_Taxi".
            return GrabCarServices(category = category, name = category, isCategory = true, categoryId = "category_$category", capacity = "0")
        }
    }

    // Two entries are equal when both id and category match
    override fun equals(other: Any?): Boolean {
        if (other !is GrabCarServices) {
            return false
        }
        return this.id == other.id && this.category == other.category
    }

    override fun hashCode(): Int {
        // A null id or category contributes 0, and the same two fields drive equals.
        return id.hashCode() + category.hashCode()
    }

    override fun toString(): String {
        return "{\"id\":\"${id}\",\"category\":\"${category}\"}"
    }

}
