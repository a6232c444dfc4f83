/*
 * Start-up steps that need the application and have no component of their own, run late in
 * GrabApplication.onCreate: the search history store gets its database (SearchHistoryManager
 * drops every write until then), and uncaught exceptions are written to a crash file in
 * LoggerPaths.crashDir before the previous handler runs, so the log upload of a feedback can carry
 * them. Running init again (a second Application in the same JVM) does not stack the crash handler.
 */
package extra

import android.app.Application
import app.logging.LoggerPaths
import com.alretia.modulemap.manager.SearchHistoryManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ExtraInitializer {

    fun init(app: Application) {
        SearchHistoryManager.init(app)
        installCrashLog()
    }

    private fun installCrashLog() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        if (previous is CrashLogHandler) return
        Thread.setDefaultUncaughtExceptionHandler(CrashLogHandler(previous))
    }

    private class CrashLogHandler(
        private val previous: Thread.UncaughtExceptionHandler?
    ) : Thread.UncaughtExceptionHandler {

        override fun uncaughtException(thread: Thread, error: Throwable) {
            runCatching {
                val dir = LoggerPaths.crashDir ?: return@runCatching
                val time = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.US).format(Date())
                File(dir, "crash_$time.txt").writeText(
                    "time: $time\nthread: ${thread.name}\n\n${error.stackTraceToString()}"
                )
            }
            previous?.uncaughtException(thread, error)
        }
    }
}
