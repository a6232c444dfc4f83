/*
 * Puts plain text on the system clipboard through the application context, labelled with the
 * app's package name, so a caller needs no Context of its own.
 */
package com.alretia.grab.libcommon.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import appcontext.AppContextHolder

object ClipboardUtils {

    fun copyText(text: CharSequence) {
        val context = AppContextHolder.getApplicationContext()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText(context.packageName, text))
    }
}
