/*
 * Singleton service that compares a fetched version code with the installed one, prompts the user
 * and drives an APK download. Read-only StateFlows expose private mutable ones, and the download
 * callback is the only writer of the download state. showUpdateDialog suspends until the dialog
 * reports completion through CompletionListener. startUpdate reuses an updater that is held only
 * weakly, so a fresh one is built once it has been collected.
 */
package com.quatenex.update

import android.content.Context
import android.os.Build
import androidx.fragment.app.FragmentActivity
import app.dialog.showAllowingStateLoss
import com.king.app.updater.AppUpdater
import com.king.app.updater.callback.UpdateCallback
import component.biz.BizResult
import java.io.File
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import util.PackageUtil
import os.android.LogTrace
import os.android.enable.OnCompleteListener

internal object VersionUpdateServiceImpl : IVersionUpdateService {
  private val _hasNewVersion = MutableStateFlow(false)
  override val hasNewVersion: Flow<Boolean> = _hasNewVersion.asStateFlow()

  private val _downloadState = MutableStateFlow<DownloadState>(DownloadState.None)
  override val downloadState = _downloadState.asStateFlow()

  /**
   * Held weakly so the activity-built updater can be collected; after that, stop does nothing and
   * startUpdate builds a new one.
   */
  private var appUpdaterRef: WeakReference<AppUpdater> = WeakReference(null)

  private val downloadCallback = object : UpdateCallback {
    override fun onStart(filePath: String?) {}
    override fun onProgress(progress: Long, total: Long, isChange: Boolean) {
      if (!isChange) {
        return
      }
      // Percent of bytes, multiplied before dividing so integer math keeps precision: 512 of 2048
      // gives 25.
      val value = (progress * 100 / total).toInt()
      // Emits only when the whole percent changes, so collectors get at most one update per
      // percent.
      if (downloadState.value.let { it is DownloadState.Downloading && it.progress == value }) {
        return
      }
      _downloadState.update {
        DownloadState.Downloading(progress = value)
      }
    }

    override fun onFinish(file: File?) {
      _downloadState.update {
        DownloadState.Success
      }
    }

    override fun onError(e: Exception?) {
      _downloadState.update {
        DownloadState.Failure(exception = e)
      }
    }

    // Resets progress to 0 whatever the isDownloading flag says.
    override fun onDownloading(isDownloading: Boolean) {
      _downloadState.update {
        DownloadState.Downloading(progress = 0)
      }
    }

    override fun onCancel() {
      _downloadState.update {
        DownloadState.Cancel
      }
    }
  }

  /**
   * ## 函数功能：检查是否有新版本。
   *
   * @param info 升级信息。
   * @param currentVersionCode 当前版本号。
   * @return 是否有新版本。
   */
  override suspend fun checkUpdate(info: VersionInfo, currentVersionCode: Long): Boolean {
    // 判断当前的版本是否可以升级
    _hasNewVersion.value = (info.versionCode ?: 0L) > currentVersionCode
    // The answer was also stored for hasNewVersion collectors; a null versionCode counts as 0, so
    // a current code of 5 gives false.
    return _hasNewVersion.value
  }

  override fun getVersionCode(context: Context): Long {
    // longVersionCode only exists from API 28; older releases widen the int versionCode.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      PackageUtil.getPackageInfo(context).longVersionCode
    } else {
      PackageUtil.getPackageInfo(context).versionCode.toLong()
    }
  }

  /**
   * ## 函数功能：获取版本信息。
   *
   * @return 版本信息。
   */
  override suspend fun getVersionInfo(): BizResult<VersionInfo>? {
    return VersionUpdateComponent.provider.getVersionInfo()
  }

  /**
   * ## 函数功能：提示更新。
   *
   * @param activity Activity上下文。
   * @param info 升级信息。
   */
  override suspend fun showUpdateDialog(activity: FragmentActivity, info: VersionInfo) {
    // Returning true means the provider handled the prompt, so nothing suspends here.
    if (VersionUpdateComponent.provider.tipUpdate(activity, info) == true) {
      return // 不使用内部实现
    }
    // The caller stays suspended until the dialog's complete listener resumes it.
    suspendCoroutine<Unit> {
      val supportFragmentManager = activity.supportFragmentManager
      val fragment = supportFragmentManager.findFragmentByTag("version_update")
      val oldFragment = (fragment as? VersionUpdateDialog)?.apply {
        val message = "isStateSaved:$isStateSaved," +
            "isVisible:$isVisible," +
            "isHidden:$isHidden," +
            "isRemoving:$isRemoving," +
            "isAdded:$isAdded," +
            "old:$this"
        LogTrace.d("DialogFragment", message)
      }
      // A dialog found under the tag but not added is reused; otherwise a new one is created.
      val builder = if (oldFragment != null && !oldFragment.isAdded) {
        oldFragment
      } else {
        VersionUpdateDialog.create(info).apply {
          LogTrace.d("DialogFragment", "isVisible:$isVisible isHidden:$isHidden isStateSaved:${supportFragmentManager.isStateSaved} new:$this")
        }
      }
      // Once state is saved, a plain show would fail on commit, so the state-loss variant is used.
      if (supportFragmentManager.isStateSaved) {
        builder.showAllowingStateLoss(supportFragmentManager, "version_update")
      } else {
        builder.show(supportFragmentManager, "version_update")
      }
      val completionListener = CompletionListener(continuation = it)
      builder.addOnCompleteListener(completionListener)
    }
  }

  /**
   * ## 函数功能：升级App。
   *
   * @param activity Activity上下文。
   * @param versionInfo 版本信息。
   */
  override fun startUpdate(activity: FragmentActivity, versionInfo: VersionInfo) {
    // A still-alive updater is restarted rather than building a second one.
    val appUpdater = appUpdaterRef.get()
    if (appUpdater != null) {
      appUpdater.start()
      return
    }
    val newAppUpdater = AppUpdater.Builder(activity).run {
      // A missing URL becomes an empty string, and an MD5 is set only when non-empty.
      setUrl(versionInfo.downloadUrl ?: "")
      versionInfo.apkFileMd5?.also {
        if (it.isNotEmpty()) {
          setApkMD5(it)
        }
      }
      setVersionCode(versionInfo.versionCode ?: 0L)
      // Cancelling is allowed unless isForceUpdate is exactly true; null counts as not forced.
      setSupportCancelDownload(!(versionInfo.isForceUpdate == true))
      build().apply {
        setNotification(ProgressNotification())
        setUpdateCallback(downloadCallback)
      }
    }
    appUpdaterRef = WeakReference(newAppUpdater)
    newAppUpdater.start()
  }

  override fun stop() {
    appUpdaterRef.get()?.stop()
  }

  /**
   * Resumes the dialog's suspended caller; a continuation can be resumed only once, so onComplete
   * must fire at most once per listener.
   */
  internal class CompletionListener(private val continuation: Continuation<Unit>) : OnCompleteListener {
    override fun onComplete() {
      continuation.resume(value = Unit)
    }
  }
}
