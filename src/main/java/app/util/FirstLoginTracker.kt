/*
 * Remembers the day of the first successful login in the default MMKV store, so events can say
 * whether they happen on that first day.
 */
package app.util

import com.tencent.mmkv.MMKV
import java.time.LocalDate

object FirstLoginTracker {
    private const val KEY_FIRST_LOGIN_DAY = "first_login_day"

    /** Stores today as the first-login day unless one is stored already. */
    fun recordFirstLoginIfNeeded() {
        val kv = MMKV.defaultMMKV()
        if (kv.decodeString(KEY_FIRST_LOGIN_DAY, null) == null) {
            kv.encode(KEY_FIRST_LOGIN_DAY, LocalDate.now().toString())
        }
    }

    /** True when the stored first-login day is today; false before any login. */
    fun isFirstDay(): Boolean =
        MMKV.defaultMMKV().decodeString(KEY_FIRST_LOGIN_DAY, null) == LocalDate.now().toString()
}
