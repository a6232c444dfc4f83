/*
 * Loads the user agreement into the dialog's WebView, querying the stored config on IO and loading
 * the page on Main.
 */
package com.alretia.grab.module.trip.presentation

import androidx.lifecycle.lifecycleScope
import trip.binding.RideInfoBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** 在协议弹窗的 WebView 中加载用户协议 */
internal fun TripActivity.showAgreement(dialogBinding: RideInfoBinding) {
    lifecycleScope.launch {
        try {
            val config = withContext(Dispatchers.IO) { fetchLatestConfig() } // 从数据库获取协议配置

            // A missing config or a null user_agreements field falls back to the fixed default
            // page.
            val agreementUrl =
                config?.user_agreements
                    ?: "https://agreements.example/profile/NoticeToPassengers.html" // 默认协议URL

            withContext(Dispatchers.Main) {
                loadAgreementUrl(dialogBinding, agreementUrl) // 加载协议到WebView
            }
        } catch (e: Exception) {
            // Any failure in the query or the load also falls back to the default page.
            e.printStackTrace()
            // 使用默认URL
            dialogBinding.webView.loadUrl("https://agreements.example/profile/NoticeToPassengers.html")
        }
    }
}
