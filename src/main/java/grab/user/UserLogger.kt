/*
 * Wraps LogUtil under one tag, asking it to also save every debug and error line to file.
 */
package grab.user

import com.alretia.libbase.util.LogUtil

object UserLogger {

    private const val TAG = "UserManager"

    fun d(message: String) {
        LogUtil.d(TAG, message, saveToFile = true)
    }

    fun e(message: String, e: Throwable? = null) {
        LogUtil.e(TAG, message, e, saveToFile = true)
    }
}
