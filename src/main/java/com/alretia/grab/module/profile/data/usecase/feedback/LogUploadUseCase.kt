/*
 * Packs the app's log directory into one zip archive in the app's files directory, uploads it, and
 * returns a pair of the server URL and a success flag. invoke runs on the IO dispatcher and
 * returns an empty URL with true when there is nothing to send. Otherwise it deletes any old
 * archive, compresses through zipLogFiles and hands the archive to uploadZipFile. An exception
 * while packing or uploading is caught and reported as an empty URL with false.
 */
package com.alretia.grab.module.profile.data.usecase.feedback

import app.logging.LoggerPaths
import com.alretia.grab.module.profile.data.repository.FeedbackRepository
import com.alretia.grab.module.profile.data.repository.FeedbackRepositoryImpl
import com.alretia.grab.module.profile.ui.utils.MediaFileHelper
import com.alretia.libbase.util.LogUtil
import appcontext.AppContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import os.android.mvi.domain.UseCase
import java.io.File

class LogUploadUseCase : UseCase {

    companion object {
        private const val TAG = "UploadLogUseCase"
    }

    private val repository: FeedbackRepositoryImpl = FeedbackRepository.instance

    /**
     * An empty URL with true means nothing was sent but nothing failed, so callers see false only
     * on a real error.
     */
    suspend operator fun invoke(shareLog: Boolean): Pair<String, Boolean> = withContext(Dispatchers.IO) {
        if (!shareLog) return@withContext "" to true

        val grabLogsDir = LoggerPaths.grabLogs ?: run {
            LogUtil.w(TAG, "grabLogsDir 未初始化，跳过日志上传")
            return@withContext "" to true
        }
        if (!LoggerPaths.hasAnyLogFile()) {
            LogUtil.i(TAG, "grabLogsDir 不存在或为空，跳过日志上传")
            return@withContext "" to true
        }

        // The archive name is fixed, so each call writes over the archive from the call before.
        val zipFile = File(AppContextHolder.getApplicationContext().filesDir, "grabLogs.zip")
        try {
            // If the old archive cannot be deleted, the failure is only logged and zipping still
            // goes ahead.
            if (zipFile.exists() && !zipFile.delete()) {
                LogUtil.w(TAG, "无法删除旧日志压缩包：${zipFile.absolutePath}")
            }

            if (!zipLogFiles(grabLogsDir, zipFile)) {
                LogUtil.e(TAG, "日志压缩失败: ${grabLogsDir.absolutePath}")
                return@withContext "" to false
            }

            return@withContext uploadZipFile(zipFile)
        } catch (e: Exception) {
            LogUtil.e(TAG, "日志打包或上传异常", e)
            return@withContext "" to false
        }
    }

    /**
     * 对多个文件进行zip打包
     */
    internal fun zipLogFiles(sourceDir: File, targetZip: File): Boolean {
        return MediaFileHelper.zipDirectory(sourceDir, targetZip)
    }

    /**
     * Builds a multipart body from the archive, sends it through the repository and reads the code
     * and URL from the response data.
     */
    private suspend fun uploadZipFile(zipFile: File): Pair<String, Boolean> {
        val multipart = MediaFileHelper.filePathToMultipart(zipFile)
        val resp = repository.uploadFile(multipart)
        val data = resp.data
        val code = data?.code
        var url = data?.url.orEmpty()

        if ((code != 200) || url.isEmpty()) {
            LogUtil.e(TAG, "日志上传失败：code=$code, msg=${data?.msg}")
            return "" to false
        }
        LogUtil.i(TAG, "日志上传成功: $url")

        // The archive is deleted only on the success path; a failed upload leaves it for the next
        // call's clean-up step.
        if (!zipFile.delete()) {
            LogUtil.w(TAG, "日志 zip 删除失败：${zipFile.absolutePath}")
        }

        return url to true
    }
}
