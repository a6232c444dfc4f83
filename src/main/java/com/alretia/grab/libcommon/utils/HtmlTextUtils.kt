/*
 * Turns the status texts the server sends (describeInfor.detailTxt) into styled text. Such a text
 * is plain words with HTML colour scopes around the parts to stress, e.g.
 * "司机将在<font color='#F25A49'>3分钟</font>后到达"; each scope keeps its colour and the rest stays
 * plain. Text without tags comes back unchanged.
 */
package com.alretia.grab.libcommon.utils

import android.text.Html

object HtmlTextUtils {

    /**
     * Parses the colour scopes (<font color>, <span style="color:...">) of [text]. An empty text
     * gives an empty result, and trailing blank lines that the parser adds for block tags are
     * trimmed.
     */
    fun parseScopeColoredText(text: String): CharSequence {
        if (text.isEmpty()) return ""
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).trimEnd()
    }
}
