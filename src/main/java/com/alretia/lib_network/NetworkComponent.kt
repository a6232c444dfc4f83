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
        val versionName: String
        val versionCode: Int
        val channel: String
        val oaid: String
        val env: String
        val debug: Boolean
        val apiUrl: String
        val hasLogin: Boolean
        val accessToken: String
        val userId: Int
        val grabToken: String

        // ── Grab 相关 ──
        val countryCode: String
        val country: String
        val city: String
        val grabCityName: String
        val openId: String
        val grabUrl: String
        val trackEventUrl: String

        // ── Grab Token 判定 & 刷新 ──
        fun isGrabTokenExpired(responseCode: Int, responseStr: String): Boolean
        suspend fun refreshGrabToken(): Boolean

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
