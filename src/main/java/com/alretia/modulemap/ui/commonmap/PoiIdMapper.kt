/*
 * Maps a place to its poi_id, giving null when the place is null.
 */
package com.alretia.modulemap.ui.commonmap

import com.alretia.modulemap.entity.Place

class PoiIdMapper : (Place?) -> String? {

    override fun invoke(place: Place?): String? {
        return place?.poi_id
    }
}
