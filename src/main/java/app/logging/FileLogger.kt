/*
 * Buffers formatted log lines in memory and writes them in batches to a per-day file in
 * LoggerPaths.bizDir. log formats each entry on the caller's thread and appends it to a shared
 * buffer under lock. The first entry in a batch posts one delayed flush to a dedicated handler
 * thread. The flush swaps the buffer out, trims Biz to the size cap, appends to the file, then
 * posts a second trim. LoggerPaths.init must run first, or entries are dropped; shutdown flushes
 * on the calling thread before stopping the worker.
 */
package app.logging

import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import com.alretia.libbase.util.LogUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 独立文件日志写入器（支持异步、线程安全、自动大小管理）。
 *
 * 特性：
 * - 独立 HandlerThread，不阻塞主线程
 * - 自动缓存日志，定时刷盘（避免频繁 IO）
 * - 当前调用堆栈信息注入，便于调试
 * - 自动限制 Biz 目录总大小（20MB）
 * - 支持 enabled 动态开关
 */
object FileLogger {
    private const val TAG = "FileLogger"

    // 堆栈先按行取，再控制总长度
    private const val MAX_STACK_LINES_SHORT = 5
    /**
     * Per-line cut is 2000 / 5 = 400 chars in short mode and 2000 / 20 = 100 chars in full mode,
     * so neither mode passes 2000 chars in total.
     */
    private const val MAX_STACK_LINES_FULL = 20
    private const val MAX_TOTAL_STACK_CHARS = 2000

    // 日志刷盘间隔
    private const val FLUSH_INTERVAL_MS = 1000L

    // 日志写入线程
    private val handlerThread: HandlerThread = HandlerThread("FileLoggerThread").apply {
        // Started when the object is initialised, so that its looper exists when the handler below
        // is built.
        start()
    }
    /**
     * Flushes and cleanups all run one at a time on this single looper.
     */
    private val handler = Handler(handlerThread.looper)

    // 每个线程各自的时间格式化器
    private val timeFormatter = object : ThreadLocal<SimpleDateFormat>() {
        // SimpleDateFormat is not thread-safe, so each calling thread gets its own instance.
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        }
    }
    private val dateFormatter = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("yyyy-MM-dd", Locale.US)
        }
    }
    /**
     * Shared between callers of log and the flush task; every read and write is guarded by lock.
     */
    private val logBuffer = StringBuilder()
    private val lock = Any()

    /**
     * Held for a whole flush, so only one thread appends to the file at a time.
     */
    private val flushLock = Any()

    /**
     * Set under lock by log and cleared under lock by flushBufferToFile, so at most one flush is
     * pending at a time.
     */
    @Volatile
    private var isFlushScheduled = false

    /**
     * Keeps at most one async cleanup queued; it is reset when that cleanup finishes.
     */
    @Volatile
    private var isCleanScheduled = false

    /**
     * 全局开关，可运行时关闭日志写入
     */
    @Volatile
    var enabled: Boolean = true

    /**
     * 获取调用者信息（过滤多层框架类）
     */
    private val excludedClasses = listOf(FileLogger::class.java.name, LogUtil::class.java.name, LogUtil::class.java.name + "\$Companion")
    /**
     * Walks the current stack from the innermost frame and returns the first frame not belonging
     * to the logging classes, formatted as "[File.kt:42#method]".
     */
    private fun callerInfo(): String {
        return try {
            val stack = Throwable().stackTrace
            for (element in stack) {
                // The substring match also skips nested and lambda classes of these names, such as
                // FileLogger$LastModifiedComparator.
                if (excludedClasses.any { element.className.contains(it) }) continue
                return "[${element.fileName}:${element.lineNumber}#${element.methodName}]"
            }
            "[unknown]"
        } catch (e: Exception) {
            "[unknown]"
        }
    }

    /**
     * 清理日志目录（按修改时间升序删除，直到不超过 20MB）
     *
     * @param dir 需要清理的文件目录
     */
    private fun cleanUpOldLogsIfNeeded(dir: File) {
        try {
            if (!dir.exists() || !dir.isDirectory) return

            // listFiles returns null on an I/O error, and the method then gives up quietly.
            val files = dir.listFiles() ?: return
            // Only direct children are summed; a subdirectory adds just its own entry length.
            var total = files.sumOf { it.length() }

            if (total <= LoggerPaths.BIZ_DIR_MAX_SIZE_BYTES) return
            // Deletes oldest first. Example: files of 8, 9 and 8 MB total 25 MB; deleting the
            // oldest 8 MB leaves 17 MB, which is within the cap, so the loop stops.
            for (file in files.sortedWith(LastModifiedComparator())) {
                if (total > LoggerPaths.BIZ_DIR_MAX_SIZE_BYTES) {
                    val size = file.length()
                    // A failed delete leaves total unchanged, so the loop goes on to the
                    // next-oldest file.
                    if (file.delete()) {
                        total -= size
                        LogUtil.d(TAG, "清理日志文件：${file.name}")
                    } else {
                        LogUtil.w(TAG, "删除日志文件失败：${file.name}")
                    }
                } else {
                    break
                }
            }

        } catch (e: Exception) {
            LogUtil.e(TAG, "清理日志异常", e)
        }
    }

    /**
     * 将内存缓冲区内容写入文件（异步批量刷盘）。
     *
     * 执行内容包括：
     * - 重置刷盘调度标记
     * - 读取并清空内存中积累的日志内容
     * - 获取日志目录并触发清理（如有必要）
     * - 将日志内容追加写入当前日期文件中
     *
     * 条件判断：
     * - 若缓冲区为空，则跳过写入
     * - 若日志目录未初始化，则放弃写入
     *
     * 异常处理：
     * - 捕获写入过程中的 IO 或同步异常，并记录错误日志
     */
    private fun flushBufferToFile() {
        synchronized(flushLock) {
        try {
            val content: String
            // The flag is cleared inside the same lock as the swap, so an entry appended after
            // this point schedules a fresh flush instead of waiting unseen.
            synchronized(lock) {
                isFlushScheduled = false
                content = logBuffer.toString()
                logBuffer.clear()
            }

            // This happens when shutdown runs with nothing buffered.
            if (content.isEmpty()) {
                LogUtil.d(TAG, "flushBufferToFile: 无内容，跳过写入")
                return
            }

            val bizDir = LoggerPaths.bizDir
            // The swapped-out content is already gone from the buffer, so these entries are lost.
            if (bizDir == null) {
                LogUtil.w(TAG, "flushBufferToFile: bizDir 为 null，日志丢弃")
                return
            }

            // 1. 先同步清理（确保空间充足）
            cleanUpOldLogsIfNeeded(bizDir)

            // 2. 同步写入
            val fileName = "log_${dateFormatter.get()?.format(Date()) ?: "unknown-date"}.txt"
            val file = File(bizDir, fileName)
            file.appendText(content)
            // 3. 调度异步清理
            scheduleAsyncClean(bizDir)

        } catch (e: Exception) {
            LogUtil.e(TAG, "写入日志文件失败", e)
        }
        }
    }

    /**
     * 调度异步日志清理任务（防抖 + 状态控制）。
     *
     * 执行内容包括：
     * - 判断是否已有清理任务在执行中，如果是则跳过
     * - 标记清理任务已调度
     * - 使用 handler 发送异步清理任务，执行完毕后重置调度状态
     *
     * 条件判断：
     * - 使用 isCleanScheduled 判断是否已有清理任务
     *
     * 异常处理：
     * - 捕获任务调度时的异常，并重置状态
     *
     * @param dir 要清理的日志目录
     */
    private fun scheduleAsyncClean(dir: File) {
        if (isCleanScheduled) return
        isCleanScheduled = true
        try {
            // Queued behind any task already on the looper, so it runs after the current flush
            // returns.
            handler.post {
                try {
                    cleanUpOldLogsIfNeeded(dir)
                } finally {
                    isCleanScheduled = false
                }
            }
        } catch (e: Exception) {
            isCleanScheduled = false // 异常时重置
            LogUtil.e(TAG, "scheduleAsyncClean 任务调度异常", e)
        }
    }

    /**
     * 写入一条日志到文件。
     *
     * - 包含：时间戳、线程信息、调用位置、日志信息
     * - 可选打印堆栈（简洁模式或完整模式）
     * - 异步非阻塞，支持动态关闭
     */
    fun log(
        tag: String,
        msg: String,
        throwable: Throwable? = null,
        printFullStack: Boolean = false
    ) {
        try {
            // Disabling stops new entries only; content already buffered is still flushed.
            if (!enabled) {
                LogUtil.d(TAG, "日志写入已关闭，跳过写入")
                return
            }
            val bizDir = LoggerPaths.bizDir
            // Checked here too, so nothing is buffered while paths are uninitialised;
            // flushBufferToFile checks again.
            if (bizDir == null) {
                LogUtil.w(TAG, "bizDir 未初始化，请先调用 AppLoggerPaths.init()")
                return
            }

            val now = Date()
            val time = timeFormatter.get()?.format(now) ?: "unknown-time"
            val thread = "${Thread.currentThread().name}:${Thread.currentThread().id}"
            // Must run on the caller's thread; on the handler thread the stack would no longer
            // show the caller.
            val caller = callerInfo()

            val sb = StringBuilder()
            sb.append("$time [$thread] [$tag] $caller $msg\n")

            if (throwable != null) {
                sb.append("└─ Throwable:\n")
                val stack = Log.getStackTraceString(throwable)
                val perLineMax = if (printFullStack) MAX_TOTAL_STACK_CHARS / MAX_STACK_LINES_FULL
                else MAX_TOTAL_STACK_CHARS / MAX_STACK_LINES_SHORT

                val maxLines = if (printFullStack) MAX_STACK_LINES_FULL else MAX_STACK_LINES_SHORT
                var totalLen = 0

                // Only the first maxLines lines of the whole trace are kept, so "Caused by"
                // sections further down can be cut off.
                stack.lines().take(maxLines).forEach { line ->
                    val cutLine = line.take(perLineMax)
                    if (totalLen + cutLine.length > MAX_TOTAL_STACK_CHARS) return@forEach
                    sb.append("    │ $cutLine\n")
                    totalLen += cutLine.length
                }
            }

            val content = sb.toString()
            var flushNow = false
            // Appending and scheduling share the lock with the swap in flushBufferToFile, so no
            // entry falls between a swap and its flag reset.
            synchronized(lock) {
                logBuffer.append(content)
                if (!isFlushScheduled) {
                    isFlushScheduled = true
                    // The one-second delay gathers all entries logged in that window into a single
                    // file append.
                    // Once the worker has quit the post is refused, so the entry is written here.
                    if (!handler.postDelayed({ flushBufferToFile() }, FLUSH_INTERVAL_MS)) {
                        isFlushScheduled = false
                        flushNow = true
                    }
                }
            }
            if (flushNow) flushBufferToFile()
        } catch (ex: Exception) {
            LogUtil.d(TAG, "日志写入异常: ${ex.message}")
        }

    }

    private class LastModifiedComparator : Comparator<File> {
        /**
         * Orders by ascending lastModified, so the oldest file comes first.
         */
        override fun compare(f1: File, f2: File): Int = f1.lastModified().compareTo(f2.lastModified())
    }

    /**
     * 销毁 FileLogger 实例，安全释放日志线程资源。
     *
     * 执行内容：
     * - 立即执行 flushBufferToFile，写入内存中残留日志
     * - 调用 handlerThread.quitSafely 安全终止日志线程
     */
    fun shutdown() {
        // Flushes directly because quitSafely drops delayed messages not yet due, which includes a
        // pending flush.
        try {
            LogUtil.d(TAG, "shutdown 开始，写入剩余日志并关闭线程")

            // 立即执行剩余日志写入
            flushBufferToFile()

            // 安全退出线程
            handlerThread.quitSafely()

            LogUtil.d(TAG, "handlerThread 安全退出")
        } catch (e: Exception) {
            LogUtil.e(TAG, "shutdown 异常", e)
        }
    }
}
