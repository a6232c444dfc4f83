/*
 * Uploads each picked media URI one at a time and returns FeedbackFile entries only for those the
 * server accepted. Every URI is converted to a multipart body, sent through the repository, and
 * checked for code 200 and a non-empty URL. A failed conversion, a rejected response or an
 * exception is logged for that URI only, and the loop moves on to the next one.
 */
package com.alretia.grab.module.profile.data.usecase.feedback

import android.net.Uri
import com.alretia.grab.module.profile.data.FeedbackFile
import com.alretia.grab.module.profile.data.repository.FeedbackRepository
import com.alretia.grab.module.profile.ui.utils.MediaFileHelper
import com.alretia.libbase.util.LogUtil
import appcontext.AppContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import os.android.mvi.domain.UseCase

/**
 * 文件上传用例
 */
class MediaUploadUseCase : UseCase  {

    companion object {
        private const val TAG = "UploadMediaUseCase"
    }

    val repository: FeedbackRepository = FeedbackRepository.instance

    /**
     * With three URIs where the second cannot be converted, the result holds two entries, in input
     * order.
     */
    suspend operator fun invoke(medias: List<Uri>): List<FeedbackFile> = withContext(Dispatchers.IO) {
        val uploaded = mutableListOf<FeedbackFile>()
        medias.forEach { uri ->
            try {
                // 信息：多媒体转换成multipartFile 步骤
                val multipart = MediaFileHelper.uriToMultipart(uri)
                if (multipart == null) {
                    LogUtil.w(TAG, "uri 转 multipart 失败: $uri")
                    return@forEach
                }
                val resp = repository.uploadFile(multipart)
                val data = resp.data
                if (data?.code == 200 && data.url.isNotEmpty()) {
                    uploaded.add(uriToFeedbackFile(uri, data.url))
                    LogUtil.i(TAG, "文件上传成功: ${data.url}")
                } else {
                    LogUtil.w(TAG, "文件上传失败: uri=$uri, code=${data?.code}, msg=${data?.msg}")
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "上传文件异常: uri=$uri", e)
            }
        }

        // 返回上传成功的 FeedbackFile 列表
        uploaded
    }

    /**
     * 转换成FeedbackFile 类型
     *
     * @param uri 本地URI
     * @param url 服务端返回的URL
     * @return FeedbackFile 对象
     */
    fun uriToFeedbackFile(
        uri: Uri,
        url: String,
    ): FeedbackFile {
        // A URI with no known type yields an empty MIME string, which falls through to IMAGE
        // below.
        val mimeType = AppContextHolder.getApplicationContext().contentResolver.getType(uri).orEmpty()
        // A MIME type such as "video/mp4" maps to VIDEO; every other value, including audio types
        // and the empty string, maps to IMAGE.
        val mediaType = if (mimeType.contains("video", ignoreCase = true)) "VIDEO" else "IMAGE"
        return FeedbackFile(fileType = mediaType, fileUrl = url)
    }
}
