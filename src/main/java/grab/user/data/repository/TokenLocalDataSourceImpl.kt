/*
 * Persists the token as one string in an MMKV store and reads it straight from storage on every
 * access, with no caching.
 */
package grab.user.data.repository

import com.tencent.mmkv.MMKV

/**
 * Token本地存储数据源实现类
 */
class TokenLocalDataSourceImpl : TokenLocalDataSource {

    /**
     * In multi-process mode, every process of the app that opens this ID shares the same stored
     * token.
     */
    private val grabTokenKV = MMKV.mmkvWithID(
        /* mmapID = */ "grab_account",
        /* mode = */ MMKV.MULTI_PROCESS_MODE
    )

    override val grabToken: String?
        get() = grabTokenKV.decodeString(KEY_GRAB_TOKEN, null)

    override fun saveGrabToken(token: String) {
        grabTokenKV.encode(KEY_GRAB_TOKEN, token)
    }

    companion object {
        private const val KEY_GRAB_TOKEN = "grab_token"
    }
}
