/*
 * Fetches the shared configuration, updates the locally stored beta-agreement state in MMKV, then
 * replaces the cached configuration row in the Room database. The agreement step runs before the
 * database write, so its fallback still reads the previously saved config.
 */
package com.alretia.lib_network.common

import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.alretia.lib_network.ApiServiceFactory
import com.alretia.lib_network.api.CommonApi
import com.alretia.lib_network.data.getResponse
import com.alretia.lib_network.safeApiCall
import com.alretia.libbase.data.AgreementState
import com.alretia.libbase.data.CommonConfigBean
import com.alretia.libbase.db.AppDatabase
import com.alretia.libbase.ext.gson
import com.alretia.libbase.ext.toJson
import com.alretia.libbase.util.LogUtil
import appcontext.AppContextHolder

object CommonConfigManager {
    suspend fun getCommonConfig(): CommonConfigBean? {
        return ApiServiceFactory.getApiService(CommonApi::class.java).getCommonConfig().getResponse()

    }

    private fun isSpecialEmpty(string: String): Boolean {
        // Treats the literal "1", blank text and a pair of quote characters as meaning no
        // agreement is configured.
        return string == "1" || string.isBlank() || string == "\"\""
    }

    // 使用 TypeToken 进行类型安全的反序列化
    class AgreementStateTypeToken : TypeToken<AgreementState>()

    private suspend fun handleBetaAgreement(db: AppDatabase, config: CommonConfigBean?) {
        val mmkv = MMKV.defaultMMKV()
        val json = config?.test_version_agreements ?: ""
        val localJson = mmkv.decodeString("beta_agreement", null)

        // 读取本地状态，无本地状态时取数据库中最近的配置
        val storedState: AgreementState? = if (localJson != null) {
            gson(true).fromJson(localJson, AgreementStateTypeToken().type)
        } else {
            null
        }
        /**
         * With nothing in MMKV, the latest stored config supplies the URL with unread false; this
         * fallback is only compared against, not written.
         */
        val localState = storedState ?: run {
            val data = db.commonConfigDao().getLatestConfig()
            AgreementState(
                agreementUrl = data?.test_version_agreements ?: "",
                unread = false
            )
        }

        // 判断需要写入的状态
        // 配置为 "1"、空白或 "\"\"" 时表示需要清空
        when {
            // A config without an agreement gives json "", which is blank and clears the state.
            isSpecialEmpty(json) -> {
                // 清空本地状态
                AgreementState(agreementUrl = "", unread = false).toJson().let { state ->
                    mmkv.encode("beta_agreement", state)
                }
            }
            // Example: stored URL a and config URL b, so b is saved with unread true; an equal
            // URL writes nothing, keeping any earlier choice.
            json != localState.agreementUrl -> {
                // 协议地址变化，写入新状态
                val state = AgreementState(
                    agreementUrl = json,
                    unread = true
                )
                mmkv.encode("beta_agreement", state.toJson())
            }
            else -> {
                // 协议未变化，保留原有的确认状态
                // 不需要处理
            }
        }

    }

    suspend fun getConfigAndSave() {
        val db = AppDatabase.getDatabase(AppContextHolder.getApplicationContext())
        val config = safeApiCall { getCommonConfig() }
        LogUtil.d("CommonConfigManager", "getConfig: $config")

        // Only a successful fetch updates the agreement state and replaces the cache; deleteAll
        // before insert leaves a single config row for getLatestConfig.
        if (config == null) return
        // 处理协议内测逻辑（写入新状态）
        handleBetaAgreement(db, config)

        val dao = db.commonConfigDao()
        dao.deleteAll()
        db.commonConfigDao().insert(config)
    }

}
