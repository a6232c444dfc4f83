/*
 * Logging contract with four levels; the companion's functions forward each call to
 * OsAndroidComponent.provider.log, so OsAndroidComponent.initialize must run first.
 */
package os.android

interface LogTrace {

    fun d(tag: String, msg: String)

    fun e(tag: String, msg: String)

    fun i(tag: String, msg: String)

    fun w(tag: String, msg: String)

    companion object {

        fun d(tag: String, msg: String) {
            // Reading provider before initialize throws, since it is lateinit.
            OsAndroidComponent.provider.log.d(tag, msg)
        }

        fun e(tag: String, msg: String) {
            OsAndroidComponent.provider.log.e(tag, msg)
        }

        fun i(tag: String, msg: String) {
            OsAndroidComponent.provider.log.i(tag, msg)
        }

        fun w(tag: String, msg: String) {
            OsAndroidComponent.provider.log.w(tag, msg)
        }

    }
}
