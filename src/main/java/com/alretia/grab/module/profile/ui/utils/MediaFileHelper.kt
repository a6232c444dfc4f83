/*
 * Packs a directory into a zip file, wraps a zip file or a content URI as an OkHttp multipart
 * part, and opens the system picker or viewer for images and videos. zipDirectory opens the output
 * streams and hands them to zipFileRecursively, which walks the tree depth first. uriToMultipart
 * reads the display name and MIME type from the ContentResolver and leaves reading the bytes to
 * UriRequestBody. openFileWithSystem turns a local file into a FileProvider content URI and passes
 * it to previewMediaBySystem. The picker, viewer and size calls catch their own failures and only
 * log them or return -1.
 */
package com.alretia.grab.module.profile.ui.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import com.alretia.libbase.util.LogUtil
import appcontext.AppContextHolder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object MediaFileHelper {
    fun zipDirectory(sourceDir: File, zipFile: File): Boolean {
        return try {
            FileOutputStream(zipFile).use { fos ->
                BufferedOutputStream(fos).use { bos ->
                    ZipOutputStream(bos).use { zos ->
                        zipFileRecursively(sourceDir, sourceDir, zos)
                    }
                }
            }
            // True is returned only after every `use` block has closed its stream, so the zip is
            // complete on disk by then.
            true
        } catch (e: Exception) {
            // Any exception, including an IOException from the recursion, turns into false.
            e.printStackTrace()
            false
        }
    }

    /**
     * @param sourceDir 根目录，条目名为文件相对此目录的路径；空目录以 "/" 结尾的条目写入
     */
    @Throws(IOException::class)
    private fun zipFileRecursively(sourceDir: File, file: File, zos: ZipOutputStream) {
        // The 4096-byte buffer is allocated on each call, including calls for directories.
        val buf = ByteArray(4096)
        var len: Int

        if (file.isDirectory) {
            val children = file.listFiles()
            // listFiles returns null when the directory cannot be read, and that case is treated
            // the same as an empty directory.
            if (children.isNullOrEmpty()) {
                val entryName = sourceDir.toURI().relativize(file.toURI()).path
                val zipEntry = ZipEntry(if (entryName.endsWith("/")) entryName else "$entryName/")
                zos.putNextEntry(zipEntry)
                zos.closeEntry()
            } else {
                for (child in children) {
                    zipFileRecursively(sourceDir, child, zos)
                }
            }
        } else {
            val entryName = sourceDir.toURI().relativize(file.toURI()).path
            val zipEntry = ZipEntry(entryName)
            zos.putNextEntry(zipEntry)

            file.inputStream().use { fis ->
                BufferedInputStream(fis).use { bis ->
                    while (bis.read(buf).also { len = it } > 0) {
                        zos.write(buf, 0, len)
                    }
                }
            }
            zos.closeEntry()
        }
    }

    fun uriToMultipart(uri: Uri, partName: String = "file"): MultipartBody.Part? {
        try {
            val context = AppContextHolder.getApplicationContext()
            val resolver = context.contentResolver

            // If the provider has no DISPLAY_NAME column or no row, "upload_file" is used as the
            // name.
            val fileName = getFileNameFromUri(context, uri) ?: "upload_file"

            val mimeType = resolver.getType(uri) ?: "application/octet-stream"

            // The URI is not read here; its bytes are read only when OkHttp writes the request, so
            // the URI must still be readable at that point.
            val requestBody = UriRequestBody(mimeType, resolver, uri)
            return MultipartBody.Part.createFormData(partName, fileName, requestBody)
        } catch (e: Exception) {
            LogUtil.e("FeedBackHelper", "uriToMultipart", e)
            return null
        }
    }

    private fun getFileNameFromUri(context: Context, uri: Uri): String? {
        // A null projection returns all columns; the query may return a null cursor.
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        cursor?.use {
            if (it.moveToFirst()) {
                val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (index != -1) {
                    return it.getString(index)
                }
            }
        }
        return null
    }

    // 表单字段名固定为 "file"
    fun filePathToMultipart(zipFile: File, partName: String = "file"): MultipartBody.Part {
        // The media type is always application/zip, whatever the file's extension.
        val requestBody = zipFile.asRequestBody("application/zip".toMediaTypeOrNull())
        return MultipartBody.Part.createFormData("file", zipFile.name, requestBody)
    }

    fun openPickMediaBySystem(launcher: ActivityResultLauncher<Intent>?) {
        runCatching {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "*/*"
            intent.putExtra(
                Intent.EXTRA_MIME_TYPES, arrayOf(
                    "image/*",
                    "video/*"
                )
            )
            launcher?.launch(intent)
        }.onFailure {
            LogUtil.e("FeedBackHelper", "唤起系统相册所有图片失败:" + it.message)
        }
    }


    fun previewMediaBySystem(activity: Activity, uri: Uri) {
        runCatching {
            val mimeType = activity.getContentResolver().getType(uri)
            // runCatching is inline, so this return exits previewMediaBySystem and no viewer is
            // opened.
            if (mimeType == null) return

            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, mimeType)
            // The flag lets the viewer app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            // If no app can handle the type, nothing happens and no error is logged.
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            }
        }.onFailure {
            LogUtil.e("FeedBackHelper", "唤起系统应用预览媒体文件失败:" + it.message)
        }
    }

    fun openFileWithSystem(activity: Activity, file: File) {
        runCatching {
            // The authority must match a FileProvider declared as "<package>.fileprovider", and
            // the file must lie under one of its configured paths. Otherwise getUriForFile throws,
            // and the error is logged below.
            val scheme = FileProvider.getUriForFile(
                activity,
                "${activity.packageName}.fileprovider",
                file,
            )
            previewMediaBySystem(activity, scheme)
        }.onFailure {
            LogUtil.e("FeedBackHelper", "唤起系统应用预览媒体文件失败:" + it.message)
        }
    }

    // 无法获取大小时返回 -1
    fun getFileSize(context: Context, uri: Uri): Long {
        val c: Cursor
        try {
            c = context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)
                ?: return -1L
        } catch (e: Exception) {
            e.printStackTrace()
            return -1L
        }
        try {
            // `use` closes the cursor. For example, a provider that has no SIZE column gives an
            // index of -1, so the result is -1L.
            return c.use {
                if (c.moveToFirst()) {
                    val sizeIndex = c.getColumnIndex(OpenableColumns.SIZE)
                    if (sizeIndex != -1) c.getLong(sizeIndex) else -1L
                } else
                    -1L
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return -1L
        }
    }
}
