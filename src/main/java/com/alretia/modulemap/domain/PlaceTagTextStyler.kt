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

class PlaceTagTextStyler : UseCase<Place?, CharSequence> {
    override fun invoke(input: Place?): CharSequence {
        // A null place, null tags or an empty tag list all give an empty string, and the !! reads
        // below rely on this check.
        if (input?.tags.isNullOrEmpty()) return ""

        // The groups are searched in priority order, so tags [tag209, tag116] give tag116.
        var selectedTag = input.tags!!.firstOrNull { tag ->
            tag.code == PoiTag.tag115 || tag.code == PoiTag.tag116
        }

        if (selectedTag == null) {
            selectedTag = input.tags!!.firstOrNull { tag ->
                tag.code == PoiTag.tag116Service
            }
        }

        if (selectedTag == null) {
            selectedTag = input.tags!!.firstOrNull { tag ->
                tag.code == PoiTag.tag117 || tag.code == PoiTag.tag202 || tag.code == PoiTag.tag204 ||
                        tag.code == PoiTag.tag209
            }
        }

        return selectedTag?.run {
            var content = ""
            content = (text ?: "")
            // TWCS_004 is used when isHighestRatio is set, otherwise TW_004, and a null text
            // becomes empty content.
            val color = if (isHighestRatio) com.pridatro.lib.common.R.color.TWCS_004
            else com.pridatro.lib.common.R.color.TW_004
            val textStyle = TextSpanStyle(content, textColor = color.res2Color())
            content.updateTextStyle(textStyle)
        } ?: ""
    }
}
