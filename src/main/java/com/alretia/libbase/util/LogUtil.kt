/*
 * The app's logger. Each call prints to logcat and, when one of its file flags is set, hands the
 * entry to FileLogger, which writes it to the Biz folder that LoggerPaths names. Callers name the
 * message, the tag and the two flags in several ways; every name they use is a parameter here.
 * force (or one of its other names) prints the entry even when debug output is off.
 */
package com.alretia.libbase.util

import android.util.Log
import app.logging.FileLogger

class LogUtil {
    companion object {
        private const val TAG = "LogUtil"

        /** Debug output to logcat; force prints even when this is false. */
        @JvmStatic
        var isDebug: Boolean = true

        @JvmStatic
        fun d(
            tag: String = TAG, msg: Any? = null, force: Boolean = false, saveToFile: Boolean = false,
            type: String? = null, message: Any? = null, content: Any? = null, text: Any? = null,
            writeToFile: Boolean = false, isSave: Boolean = false, toFile: Boolean = false, logToFile: Boolean = false,
            writeFile: Boolean = false, writeIntoLocalFile: Boolean = false, persist: Boolean = false,
            isNeed2File: Boolean = false, isReport: Boolean = false, isCrash: Boolean = false,
            show: Boolean = false, print: Boolean = false, isPrint: Boolean = false, isConsole: Boolean = false,
            consoleFullLog: Boolean = false, isShowNormalLog: Boolean = false, enableIntercept: Boolean = false,
            isOnlyDebug: Boolean = false, isNeedCollect: Boolean = false, toLiveData: Boolean = false,
        ) = log(
            Log.DEBUG, type ?: tag, msg ?: message ?: content ?: text, null,
            force || show || print || isPrint || isConsole || consoleFullLog || isShowNormalLog || enableIntercept,
            saveToFile || writeToFile || isSave || toFile || logToFile || writeFile || writeIntoLocalFile ||
                persist || isNeed2File || isReport || isCrash,
        )

        @JvmStatic
        fun i(tag: String = TAG, msg: Any? = null, force: Boolean = false, saveToFile: Boolean = false,
              writeIntoLocalFile: Boolean = false) =
            log(Log.INFO, tag, msg, null, force, saveToFile || writeIntoLocalFile)

        @JvmStatic
        fun w(tag: String = TAG, msg: Any? = null, force: Boolean = false, saveToFile: Boolean = false,
              toFile: Boolean = false, writeIntoLocalFile: Boolean = false) =
            log(Log.WARN, tag, msg, null, force, saveToFile || toFile || writeIntoLocalFile)

        @JvmStatic
        fun e(
            tag: String = TAG, msg: Any? = null, tr: Throwable? = null, force: Boolean = false, saveToFile: Boolean = false,
            isSave: Boolean = false, logToFile: Boolean = false, saveLog: Boolean = false, toFile: Boolean = false,
            upload: Boolean = false, writeFile: Boolean = false, writeIntoLocalFile: Boolean = false,
            writeLog: Boolean = false, writeToFile: Boolean = false,
        ) = log(
            Log.ERROR, tag, msg, tr, force,
            saveToFile || isSave || logToFile || saveLog || toFile || upload || writeFile || writeIntoLocalFile ||
                writeLog || writeToFile,
        )

        private fun log(priority: Int, tag: String, msg: Any?, tr: Throwable?, force: Boolean, toFile: Boolean) {
            val text = msg?.toString() ?: "null"
            // Errors always reach logcat; the other levels only in debug or when forced.
            if (isDebug || force || priority >= Log.ERROR) {
                if (tr != null) Log.println(priority, tag, text + '\n' + Log.getStackTraceString(tr))
                else Log.println(priority, tag, text)
            }
            if (toFile) FileLogger.log(tag, text, tr)
        }
    }
}
