/*
 * Picks the child place whose ratio tag holds the largest percentage, moves it to the front of the
 * area's children and flags that tag as highest. The percentage pattern is read from common config
 * once per instance. The default pattern is used when the config value is null or empty.
 */
package com.alretia.modulemap.domain

import com.alretia.lib_network.common.CommonConfigManager
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.entity.Place
import com.alretia.modulemap.entity.PlaceTag
import com.alretia.modulemap.entity.PoiTag
import os.android.mvi.domain.UseCase

class PoiRatioSorter(
    private val commonConfigManager: CommonConfigManager = CommonConfigManager
) : UseCase {
    private lateinit var ratioRegex: Regex

    suspend operator fun invoke(place: AreaPlace) {
        if (place.childs.isEmpty()) return
        // Compiled on the first call that has children and reused afterwards, so later config
        // changes do not reach this instance.
        if (!::ratioRegex.isInitialized) {
            val defaultRegex = "(\\d+(?:\\.\\d+)?)%"
            // 配置的正则为空时使用默认正则
            val searchRegex =
                commonConfigManager.getCommonConfig()?.search_regex?.ifEmpty { defaultRegex } ?: defaultRegex
            ratioRegex = Regex(searchRegex)
        }

        var maxRatio = -1.0
        var selected: Place? = null
        var selectedTag: PlaceTag? = null

        // Tags coded tag115 or tag116 win. The other four codes are consulted only when neither is
        // present.
        place.childs.forEach { child ->
            val tag = child.tags
                ?.firstOrNull { tag -> tag.code == PoiTag.Tag115.id || tag.code == PoiTag.Tag116.id }
                ?: child.tags?.firstOrNull { tag ->
                    tag.code == PoiTag.Tag117.id || tag.code == PoiTag.Tag202.id || tag.code == PoiTag.Tag204.id || tag.code == PoiTag.Tag209.id
                }
            tag?.let {
                // Group 1 is the number before the percent sign, so text with "35.5%" yields 35.5.
                // No match gives -1.0, which never passes the strict comparison, and on equal
                // values the earlier child stays selected.
                val value =
                    ratioRegex.find(tag.text.orEmpty())?.groupValues?.get(1)?.toDoubleOrNull()
                        ?: -1.0
                if (value > maxRatio) {
                    maxRatio = value
                    selected = child
                    selectedTag = tag
                }
            }
        }

        // Other children's tags are not cleared, so an earlier isHighestRatio flag elsewhere stays
        // as it was.
        selected?.let {
            val newChildren = place.childs.toMutableList()
            newChildren.remove(it)
            newChildren.add(0, it)
            selectedTag?.isHighestRatio = true
            place.childs = newChildren
        }
    }
}
