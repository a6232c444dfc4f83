/*
 * Saves an order receipt into a folder that the user picks through the Storage Access Framework.
 * downloadAndSaveOrderReceipt asks the order service for a file name and an input stream, stores
 * both in fields and then opens the folder picker. The picker result arrives later in
 * onFolderPicked, which writes the stored stream into the chosen folder on the IO dispatcher and
 * shows a success or failure toast. A loading dialog covers the fetch and is dismissed before the
 * picker opens. The launcher is registered when this object is built, so it must be constructed
 * early in the fragment's lifecycle, as registerForActivityResult requires.
 */
package com.alretia.grab.module.trip.presentation.helper

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.contract.OpenDocumentTreeContract
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.grab.module.trip.R
import com.alretia.lib_network.eventtracker.EventTracker
import com.alretia.libbase.arouter.IOrderService
import com.alretia.libbase.ext.res2String
import com.alretia.libbase.util.ToastHelper
import loading.TipLoadingHandler
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 收据保存助手 (SAF 方式)
 *
 * 封装了"下载收据 -> 选择保存路径 -> 写入文件"的完整流程。
 * 核心逻辑：
 * 1. 通过订单服务获取收据的文件名与输入流。
 * 2. 通过系统文件选择器让用户选择保存目录。
 * 3. 将输入流写入到用户授予的目标文件夹中。
 */
class ReceiptSaver(private val fragment: Fragment) {

    /** 加载动画处理器 */
    private var tipDialogLoadingHandler: TipLoadingHandler? = null

    /** 暂存的待存储文件的下载文件名称 */
    internal var targetFileName: String = "invoice.pdf"
    /** 暂存的待存储文件的字节输入流 */
    internal var inputStreamToSave: InputStream? = null

    /**
     * 注册系统文件选择器。
     * 使用 OpenDocumentTreeContract 让用户选择保存文件夹。
     */
    internal val selectFolderLauncher: ActivityResultLauncher<Uri?> =
        fragment.registerForActivityResult(OpenDocumentTreeContract()) { uri ->
            onFolderPicked(uri)
        }

    /** 隐藏加载动画 */
    internal fun dismissLoading() {
        // The safe call makes this a no-op if showLoading never ran, because the handler is only
        // created there.
        tipDialogLoadingHandler?.dismissTipLoading()
    }

    /**
     * 将文件流写入用户授权的目标文件夹中 (基于 SAF)
     */
    internal suspend fun saveFileToFolder(folderUri: Uri, inputStream: InputStream, fileName: String): Boolean =
        withContext(Dispatchers.IO) {
            // Any failure below, whether a missing context, a file that cannot be created or an
            // output stream that cannot be opened, becomes a false result instead of propagating.
            try {
                val context = fragment.requireContext()
                val rootUri = folderUri
                // The created file is always typed as PDF, whatever extension fileName carries.
                val mimeType = "application/pdf"
                // 通过授权的树状 Uri 获取文档文件夹节点
                val docFile = DocumentFile.fromTreeUri(context, rootUri)
                // 在该目录下创建我们的 PDF 文件
                val pdfFile = docFile?.createFile(mimeType, fileName) ?: throw Exception("无法创建文件")

                // 将内容复制到新建的文件中
                context.contentResolver.openOutputStream(pdfFile.uri)?.use { outputStream ->
                    inputStream.use { input ->
                        input.copyTo(outputStream)
                        // The inner use closes the input and the outer use closes the output, so
                        // both are released even if copyTo throws.
                        outputStream.flush()
                    }
                } ?: throw Exception("输出流打开失败")
                // Reached only after a full copy, because either null check throws into the catch
                // instead.
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

    /**
     * 处理用户在系统选择器中选中的保存路径
     */
    private fun onFolderPicked(uri: Uri?) {
        // A null uri means the picker was dismissed without a choice, so nothing is written.
        if (uri == null) {
            runCatching { inputStreamToSave?.close() }
            inputStreamToSave = null
            return
        }
        
        // 申请对该 uri 指定目录的读写权限持久化 (如果应用重启后仍需要使用)
        fragment.requireContext().contentResolver
            .takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        
        // 取出之前下载好的文件流写入到用户指定的路径
        inputStreamToSave?.let { stream ->
            fragment.lifecycleScope.launch {
                // This runs in the fragment's lifecycleScope, so the write is cancelled with that
                // lifecycle; saveFileToFolder itself moves to the IO dispatcher.
                val success = saveFileToFolder(uri, stream, targetFileName)
                if (success) {
                    ToastHelper.showShort(res2String(R.string.receipts_saved))
                } else {
                    ToastHelper.showShort(res2String(R.string.receipts_save_failed))
                }
                // The field is cleared after either outcome, so a later picker result finds null
                // and writes nothing.
                inputStreamToSave = null // 释放内存
            }
        }
    }

    /** 显示加载动画 */
    internal fun showLoading() {
        // The handler is created once, on the first show, from the fragment's activity at that
        // moment, and is reused afterwards.
        if (tipDialogLoadingHandler == null) {
            tipDialogLoadingHandler = TipLoadingHandler(fragment.activity)
        }
        tipDialogLoadingHandler?.showTipLoading()
    }

    /**
     * 下载并保存订单收据的外部入口
     */
    fun downloadAndSaveOrderReceipt(code: String, source: Int) {
        try {
            val orderService = ARouter.getInstance().navigation(IOrderService::class.java)
            orderService?.saveOrderReceipts(fragment.lifecycleScope, code)
                ?.bindToLifecycle(fragment)
                ?.attachCallback {
                    // The loading dialog stays up until onError or onSuccess dismisses it.
                    onStart { showLoading() }
                    onError { 
                        dismissLoading() 
                        EventTracker.trackSaveReceiptFailed("加载收据失败")
                        ToastHelper.showShort(res2String(R.string.receipts_save_failed))
                    }
                    onSuccess { pair ->
                        dismissLoading()
                        EventTracker.trackGetReceipt(source)
                        // Both values are kept in fields because the folder choice comes back
                        // later through a separate callback, which reads them from there.
                        val (fileName, inputStream) = pair
                        targetFileName = fileName
                        runCatching { inputStreamToSave?.close() }
                        inputStreamToSave = inputStream
                        // 启动系统文件选择器弹窗
                        selectFolderLauncher.launch(null)
                    }
                }
        } catch (e: Exception) {
            // Exceptions thrown while setting up the request end here and get the same tracking,
            // dismissal and toast as onError.
            e.printStackTrace()
            EventTracker.trackSaveReceiptFailed(e.message.toString())
            dismissLoading()
            ToastHelper.showShort(res2String(R.string.receipts_save_failed))
        }
    }
}
