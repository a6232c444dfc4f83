/*
 * Finds out whether a newer app version exists by asking the Huawei market and the server at the
 * same time and merging the two answers. It then either just reports the result or shows an update
 * dialog or starts the update. checkUpdate stops calls from overlapping before it hands off to
 * _checkUpdate. Results are published through two StateFlows. MMKV keeps two comma-joined lists of
 * version codes, one for versions marked read and one for versions whose dialog was shown; these
 * drive hasRead and the onlyOnce skip.
 */
package com.alretia.grab.libcommon.version_update

import androidx.fragment.app.FragmentActivity
import com.huawei.hms.framework.common.NetworkUtil
import com.tencent.mmkv.MMKV
import com.quatenex.update.VersionUpdateServiceImpl
import com.alretia.grab.libcommon.hw.HwAppUpdateService
import com.alretia.libbase.util.LogUtil
import com.alretia.libbase.util.ToastHelper
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 应用更新服务
 * 封装华为市场及服务端更新逻辑
 */
object AppVersionUpdateService {
    private val versionUpdateService = VersionUpdateServiceImpl

    // 当前是否正在检查更新
    private var isUpdating = false

    /**
     * Set after every check that gets past the failure exit, including check-only runs.
     */
    private val _hasNewVersion = MutableStateFlow(false)
    /**
     * 是否有新版本
     */
    val hasNewVersion: StateFlow<Boolean> = _hasNewVersion.asStateFlow()
    /**
     * True only when the newest known version code is in the stored read list; left unchanged when
     * the current version is already the newest.
     */
    private val _hasRead = MutableStateFlow(false)
    /**
     * 是否已查看新版本
     * true 已查看
     * false 未查看
     */
    val hasRead: StateFlow<Boolean> = _hasRead.asStateFlow()

    /**
     * 检查更新
     * @param activity FragmentActivity 上下文 用于显示弹窗 获取版本code
     * @param checkOnly Boolean 是否仅检查更新
     *                         true：仅返回是否有新版本，不弹窗或执行其他操作
     *                         false: 检查更新并执行相关操作 如弹窗 更新等
     * @param autoStart Boolean 是否自动启动更新
     *                         true：自动启动更新并执行相关操作 如弹窗 更新等
     *                         false: 检查更新并执行相关操作 如弹窗 更新等
     * @param onlyOnce Boolean 只弹窗一次是否已显示过该版本
     *                         true: 版本号一致 只弹窗一次 则隐藏
     *                         false: 版本号一致 无论如何都弹窗
     *                         强制更新弹窗优于仅弹窗一次
     */
    suspend fun checkUpdate(
        activity: FragmentActivity,
        checkOnly: Boolean = false,
        autoStart: Boolean = false,
        onlyOnce: Boolean = false,
    ): Boolean? {
        // A call made while another is still running returns null without checking. Failure paths
        // also return null, so a null result does not say which case happened.
        if (isUpdating) {
            return null
        }
        isUpdating = true
        // The flag is cleared once the suspending work ends, so it covers the whole network round
        // trip, and also when the caller's scope is cancelled on the way (a screen that closes).
        try {
            return _checkUpdate(activity, checkOnly, autoStart, onlyOnce)
        } finally {
            isUpdating = false
        }
    }

    private suspend fun _checkUpdate(
        activity: FragmentActivity,
        checkOnly: Boolean = false,
        autoStart: Boolean = false,
        onlyOnce: Boolean = false,
    ): Boolean? {
        /**
         * 华为市场版本控制
         */
        val curVersionCode = versionUpdateService.getVersionCode(activity)
        LogUtil.d(TAG, "checkUpdate curVersionCode：$curVersionCode")
        // Being offline only blocks interactive calls; check-only calls still send both requests.
        if (!NetworkUtil.isNetworkAvailable(activity) && !checkOnly) {
            LogUtil.d(TAG, "请检查网络连接是否正确")
            ToastHelper.showLong("请检查网络连接是否正确")
            return null
        }
        // Both requests start in a fresh scope before either is awaited, so they run concurrently;
        // awaiting them in order does not serialize them.
        val coroutineScope = CoroutineScope(EmptyCoroutineContext)
        val hwUpdate = HwAppUpdateService()
        val hwVersionInfo = coroutineScope.async { hwUpdate.getVersionInfo(activity) }
        /**
         * 服务端版本控制
         */
        val versionResult = coroutineScope.async { versionUpdateService.getVersionInfo() }

        val hwInfo = hwVersionInfo.await()
        val versionResp = versionResult.await()

        val versionInfo = versionResp?.data
        // 华为市场返回了版本信息即视为有新版本
        val hwHasUpdate = hwInfo != null
        // The server side counts only when its response carries data and
        // VersionUpdateServiceImpl.checkUpdate accepts it against the current code; missing data
        // gives false.
        val serviceHasVersionInfo = versionInfo?.let {
            versionUpdateService.checkUpdate(it, curVersionCode)
        } == true
        /**
         * 是否有新版本
         */
        val hasUpdate = hwHasUpdate || serviceHasVersionInfo

        // In check-only mode a failed server call with no Huawei info simply yields false. Here it
        // shows a toast and returns null.
        if (!checkOnly) {
            // 服务端请求失败 且 华为版本无更新
            if (versionResp?.isFailure != false && hwInfo == null) {
                LogUtil.d(TAG, "检查失败，请稍后再试")
                ToastHelper.showLong("检查失败，请稍后再试")
                return null
            }
        }

        // Published before the onlyOnce and dialog branches, so it stays set even when the dialog
        // is skipped.
        _hasNewVersion.value = hasUpdate

        // A side without info counts as -1, so the other side wins max(). For example, Huawei 105
        // with no server data gives 105; with neither side, -1 makes updateReadState return early
        // for any current code of -1 or more.
        val hwVersionCode = hwInfo?.versionCode_ ?: -1L
        val serviceVersionCode = versionInfo?.versionCode ?: -1L
        val newVersionCode = max(hwVersionCode, serviceVersionCode)
        updateReadState(curVersionCode, newVersionCode, checkOnly)
        if (checkOnly) {
            LogUtil.d(TAG, "仅检查更新 hasUpdate:$hasUpdate,hwHasUpdate：$hwHasUpdate,serviceHasVersionInfo:$serviceHasVersionInfo")
            return hasUpdate
        } else {
            val hwForceUpdate = hwInfo?.isCompulsoryUpdate_ == 1
            val serviceForceUpdate = versionInfo?.isForceUpdate == true
            // A force flag from either side overrides onlyOnce. This early return does not call
            // saveShown.
            if (onlyOnce && !hwForceUpdate && !serviceForceUpdate && hasShown(newVersionCode)) {
                LogUtil.d(TAG, "该版本(${newVersionCode})已展示过更新弹框")
                return hasUpdate
            }
            if (!hwHasUpdate && !serviceHasVersionInfo) {
                LogUtil.d(TAG, "已是最新版本")
                return false
            }
            // Exactly one side reporting an update means only that side's flow is used.
            if (hwHasUpdate && !serviceHasVersionInfo) { // H侧有新版本
                LogUtil.d(TAG, "H侧有新版本")
                hwUpdate.showUpdateDialog(activity)
            } else if (!hwHasUpdate && serviceHasVersionInfo) { // 服务端有新版本
                LogUtil.d(TAG, "服务端有新版本")
                if (autoStart) {
                    // 开始更新
                    versionUpdateService.startUpdate(activity, versionInfo!!)
                } else {
                    // 弹窗
                    versionUpdateService.showUpdateDialog(activity, versionInfo!!)
                }
            } else { // 都有新版本
                LogUtil.d(TAG, "都有新版本 hwVersionCode:$hwVersionCode serviceVersionCode:$serviceVersionCode")
                // When both sides report an update, the higher code decides and a tie goes to
                // Huawei. The server info is copied so that a Huawei force flag also forces the
                // server flow.
                if (serviceVersionCode > hwVersionCode) { // 服务端版本比H侧高
                    LogUtil.d(TAG, "服务端版本比H侧高")
                    val info = versionInfo!!.copy(
                        isForceUpdate = hwForceUpdate || serviceForceUpdate
                    )
                    if (autoStart) {
                        versionUpdateService.startUpdate(activity, info)
                    } else {
                        versionUpdateService.showUpdateDialog(activity, info)
                    }
                } else { // H侧版本比服务端高
                    LogUtil.d(TAG, "H侧版本比服务端高")
                    // Only the server's force flag is passed to the Huawei dialog in this branch.
                    val forceUpdate = versionInfo?.isForceUpdate == true
                    hwUpdate.showUpdateDialog(activity, forceUpdate)
                }
            }
            // Reached only after a dialog was shown or an update started. Early returns never
            // record the version.
            saveShown(newVersionCode)
        }
        return hasUpdate
    }

    private fun getReadList(): List<Long> {
        val readList = MMKV.defaultMMKV().decodeString(READ_LIST_KEY, null)
        LogUtil.d(TAG, "getReadList:$readList")
        // Stored strings begin with a comma, such as ",7,9", so the empty first piece is dropped
        // by toLongOrNull.
        return if (readList != null) {
            readList.split(",").mapNotNull { it.toLongOrNull() }
        } else {
            emptyList()
        }
    }
    private fun getShownList(): List<Long> {
        val shownList = MMKV.defaultMMKV().decodeString(HAS_SHOWN_KEY, null)
        LogUtil.d(TAG, "shownList:$shownList")
        return if (shownList != null) {
            shownList.split(",").mapNotNull { it.toLongOrNull() }
        } else {
            emptyList()
        }
    }
    private fun hasShown(versionCode: Long): Boolean {
        return getShownList().contains(versionCode)
    }
    private fun saveReadList(readList: List<Long>) {
        // The fold prefixes every code with a comma, for example [7, 9] becomes ",7,9", which
        // getReadList reads back as [7, 9].
        val readString = readList.fold("") {
            acc, next ->
            "$acc,$next"
        }
        LogUtil.d(TAG, "saveReadList:$readString")
        MMKV.defaultMMKV().encode(READ_LIST_KEY, readString)
    }
    private fun saveShown(versionCode: Long) {
        val shownList = getShownList().toMutableList()
        // Keeps each version code once in the shown list.
        if (!shownList.contains(versionCode)) {
            shownList.add(versionCode)
        }
        val shownString = shownList.fold("") {
                acc, next ->
            "$acc,$next"
        }
        LogUtil.d(TAG, "saveShown:$shownString")
        MMKV.defaultMMKV().encode(HAS_SHOWN_KEY, shownString)
    }
    private fun updateReadState(
        curVersionCode: Long,
        newVersionCode: Long,
        checkOnly: Boolean,
    ) {
        /**
         * 逻辑：
         * 当前版本小于新版本
         * 判断readList不包含该newVersionCode是否存入readList 并更新hasRead
         */
        if (curVersionCode >= newVersionCode) {
            // 当前版本已是新版本 什么都不做
            return
        }
        val readList = getReadList().toMutableList()
        // Only check-only calls mark a version read, and only while hasRead is false. Interactive
        // calls just reload the state.
        if (checkOnly && !_hasRead.value && !readList.contains(newVersionCode)) {
            readList.add(newVersionCode) // 更新为已读
            saveReadList(readList)
        }
        // Example: current 100, newest 105, check-only, hasRead false, so 105 is saved and hasRead
        // becomes true.
        _hasRead.value = readList.contains(newVersionCode)
        LogUtil.d(TAG, "hasRead:${_hasRead.value}")
    }
    const val TAG = "AppVersionUpdateService"
}

/**
 * MMKV keys for the comma-joined read and shown version-code lists.
 */
private const val READ_LIST_KEY = "app_version_code_read_list"
private const val HAS_SHOWN_KEY = "app_version_has_shown_version"
