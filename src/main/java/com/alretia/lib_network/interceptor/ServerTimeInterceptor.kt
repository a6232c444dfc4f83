/*
 * Passes each request through unchanged and gives every response to ServerTimeSync, which reads
 * its Date header only while a resync is pending.
 */
package com.alretia.lib_network.interceptor

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 用于同步后台服务器系统时间
 */
class ServerTimeInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        ServerTimeSync.updateTime(response)
        return response
    }
}
