/*
 * Builds a fixed directory tree under the app's files directory: a grabLogs root with Biz and
 * crash subfolders. It keeps the three paths in a process-wide object. Until init runs, every
 * getter returns null and logs a warning on each access. FileLogger reads bizDir and the size
 * limit from here.
 */
package app.logging

import android.content.Context
import com.alretia.libbase.util.LogUtil
import java.io.File

/**
 * 日志文件路径工具类（全局单例）
 *
 * - 使用前必须调用 [init]
 * - 提供日志目录、Crash 目录、Biz 目录的标准化访问
 * - 自动创建目录，提高健壮性
 */
object LoggerPaths {

    /**
     * Cap on the summed size of files directly inside Biz: 20 × 1024 × 1024 = 20,971,520 bytes.
     */
    const val BIZ_DIR_MAX_SIZE_BYTES = 20 * 1024 * 1024L  // 20MB

    // 日志目录
    private var _grabLogs: File? = null
    private var _bizDir: File? = null
    private var _crashDir: File? = null

    /**
     * 是否已初始化
     */
    val isInitialized: Boolean
        get() = _grabLogs != null && _bizDir != null && _crashDir != null

    fun init(context: Context) {
        // createDir only warns on failure, so the paths are stored anyway, and isInitialized can
        // be true while a folder is missing on disk.
        val baseRoot = File(context.filesDir, "grabLogs").createDir()
        _grabLogs = baseRoot
        _bizDir = File(baseRoot, "Biz").createDir()
        _crashDir = File(baseRoot, "crash").createDir()
    }

    // -----------------------------
    // 对外访问接口
    // -----------------------------
    val grabLogs: File?
        get() = _grabLogs.also { if (it == null) LogUtil.w("LoggerPaths", "未初始化：baseDir 为 null") }

    val bizDir: File?
        get() = _bizDir.also { if (it == null) LogUtil.w("LoggerPaths", "未初始化：bizDir 为 null") }

    val crashDir: File?
        get() = _crashDir.also { if (it == null) LogUtil.w("LoggerPaths", "未初始化：crashDir 为 null") }

    /**
     * 检查日志目录中是否有任何日志文件
     */
    fun hasAnyLogFile(): Boolean {
        val dir = _grabLogs
        if (dir == null || !dir.exists()) {
            LogUtil.w("LoggerPaths", "hasAnyLogFile: baseDir 未初始化或不存在")
            return false
        }
        // Walks the root recursively, so one file inside Biz or crash is enough to return true.
        return dir.walkTopDown().any { it.isFile }
    }

    // -----------------------------
    // 内部工具函数
    // -----------------------------
    private fun File.createDir(): File {
        if (!exists() && !mkdirs()) {
            LogUtil.w("LoggerPaths", "目录创建失败: $absolutePath")
        }
        return this
    }
}
