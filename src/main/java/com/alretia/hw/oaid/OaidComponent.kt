/*
 * Forwards OAID reads and fetches to a Provider set in initialize, which also starts a fetch;
 * before that, reads return an empty string and fetches do nothing.
 */
package com.alretia.hw.oaid

import android.content.Context

/**
 * OAID 组件外观。
 */
object OaidComponent {

    interface Provider {
        val oaidOrEmpty: String
        fun fetchOaid(context: Context)
    }

    private var provider: Provider? = null

    fun initialize(context: Context, provider: Provider) {
        this.provider = provider
        fetchOaid(context)
    }

    // 获取缓存的 OAID
    fun getOaidOrEmpty(): String = provider?.oaidOrEmpty.orEmpty()

    fun fetchOaid(context: Context) { provider?.fetchOaid(context) }
}
