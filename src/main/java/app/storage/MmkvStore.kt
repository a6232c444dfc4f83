/*
 * Shorthand for the default MMKV instance: typed reads with defaults, a put and key
 * removal. mv is the instance itself, for the other calls.
 * MMKV.initialize must have run (GrabApplication does it) before first use.
 */
package app.storage

import com.tencent.mmkv.MMKV

object MmkvStore {
    val mv: MMKV get() = MMKV.defaultMMKV()

    @JvmStatic
    fun getInstance(): MmkvStore = this

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = mv.decodeBool(key, defaultValue)

    fun getString(key: String): String? = mv.decodeString(key)

    fun put(key: String, value: Boolean) {
        mv.encode(key, value)
    }

    fun removeKey(key: String) {
        mv.removeValueForKey(key)
    }
}
