/*
 * Logs each HTTP call as two trace entries, one for the request and one for the response, tagged
 * with the same number from a shared atomic counter. The request entry is built on a background
 * coroutine. The response body is fully buffered on the calling thread so that a copy can be
 * logged without consuming it. isPlaintext decides whether a body is printed as text or summarized
 * by its byte count.
 */
package com.alretia.lib_network.interceptor

import java.io.EOFException
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.MultipartBody

import okio.Buffer

import os.android.LogTrace

class HttpLogInterceptor : Interceptor {
    companion object {
        const val TAG_REQ = "http_req"
        const val TAG_RES = "http_res"
        /**
         * Shared by all instances, so tags such as http_req_5 and http_res_5 pair up across the
         * whole process.
         */
        internal val id = AtomicLong(0)
    }

    private val scope = CoroutineScope(Dispatchers.IO)
    val charset = Charset.forName("UTF-8")

    /**
     * Copies at most the first 64 bytes and decodes up to 16 code points; any control character
     * other than whitespace marks the body as binary. For example, a leading 0x00 byte returns
     * false, while text with tabs and newlines returns true.
     */
    fun isPlaintext(buffer: Buffer): Boolean {
        try {
            val prefix = Buffer()
            val byteCount = if (buffer.size < 64) buffer.size else 64L
            buffer.copyTo(prefix, 0, byteCount)
            for (i in 0 until 16) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (e: EOFException) {
            return false // Truncated UTF-8 sequence.
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val proxiedRequest = request.newBuilder().build()
        val url = request.url.toString()
        val reqId = id.incrementAndGet()
        val requestBody = request.body
        // Because this runs concurrently with the call, the request entry may appear after the
        // response entry; the matching number still links them.
        scope.launch {
            var headerStr = ""
            request.headers.forEach {
                headerStr += "${it.first}: ${it.second}\n"
            }

            var requestBodyString = ""
            if (requestBody != null && !requestBody.isOneShot() && !requestBody.isDuplex()) {
                val requestBuffer = Buffer()
                try {
                    requestBody.writeTo(requestBuffer)
                } catch (e: IOException) {
                    requestBuffer.clear()
                }
                var charset = charset
                val contentType = requestBody.contentType()
                if (contentType != null) {
                    // The charset comes from the content type when it names one, otherwise UTF-8.
                    charset = contentType.charset(charset)
                }
                requestBuffer.use {
                    // Multipart bodies are always summarized without inspecting their bytes.
                    if (requestBody is MultipartBody) {
                        requestBodyString = "(binary ${requestBody.contentLength()}-byte body)"
                    } else if (!isPlaintext(requestBuffer)) {
                        requestBodyString = "(binary ${requestBody.contentLength()}-byte body)"
                    } else {
                        requestBodyString = requestBuffer.readString(charset)
                    }
                }
            }
            LogTrace.d(
                "${TAG_REQ}_$reqId", "${request.method} $url\n" +
                        "$headerStr\n" +
                        requestBodyString
            )
        }

        val t1 = System.nanoTime()
        val response = chain.proceed(proxiedRequest)

        val responseBody = response.body
        val contentLength = responseBody?.contentLength() ?: 0L
        val networkResponse = if (responseBody != null) {
            // Buffer the entire body.
            val source = responseBody.source()
            // Pulls the whole body into the source's buffer so that it can be inspected here and
            // still read later by the caller.
            source.request(Long.MAX_VALUE)
            val buffer = source.buffer
            var charset = charset
            val contentType = responseBody.contentType()
            if (contentType != null) {
                charset = contentType.charset(charset)
            }
            if (!isPlaintext(buffer)) {
                "(binary $contentLength-byte body)"
            } else {
                // Reading a clone leaves the original buffer unread. A length of 0 logs nothing,
                // but an unknown length (-1) is still read.
                if (contentLength != 0L) buffer.clone().use { it.readString(charset) } else ""
            }
        } else {
            ""
        }
        scope.launch {
            // t2 is taken inside the coroutine, so the time includes body buffering and dispatch
            // delay.
            val t2 = System.nanoTime()
            val tookMs = TimeUnit.NANOSECONDS.toMillis(t2 - t1)
            var headerStr = ""
            response.headers.forEach {
                headerStr += "${it.first}: ${it.second}\n"
            }
            LogTrace.d(
                "${TAG_RES}_$reqId", "${tookMs}ms ${response.code} ${response.message} $url\n" +
                        "$headerStr\n" +
                        networkResponse
            )
        }
        return response
    }
}
