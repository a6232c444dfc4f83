/*
 * Keeps the signed-in account's auth record and user profile in a multi-process MMKV store as
 * JSON, with an in-memory copy of each in front of it. Reads check memory first and fall back to a
 * synchronous disk read that fills the copy. Writes update memory first, then encode to disk on
 * the IO dispatcher. initFromLocal loads the profile and builds the auth record, falling back to
 * three older single keys, then writes that record back under its own key. clearAll drops both
 * copies, the older keys and the whole store.
 */
package grab.user.data.source

import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.alretia.hw.auth.HwAuthAccount
import com.alretia.libbase.ext.gson
import com.alretia.libbase.ext.toJson
import grab.user.UserLogger
import grab.user.data.model.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.storage.MmkvStore

internal class UserLocalDataSourceImpl : UserLocalDataSource {
    private var localAuthInfo: HwAuthAccount? = null
    private var localUserInfo: UserInfo? = null
    /**
     * Multi-process mode lets other processes of the app read and write the same "grab_account"
     * data.
     */
    private val kv = MMKV.mmkvWithID("grab_account", MMKV.MULTI_PROCESS_MODE)

    private suspend fun <T> fetchFromDisk(key: String, mapper: (String) -> T): T? = withContext(Dispatchers.IO) {
        fetchFromDiskSync(key, mapper)
    }

    /**
     * A missing key gives null before the mapper runs, and any exception, such as malformed JSON,
     * also becomes null instead of propagating.
     */
    private fun <T> fetchFromDiskSync(key: String, mapper: (String) -> T): T? = kotlin.runCatching {
        val value = kv.decodeString(key) ?: return@runCatching null
        return@runCatching mapper(value)
    }.getOrNull()


    override suspend fun clearAll() {
        UserLogger.d("[UserLocalDataSourceImpl.clearAll] 清空所有用户信息")
        localUserInfo = null
        localAuthInfo = null
        MmkvStore.removeKey("open_code")
        MmkvStore.removeKey("open_id")
        MmkvStore.removeKey("union_id")
        withContext(Dispatchers.IO) { kv.clearAll() }
    }

    override val authInfo: HwAuthAccount? get() {
        // Only a successful parse fills the cache, so an absent or unreadable record is read from
        // disk again on every call.
        return localAuthInfo ?: fetchFromDiskSync("auth_info") { json ->
            gson(true).fromJson<HwAuthAccount>(json, object : TypeToken<HwAuthAccount>() {}.type)
                .also { localAuthInfo = it }
        }
    }

    override val userInfo: UserInfo? get() {
        return localUserInfo ?: fetchFromDiskSync("user_info") { json ->
            gson(true).fromJson<UserInfo>(json, object : TypeToken<UserInfo>() {}.type)
                .also { localUserInfo = it }
        }
    }

    /**
     * Never returns null: a stored record wins, otherwise one is built from the older keys, each
     * defaulting to empty.
     */
    private suspend fun migrateBackwardData(): HwAuthAccount {
        val localAuthInfo = fetchFromDisk(
            "auth_info",
            { json -> gson(true).fromJson<HwAuthAccount>(json, object : TypeToken<HwAuthAccount>() {}.type) })

        //向后兼容
        val openCode = MmkvStore.getString("open_code").orEmpty()
        val openId = MmkvStore.getString("open_id").orEmpty()
        val unionId = MmkvStore.getString("union_id").orEmpty()
        return localAuthInfo ?: HwAuthAccount(openId, openCode, unionId)
    }

    override suspend fun initFromLocal() {
        UserLogger.d("[UserLocalDataSourceImpl.initFromLocal] 初始化用户信息")
        this.localUserInfo = fetchFromDisk("user_info") { json ->
            gson(true).fromJson<UserInfo>(
                json, object : TypeToken<UserInfo>() {}.type
            )
        }
        val migratedAuth = migrateBackwardData()
        this.localAuthInfo = migratedAuth
        // Writing the record back means later reads find it under "auth_info" even after clearAll
        // removes the older keys.
        storeAuthInfo(migratedAuth)
    }

    override suspend fun storeAuthInfo(localAuthInfo: HwAuthAccount) {
        UserLogger.d("[UserLocalDataSourceImpl.storeAuthInfo] 刷新授权信息")
        this.localAuthInfo = localAuthInfo
        val json = localAuthInfo.toJson()
        storeToDisk("auth_info", json)
    }

    override suspend fun storeUserInfo(localUserInfo: UserInfo) {
        UserLogger.d("[UserLocalDataSourceImpl.storeAuthInfo] 刷新用户信息:$localUserInfo")
        this.localUserInfo = localUserInfo
        val json = localUserInfo.toJson()
        storeToDisk("user_info", json)
    }

    private suspend fun storeToDisk(key: String, value: String): Result<Boolean> = withContext(Dispatchers.IO) {
        // Exceptions from encode are captured in the returned Result rather than thrown.
        kotlin.runCatching { kv.encode(key, value) }
    }

}
