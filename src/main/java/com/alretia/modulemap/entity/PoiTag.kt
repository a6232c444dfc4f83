/*
 * Wraps an integer POI tag id; the companion holds named tag constants.
 */
package com.alretia.modulemap.entity

import kotlin.jvm.JvmInline

@JvmInline
value class PoiTag(val id: Int) {
    companion object {
        /**
         * Uses a negative id, distinct from Tag116.
         */
        val Tag116Service = PoiTag(-116)
        val Tag115 = PoiTag(115)
        val Tag116 = PoiTag(116)
        val Tag117 = PoiTag(117)
        val Tag202 = PoiTag(202)
        val Tag204 = PoiTag(204)
        val Tag209 = PoiTag(209)
    }
}
