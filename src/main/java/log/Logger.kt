/*
 * The project logger that the HMS adapter helpers (HmsAdapterUtils.logThrowable) write to: passes
 * an enabled message on to LogUtil under its tag.
 */
package log

import com.alretia.libbase.util.LogUtil

object Logger {
    @JvmStatic
    fun log(tag: String, msg: String, isEnable: Boolean) {
        if (isEnable) LogUtil.i(tag, msg)
    }
}
