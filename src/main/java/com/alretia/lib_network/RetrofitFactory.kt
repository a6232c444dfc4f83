/*
 * Builds a Retrofit instance with its own OkHttpClient for one base URL, fixing the interceptor
 * order and the timeouts. ApiServiceFactory caches the results, so this runs once per service and
 * host.
 */
package com.alretia.lib_network

import com.alretia.lib_network.auth.TokenRefreshInterceptor
import com.alretia.lib_network.interceptor.HttpLogInterceptor
import com.alretia.lib_network.interceptor.ServerTimeInterceptor
import interceptors.ConfigurableInterceptor
import interceptors.DefaultInterceptorConfig
import interceptors.TailInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitFactory {

    /**
     * OkHttp runs application interceptors in the order they are added on the request, and in
     * reverse order on the response.
     */
    fun create(baseUrl: String): Retrofit {
        val builder = OkHttpClient.Builder()
            .addInterceptor(ConfigurableInterceptor(DefaultInterceptorConfig))
            // ── Token 刷新拦截器 ──
            .addInterceptor(TokenRefreshInterceptor())
        // ── 服务器校时拦截器（仅用于主 API 地址）──
        if (baseUrl == NetworkComponent.provider.apiUrl) {
            // The check compares against the provider's current API URL, so only that host gets
            // five interceptors and any other base URL gets four.
            builder.addInterceptor(ServerTimeInterceptor())
        }
        // The connect timeout is 16 seconds, and the read and write timeouts are 30 seconds each.
        return builder
            // ── 日志拦截器 ──
            .addInterceptor(HttpLogInterceptor())
            .addInterceptor(TailInterceptor())
            // ── Sends the call to grab.server when that property is set (ServerUrl) ──
            .addInterceptor(ServerUrl.interceptor)
            .connectTimeout(16, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
            .let { okHttpClient ->
                Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            }
    }
}
