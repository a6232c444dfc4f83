/*
 * Sends a complete feedback report. It uploads the media and the log at the same time inside one
 * coroutineScope and waits for both. It submits through SubmitFeedbackUseCase only if every media
 * item produced a file and the log pair reports success. Otherwise it returns a BizResult failure
 * built from BizCode.unknown with a message, and nothing is submitted.
 */
package com.alretia.grab.module.profile.data.usecase.feedback

import android.net.Uri
import component.biz.BizCode
import component.biz.BizResult
import component.biz.copy
import component.biz.toBizException
import app.feedback.ProblemType
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import os.android.mvi.domain.UseCase

class SendFeedbackUseCase : UseCase {
    val uploadMediaUseCase = MediaUploadUseCase()
    val uploadLogUseCase = LogUploadUseCase()
    val submitFeedbackUseCase = SubmitFeedbackUseCase()

    suspend operator fun invoke(
        medias: List<Uri>,
        isShareLog: Boolean,
        problemDesc: String,
        problemType: ProblemType?,
        contact: String,
        selectedTrips: List<String>,
        feedbackId: String?
    ): BizResult<Long> = coroutineScope{
        // Both uploads are children of coroutineScope, so an exception in one cancels the other
        // and is thrown from invoke.
        val taskMedia = async { uploadMediaUseCase(medias) }
        val taskLog = async { uploadLogUseCase(isShareLog) }

        val fileList = taskMedia.await()
        val uploadLogSuccess = taskLog.await()

        // A size mismatch means that some media did not upload. The log flag is tested first, so
        // when both uploads fail the message reports the log failure.
        if (fileList.size != medias.size || !uploadLogSuccess.second){
            val errorMsg = if (!uploadLogSuccess.second) "日志上传失败" else "图片上传失败"
            return@coroutineScope BizResult.failure(
                BizCode.unknown.copy(msg = errorMsg).toBizException()
            )
        }else {
            // The first value of the log pair is sent as the log link.
            val logResult = uploadLogSuccess.first
            return@coroutineScope submitFeedbackUseCase(
                fileList,
                logResult,
                problemDesc,
                problemType,
                contact,
                selectedTrips,
                feedbackId
            )
        }
    }
}
