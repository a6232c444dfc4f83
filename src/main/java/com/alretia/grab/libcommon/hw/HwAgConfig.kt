/*
 * Exposes values read lazily from the AGConnect instance's options by slash-separated path keys.
 * The instance is fetched on first access and reused afterwards, and each getter may return null.
 */
package com.alretia.grab.libcommon.hw

import com.huawei.agconnect.AGConnectInstance

object HwAgConfig {
    const val TAG = "AGConfig"

    //解析agconnect-services.json文件
    private val instance: AGConnectInstance by lazy { AGConnectInstance.getInstance() }

    fun getPackageName(): String? {
        return instance.getOptions().getString("app_info/package_name")
    }

    fun getAppId(): String? {
        return instance.getOptions().getString("app_info/app_id")
    }

    fun getApiKey(): String? {
        return instance.getOptions().getString("client/api_key")
    }

}
