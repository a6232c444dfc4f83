/*
 * Turns a place's tags into styled text by picking one tag in priority order and coloring that
 * tag's text by its isHighestRatio flag.
 */
package com.alretia.modulemap.domain

import com.alretia.libbase.ext.res2Color
import com.alretia.modulemap.entity.Place
import com.alretia.modulemap.entity.PoiTag
import os.android.mvi.domain.UseCase
import os.android.spannable.TextSpanStyle
import os.android.spannable.updateTextStyle

class PlaceTagTextStyler : UseCase {
    operator fun invoke(input: Place?): CharSequence {
        // A null place, null tags or an empty tag list all give an empty string, and the !! reads
        // below rely on this check.
        if (input?.tags.isNullOrEmpty()) return ""

        // The groups are searched in priority order, so tags [tag209, tag116] give tag116.
        var selectedTag = input.tags!!.firstOrNull { tag ->
            tag.code == PoiTag.Tag115.id || tag.code == PoiTag.Tag116.id
        }

        if (selectedTag == null) {
            selectedTag = input.tags!!.firstOrNull { tag ->
                tag.code == PoiTag.Tag116Service.id
            }
        }

        if (selectedTag == null) {
            selectedTag = input.tags!!.firstOrNull { tag ->
                tag.code == PoiTag.Tag117.id || tag.code == PoiTag.Tag202.id || tag.code == PoiTag.Tag204.id ||
                        tag.code == PoiTag.Tag209.id
            }
        }

        return selectedTag?.run {
            var content = ""
            content = (text ?: "")
            // TWCS_004 is used when isHighestRatio is set, otherwise TW_004, and a null text
            // becomes empty content.
            val color = if (isHighestRatio) com.pridatro.lib.common.R.color.TWCS_004
            else com.pridatro.lib.common.R.color.TW_004
            val textStyle = TextSpanStyle(content, fontColor = color.res2Color())
            content.updateTextStyle(textStyle)
        } ?: ""
    }
}
