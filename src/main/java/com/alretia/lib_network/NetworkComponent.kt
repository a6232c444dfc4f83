/*
 * Holds the single app-supplied Provider that the library's factories and interceptors read for
 * app, user, token and endpoint data. initialize must run before anything reads provider, since
 * both ApiServiceFactory's default URL and RetrofitFactory call it.
 */
package com.alretia.lib_network

/**
 * 网络组件初始化入口，使用前需先调用 initialize 注册 Provider。
 */
object NetworkComponent {

    /**
     * Reading this before initialize throws UninitializedPropertyAccessException, and private set
     * leaves initialize as the only writer.
     */
    lateinit var provider: Provider
        private set

    /**
     * 库内 interceptor / RetrofitFactory 所需的应用侧提供者。
     */
    interface Provider {
        // ── 通用业务字段 ──
        fun getVersionName(): String
        fun getVersionCode(): Int
        fun getChannel(): String
        fun getOaid(): String
        fun getEnv(): String
        fun getDebug(): Boolean
        fun getApiUrl(): String
        fun getHasLogin(): Boolean
        fun getAccessToken(): String
        fun getUserId(): Int
        fun getGrabToken(): String

        // ── Grab 相关 ──
        fun getCountryCode(): String
        fun getCountry(): String
        fun getCity(): String
        fun getGrabCityName(): String
        fun getOpenId(): String
        fun getGrabUrl(): String
        fun getTrackEventUrl(): String

        // ── Grab Token 判定 & 刷新 ──
        fun isGrabTokenExpired(responseCode: Int, responseStr: String): Boolean
        suspend fun refreshGrabToken(): Boolean?

        // ── Biz Token 判定 & 刷新 ──
        fun isBizTokenExpired(responseCode: Int, responseStr: String): Boolean
        suspend fun freshBizToken(): Boolean
    }

    /**
     * A second call replaces the provider for all later reads.
     */
    fun initialize(provider: Provider) {
        this.provider = provider
    }
}
