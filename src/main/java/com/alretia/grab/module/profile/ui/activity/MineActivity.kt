package com.alretia.grab.module.profile.ui.activity

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.tencent.mmkv.MMKV
import com.quatenex.update.DownloadState
import com.quatenex.update.VersionUpdateServiceImpl
import com.alretia.grab.libcommon.utils.SpanUtils
import com.alretia.grab.libcommon.version_update.AppVersionUpdateService
import com.alretia.grab.module.profile.ui.dialogfragment.ModifyEmailDialogFragment
import com.alretia.grab.module.profile.ui.dialogfragment.ModifyNicknameDialog
import com.alretia.grab.module.profile.viewmodel.MineViewModel
import com.alretia.grab.module.profile.viewmodel.MineViewModel.MineEvent
import com.alretia.grab.module.profile.viewmodel.MineViewModel.MineIntent
import com.alretia.lib_network.NetworkComponent
import com.alretia.lib_network.eventtracker.EventLogger
import com.alretia.lib_network.eventtracker.EventTracker
import com.alretia.libbase.arouter.IUnReadService
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.callback.AsyncCallback
import com.alretia.libbase.ext.collectWithLifecycleAllowNull
import com.alretia.libbase.ext.gone
import com.alretia.libbase.ext.isVisible
import com.alretia.libbase.ext.jumpToServiceCenter
import com.alretia.libbase.ext.loadCircle
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.ext.res2String
import com.alretia.libbase.ext.setTextLimit
import com.alretia.libbase.ext.visible
import com.alretia.libbase.reddot.RedDotManager
import com.alretia.libbase.reddot.core.RedDotKeys
import com.alretia.libbase.util.LogUtil
import com.alretia.libbase.util.ToastHelper
import com.alretia.moduleprofile.R
import profile.binding.MineActivityBinding
import grab.user.data.model.UserInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.logout.showLogoutConfirmDialog
import xml.ui.loading.LoadingState
import xml.ui.view.onSingleClick
import xml.ui.view.viewVisible

@Route(path = "/profile/minePage")
class MineActivity : BaseActivity<MineActivityBinding>() {

    private val appVersionUpdateService by lazy { AppVersionUpdateService }

    private var jobCheckUpdate: Job? = null

    var downloadState: DownloadState = DownloadState.None

    private val mineViewModel: MineViewModel by viewModels()

    override fun onAfterViews() {
        observeViewModel()
        initTitle()

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    appVersionUpdateService.hasNewVersion.collect { hasNewVersion ->
                        updateCheckVersionView(downloadState, hasNewVersion)
                    }
                }
                launch {
                    VersionUpdateServiceImpl.downloadState.collect { downloadState ->
                        updateCheckVersionView(downloadState, appVersionUpdateService.hasNewVersion.value)
                    }
                }
            }
        }
    }

    override fun onBeforeViews() {
        super.onBeforeViews()
        isFitsSystemWindows = false
    }

    override fun onPause() {
        super.onPause()
        ARouter.getInstance().navigation(IUnReadService::class.java).clearedUnRead("MineActivity")
    }

    override fun onResume() {
        super.onResume()
        EventTracker.trackMinePage()

        getUnRead()
        RedDotManager.refreshModuleDataSource(this, RedDotKeys.profile.root)
    }


    private fun checkVersionUpdate(isAutoCheck: Boolean = true, isDirectDownload: Boolean = false) {
        // job为空 or 任务结束，再请求接口
        if (jobCheckUpdate?.isActive == true)
            return
        jobCheckUpdate = lifecycleScope.launch {
            val hasNew = appVersionUpdateService.checkUpdate(activity = this@MineActivity, isAutoCheck, isDirectDownload)
            if (!isAutoCheck && hasNew == false) {
                ToastHelper.showShort("已是最新版本")
            }
        }
    }

    private fun getUnRead() {
        val unReadService = ARouter.getInstance().navigation(IUnReadService::class.java)
        val callback = AsyncCallback<Int>()
            .bindToLifecycle(this)
        callback.attachCallback {
            onSuccess {
                LogUtil.d(msg = "PollingController result===$it", saveToFile = true)
                binding.tvMessageNum.visibility = if (it > 0) View.VISIBLE else View.GONE
                binding.tvMessageNum.text = (if (it >= 99) "99+" else it).toString()

                binding.llUnread.visibility = (if (binding.tvMessageNum.isVisible()) View.VISIBLE else View.GONE)
            }
        }
        unReadService?.getUnread("MineActivity", lifecycleScope, callback)
    }

    private fun handleUiEvent(uiEvent: MineEvent) {
        when (uiEvent) {
            is MineEvent.Toast -> {
                ToastHelper.showShort(uiEvent.toast)
            }

            is MineEvent.OpenFeedback -> {
                RouterManager.navigate(this, uiEvent.path)
            }

            else -> {}
        }
    }

    private fun initCell() {
        binding.tripCellView.setCellLeftIcon(R.drawable.trip_icon)
            .setCellBusinessName(res2String(com.alretia.moduleprofile.R.string.my_trip))
            .onSingleClick {
                ARouter.getInstance().build("/trip/list").navigation(this)
            }
        binding.emergencyContactCell
            .setCellLeftIcon(R.drawable.emergency_contact_icon)
            .setCellBusinessName(res2String(R.string.emergency_contact))
            .onSingleClick {
                RouterManager.navigateWithResult(
                    this,
                    "/profile/emergencyContactPage",
                    EmergencyContactActivity.EMERGENCY_REQUEST_CODE,
                    null
                ) {
                    mineViewModel.sendUiIntent(MineIntent.FetchUserInfo)
                }
            }
        binding.emailCell
            .setCellLeftIcon(R.drawable.icon_email)
            .setCellBusinessName(res2String(R.string.email))
            .setDividerHidden()
            .onSingleClick {
                showModifyEmailDialog()
            }
        binding.mcvQuestionAndGuide
            .setCellLeftIcon(R.drawable.ic_fqa)
            .setCellBusinessName(res2String(R.string.question_and_guide))
            .onSingleClick {
                mineViewModel.uiState.value.faqUrl.let {
                    if (it.isNullOrEmpty()) {
                        return@let
                    }
                    RouterManager.navigate(
                        this,
                        "/grab/web",
                        mapOf(
                            "webUrl" to it,
                            "webTitle" to "问题指南"
                        )
                    )
                    EventLogger.track("X8001", "MineActivity")
                }
            }
        binding.serviceCenter
            .setCellLeftIcon(R.drawable.icon_service_center)
            .setDividerHidden()
            .setCellBusinessName(res2String(R.string.customer_service_center))
            .onSingleClick {
                lifecycleScope.launch {
                    val countryCode = MMKV.defaultMMKV().decodeString("select_country_code")
                    jumpToServiceCenter(this@MineActivity, countryCode, res2String(R.string.customer_service_center))
                }
            }
        binding.feedback
            .setCellLeftIcon(R.drawable.feedback_icon)
            .setCellBusinessName(res2String(R.string.problems_and_suggestions))
            .onSingleClick {
                mineViewModel.sendUiIntent(MineIntent.OpenFeedback)
            }
        
        // 反馈列表入口的红点监听
        binding.feedback.binding?.redDot?.bindRedDotPath(
            this,
            RedDotKeys.profile.feedbackUnReadPrefix
        )
        
        // 设置版本信息
        checkVersionUpdate()

        binding.checkUpdate
            .setCellLeftIcon(R.drawable.ic_check_update)
            .setCellBusinessName(res2String(R.string.check_app_update))
            .setDividerHidden()
            .onSingleClick {
                checkVersionUpdate(
                    isAutoCheck = false,
                    isDirectDownload = downloadState is DownloadState.Failure
                )
            }
        binding.tvDebugInfo.text = buildString {
            append("Env: ")
            append(NetworkComponent.provider.env)
            append("\n版本号: ")
            append(NetworkComponent.provider.versionCode)
            append("\n版本名: ")
            append(NetworkComponent.provider.versionName)
            append("\napiUrl: ")
            append(NetworkComponent.provider.apiUrl)
            append("\ngrabUrl: ")
            append(NetworkComponent.provider.grabUrl)
            append("\ntrackEventUrl: ")
            append(NetworkComponent.provider.trackEventUrl)
        }
        // 设置退出登录点击
        binding.tvLogout.onSingleClick {
            showLogoutConfirmDialog()
        }
    }

    private fun initTitle() {
        binding.titleBar.setLineVisible(false)
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                finish()
            }
        })
    }

    private fun observeViewModel() {
        mineViewModel.uiState.map { it.faqUrl }.collectWithLifecycleAllowNull(this) {
            updateFQAUI(it)
        }
        mineViewModel.uiState.map { it.loadingState }.collectWithLifecycleAllowNull(this) {
            renderLoading(it)
        }
        // 观察UI状态
        mineViewModel.uiState.map { it.userInfo }.collectWithLifecycleAllowNull(this) {
            refreshUserUI(it)
        }
        // 观察一次性事件流
        mineViewModel.uiEvent.onEach {
            handleUiEvent(it)
        }.launchIn(lifecycleScope) // 直接绑定组件生命周期
        mineViewModel.sendUiIntent(MineIntent.FetchUserInfo)
        mineViewModel.sendUiIntent(MineIntent.FetchFAQ)
    }

    private fun refreshUserUI(userInfo: UserInfo?) {
        userInfo ?: return
        initCell()
        binding.tvNickname.setTextLimit(userInfo.nikeName, 30)
        binding.ivAvatar.loadCircle(userInfo.headPictureurl, R.drawable.ic_default_avatar)
        binding.emergencyContactCell.setSetState(TextUtils.isEmpty(userInfo.emergencyContactName))
        binding.emailCell.setSetState(TextUtils.isEmpty(userInfo.email))
        binding.tvUpdateNickname.onSingleClick() {
            showModifyNickNameDialog()
        }

        // 点击计数器
        var clickCount = 0
        var lastClickTime: Long = 0
        binding.tvDebugInfo.gone()
        binding.ivAvatar.setOnClickListener {
            val env = NetworkComponent.provider.env
            if (env.lowercase() == "official" && !NetworkComponent.provider.debug) return@setOnClickListener

            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > 2_000) {
                clickCount = 0 // 超过 2 秒，重置计数器
            }
            clickCount++
            if (clickCount > 6) {
                binding.tvDebugInfo.visible()
            }
            lastClickTime = currentTime
        }
    }

    private fun renderLoading(state: LoadingState) {
        if (state.show) {
            showTipLoading()
        } else {
            dismissTipLoading()
        }
    }

    private fun showModifyEmailDialog() {
        val dialog = ModifyEmailDialogFragment.create()
        dialog.setModifyEmailSuccessBlock {
            // 更新本地数据
            binding.emailCell.setSetState(false)
        }
        dialog.show(supportFragmentManager, "ModifyEmailDialogFragment")
        EventTracker.trackUpgradeEmail()
    }

    private fun showModifyNickNameDialog() {
        val dialog = ModifyNicknameDialog.create()
        dialog.setModifySuccessBlock {
            // 更新本地数据
            binding.tvNickname.text = it
        }
        dialog.show(supportFragmentManager, "ModifyNicknameDialogFragment")
    }

    /** 更新检查版本的展示状态 */
    fun updateCheckVersionView(downloadState: DownloadState, hasNewVersion: Boolean) {
        this.downloadState = downloadState
        val isDownloading = downloadState is DownloadState.Downloading
        val isFailure = downloadState is DownloadState.Failure
        val showNewVersion = hasNewVersion && !isDownloading
        binding.checkUpdate.setSetStateText(
            when {
                isFailure -> SpanUtils()
                    .append(resources.getString(com.quatenex.update.R.string.version_update_install_failure))
                    .setForegroundColor(res2Color(R.color.color_F25A49))
                    .create()

                showNewVersion -> "发现新版本"
                else -> ""
            }
        )
        binding.checkUpdate.opReadDot(showNewVersion && !isFailure)

        val progress = (downloadState as? DownloadState.Downloading)?.progress ?: 0
        binding.checkUpdate.opProgress(isDownloading, progress)
    }

    private fun updateFQAUI(fqaUrl: String?) {
        binding.mcvQuestionAndGuide.visibility = viewVisible(!fqaUrl.isNullOrEmpty())
    }

    /**
     * 初始化绑定
     */
    override fun inflateViewBinding(inflater: LayoutInflater): MineActivityBinding {
        return MineActivityBinding.inflate(inflater)
    }
}
