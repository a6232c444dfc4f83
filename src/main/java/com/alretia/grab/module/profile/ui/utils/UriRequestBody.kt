/*
 * Streams the content of a URI into an OkHttp request through a ContentResolver. The content type
 * is parsed from the given MIME string and is null if that string cannot be parsed.
 */
package com.alretia.grab.module.profile.ui.utils

import android.content.ContentResolver
import android.net.Uri
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import java.io.IOException

class UriRequestBody(
    private val mimeType: String,
    private val resolver: ContentResolver,
    private val uri: Uri
) : RequestBody() {
    override fun contentType(): MediaType? {
        return mimeType.toMediaTypeOrNull()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        // A new stream is opened on each write, so a repeated write reads the content again; a
        // null stream fails the call with an IOException.
        val inputStream = resolver.openInputStream(uri) ?: throw IOException("not open file")
        inputStream.source().use { source ->
            sink.writeAll(source)
        }
    }
}
