/*
 * Maintains the picked media URIs for the form, where a null entry is the add placeholder.
 * addMedia rejects files over 10 MB by returning a message with the unchanged list. Otherwise it
 * inserts the URI and returns an empty message. removeMedia drops the URI, and both methods finish
 * by restoring the placeholder.
 */
package com.alretia.grab.module.profile.data.usecase.feedback

import android.net.Uri
import appcontext.AppContextHolder
import com.alretia.grab.module.profile.ui.utils.MediaFileHelper
import os.android.mvi.domain.UseCase

class MediaSelectUseCase : UseCase {

    // 单个文件不超过10MB
    private val maxFileSizeBytes = 10 * 1024 * 1024L

    fun addMedia(uri: Uri, currentList: List<Uri?>): Pair<String, List<Uri?>> {
        val file = MediaFileHelper.getFileSize(AppContextHolder.getApplicationContext(), uri)
        if (file > maxFileSizeBytes) {
            return "单个文件不超过10MB" to currentList
        } else {
            val templist = currentList.toMutableList()
            // With four entries that include the null, the placeholder gives way to the new URI,
            // so [a,b,c,null] becomes [a,b,c,d] with no placeholder added back.
            if (templist.size == 4 && templist.contains(null)) {
                templist.remove(null)
                templist.add(uri)
            } else {
                // The URI goes in before the last entry, which is normally the placeholder, so
                // [a,null] becomes [a,uri,null].
                templist.add(templist.size - 1, uri)
            }
            return "" to maintainPlaceHolder(templist)
        }
    }

    fun removeMedia(uri: Uri, currentList: List<Uri?>): List<Uri?> {
        // This drops every equal entry, and a full list of four gets its placeholder back.
        val temp = currentList.filter { it != uri }
        return maintainPlaceHolder(temp.toMutableList())
    }

    private fun maintainPlaceHolder(list: MutableList<Uri?>): MutableList<Uri?> {
        val res = list
        // A null is appended only when there are three or fewer entries and none of them is null,
        // so [a,b,c] becomes [a,b,c,null].
        if (res.size <= 3 && !res.contains(null)) {
            res.add(null)
        }
        return res
    }
}
