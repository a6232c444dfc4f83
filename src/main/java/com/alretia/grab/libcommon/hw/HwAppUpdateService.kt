/*
 * Wraps the HMS app update client in suspending calls. Each method registers a
 * CheckUpdateCallBack, suspends until one of its four callbacks resumes the continuation, then
 * releases the callback. getVersionInfo yields the upgrade info delivered through onUpdateInfo,
 * and null for every other outcome. showUpdateDialog reads the same extras, ends the process when
 * a compulsory update was cancelled, and otherwise asks the client to show its dialog before
 * resuming.
 */
package com.alretia.grab.libcommon.hw

import android.app.Activity
import android.content.Intent
import com.huawei.hms.jos.JosApps
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack
import com.alretia.libbase.util.LogUtil
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.system.exitProcess

/**
 * HMS Core - App更新提示
 */
class HwAppUpdateService {
    companion object {
        const val TAG = "HwAppUpdateService"
    }

    /**
     * 获取版本信息
     * onUpdateInfo与onMarketInstallInfo只会响应一个
     */
    suspend fun getVersionInfo(activity: Activity): ApkUpgradeInfo? {
        // The same client instance performs the check and the later releaseCallBack, so both calls
        // act on one registration.
        return JosApps.getAppUpdateClient(activity).let { it ->
            val result = suspendCoroutine<ApkUpgradeInfo?> { continuation ->
                it.checkAppUpdate(activity, object : CheckUpdateCallBack {
                    override fun onUpdateInfo(intent: Intent?) {
                        // A missing extra or one of another type becomes null through the safe
                        // cast below, so the caller cannot tell "no info" apart from a store
                        // error.
                        val info = intent?.getSerializableExtra("updatesdk_update_info")
                        LogUtil.d(TAG, "onUpdateInfo")
                        try {
                            // Resuming a continuation twice throws IllegalStateException. The
                            // empty catch makes any callback after the first a no-op.
                            continuation.resume(info as? ApkUpgradeInfo)
                        } catch (e: Exception) {

                        }
                    }

                    // Each remaining callback ends the wait with null and logs which path was
                    // taken.
                    override fun onMarketInstallInfo(info: Intent?) {
                        LogUtil.d(TAG, "onMarketInstallInfo")
                        try {
                            continuation.resume(null)
                        } catch (e: Exception) {

                        }
                    }

                    override fun onMarketStoreError(responseCode: Int) {
                        LogUtil.d(TAG, "onMarketStoreError")
                        try {
                            continuation.resume(null)
                        } catch (e: Exception) {

                        }
                    }

                    override fun onUpdateStoreError(responseCode: Int) {
                        LogUtil.d(TAG, "onUpdateStoreError")
                        try {
                            continuation.resume(null)
                        } catch (e: Exception) {

                        }
                    }
                })
            }
            // This runs only after some callback has resumed the coroutine. If none ever fires,
            // the caller stays suspended and the callback is never released.
            it.releaseCallBack()
            result
        }
    }

    /**
     * 显示更新提示弹窗
     * onUpdateInfo与onMarketInstallInfo只会响应一个
     */
    suspend fun showUpdateDialog(activity: Activity, isForeUpdate: Boolean = false) {
        // The result is discarded. The call completes once a callback resumes, whether or not a
        // dialog was shown.
        JosApps.getAppUpdateClient(activity).let { it ->
            suspendCoroutine<Unit?> { continuation ->
                it.checkAppUpdate(activity, object : CheckUpdateCallBack {
                    override fun onUpdateInfo(intent: Intent?) {
                        // A null intent ends the wait immediately without reading any extras.
                        if (intent == null) {
                            continuation.resume(null)
                            return
                        }
                        val status =
                            intent.getIntExtra("status", -99)
                        val rtnCode =
                            intent.getIntExtra("failcause", -99)
                        val rtnMessage =
                            intent.getStringExtra("failreason")
                        val isExit =
                            intent.getBooleanExtra("compulsoryUpdateCancel", false)
                        val info =
                            intent.getSerializableExtra("updatesdk_update_info")
                        LogUtil.i(
                            TAG,
                            "status:$status," +
                                    "rtnCode:$rtnCode," +
                                    "rtnMessage:$rtnMessage," +
                                    "isExit:$isExit," +
                                    "info:$info,"
                        )
                        // The process terminates here, so the continuation is never resumed and
                        // releaseCallBack is not reached.
                        if (isExit) {
                            exitProcess(0)
                        }
                        (info as? ApkUpgradeInfo)?.run {
                            it.showUpdateDialog(
                                activity,
                                this,
                                isForeUpdate || this.getIsCompulsoryUpdate_() == 1
                            )
                        }
                        // Resumption happens right after the dialog is requested, not after the
                        // user responds to it.
                        try {
                            continuation.resume(null)
                        } catch (e: Exception) {

                        }
                    }

                    override fun onMarketInstallInfo(info: Intent?) {
                        try {
                            continuation.resume(null)
                        } catch (e: Exception) {

                        }
                    }

                    override fun onMarketStoreError(responseCode: Int) {
                        try {
                            continuation.resume(null)
                        } catch (e: Exception) {

                        }
                    }

                    override fun onUpdateStoreError(responseCode: Int) {
                        try {
                            continuation.resume(null)
                        } catch (e: Exception) {

                        }
                    }
                })
            }
            // Released after resumption so that later checks register a fresh callback.
            it.releaseCallBack()
        }
    }

}
