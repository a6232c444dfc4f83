/*
 * Sends each request once, then checks the response for an expired token; if one is found, it
 * refreshes the token synchronously and retries with the new header. Requests whose Operation
 * annotation is not NORMAL skip the check and get the raw response. The grab check runs before the
 * biz check, and each applies only to responses from its own configured host. Because the body is
 * read into a string for inspection, any response that is not retried is rebuilt with that
 * buffered body.
 */
package com.alretia.lib_network.auth

import app.util.NetworkHelper
import com.alretia.lib_network.NetworkComponent
import com.alretia.lib_network.data.Operation
import com.alretia.lib_network.data.OperationType
import com.alretia.libbase.util.LogUtil
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Invocation

class TokenRefreshInterceptor : Interceptor {
    private fun isBizTokenExpired(code: Int, body: String, host: String): Boolean {
        // Matches by substring: a host contained in apiUrl counts, so responses from other hosts
        // never trigger a biz refresh.
        if(!NetworkComponent.provider.apiUrl.contains(host)) return false
        return NetworkComponent.provider.isBizTokenExpired(code, body)
    }

    private fun isFilterEncryption(request: Request): Boolean{
        // Reads the annotation off the Retrofit method through the Invocation tag; requests
        // without it are treated as NORMAL.
        val operationType = request.tag(Invocation::class.java)
            ?.method()
            ?.getAnnotation(Operation::class.java)
            ?.type ?: OperationType.NORMAL
        return operationType != OperationType.NORMAL
    }

    private fun isGrabTokenExpired(code: Int, body: String, host: String): Boolean {
        if(!NetworkComponent.provider.grabUrl.contains(host)) return false
        return NetworkComponent.provider.isGrabTokenExpired(code, body)
    }

    /**
     * 用新 token 重新建请求并重试；token 为空时以空字符串作为 header 值。
     */
    private fun proceedWithNewToken(
        chain: Interceptor.Chain,
        request: Request,
        headerName: String,
        token: String?,
    ): Response {
        val newRequest = request.newBuilder()
            .removeHeader(headerName)
            .addHeader(headerName, token ?: "")
            .build()
        return NetworkHelper.safeProceed(chain, newRequest)
    }

    /**
     * 执行 token 刷新挂起函数并阻塞等待结果；异常时记录日志并返回 false。
     */
    private fun runRefresh(refresh: suspend () -> Boolean): Boolean = try {
        // runBlocking holds the OkHttp thread until the refresh suspend function finishes, so the
        // retry sees the updated token.
        runBlocking { refresh() }
    } catch (e: Exception) {
        LogUtil.e(TAG,"refresh token failed: ${e.message}", e)
        false
    }

    companion object {
        private const val TAG = "TokenRefreshInterceptor"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var originalResponse = NetworkHelper.safeProceed(chain, request)

        if (isFilterEncryption(request)) {
            return originalResponse
        }
        val host = request.url.host

        val responseBody = originalResponse.body
        val code = originalResponse.code
        // string() consumes the body stream, which is why the response is rebuilt with this string
        // further down.
        val body = responseBody?.string() ?: ""

        // grab token 过期
        if (isGrabTokenExpired(code, body, host)) {
            originalResponse.close()
            val success = runRefresh { NetworkComponent.provider.refreshGrabToken() }
            if (success) {
                // Retries once with the refreshed grab token; the retried response is returned
                // unchecked, so a second expiry is not refreshed again.
                return proceedWithNewToken(chain, request, "Authorization", NetworkComponent.provider.grabToken)
            }
        } else if (isBizTokenExpired(code, body, host)) {
            // biz token 过期
            originalResponse.close()
            val success = runRefresh { NetworkComponent.provider.freshBizToken() }
            if (success) {
                return proceedWithNewToken(chain, request, "accessToken", NetworkComponent.provider.accessToken)
            }
        }

        // Reached when no token expired or the refresh returned false; the content type is kept
        // from the original body.
        originalResponse = originalResponse.newBuilder()
            .body(body.toResponseBody(responseBody?.contentType()))
            .build()
        return originalResponse
    }
}
