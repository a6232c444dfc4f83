/*
 * Defines the version-update contract. Implementations fetch version info, compare it with the
 * installed version code, and show a dialog or start the update. Two flows let observers collect
 * whether a new version exists and how its download is progressing.
 */
package com.quatenex.update

import android.content.Context

import androidx.fragment.app.FragmentActivity

import component.biz.BizResult

import kotlinx.coroutines.flow.Flow

interface IVersionUpdateService {
    // 获取版本信息
    suspend fun getVersionInfo(): BizResult<VersionInfo>?

    // 获取版本号
    fun getVersionCode(context: Context): Long

    // 当前是否有新版本
    suspend fun checkUpdate(versionInfo: VersionInfo, appVersionCode: Long): Boolean?

    // 显示更新窗口
    suspend fun showUpdateDialog(activity: FragmentActivity, versionInfo: VersionInfo)

    // 开始更新
    fun startUpdate(activity: FragmentActivity, versionInfo: VersionInfo)

    // 停止更新
    fun stop()

    //当前是否有新版本信息
    val hasNewVersion: Flow<Boolean>

    //下载状态
    val downloadState: Flow<DownloadState>

}
