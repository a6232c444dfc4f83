/*
 * Runs the one-tap login screen. It sets up the protocol text, the agreement checkbox, the auth
 * button, the background video and the logo, and it resizes the two panes when a folding screen
 * changes posture. User actions go to LoginViewModel as intents. The view model answers through
 * uiEvent, which handleUiEvent dispatches one event at a time, and through uiState, which drives
 * the checkbox, the button's selected state and the loading indicator. A foreground authorization
 * activity starts through authLauncher, and its result goes back to the view model. On success the
 * screen records analytics, routes on by a stored flag and finishes.
 */
package com.alretia.grab.modulelogin.ui.activity

import android.graphics.drawable.GradientDrawable
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.layout.FoldingFeature
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.mmkv.MMKV
import com.alretia.grab.libcommon.utils.FoldingScreenObserver
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.grab.modulelogin.R
import com.alretia.lib_network.NetworkComponent
import com.alretia.lib_network.eventtracker.EventLogger
import com.alretia.lib_network.eventtracker.EventPropertiesBuilder
import com.alretia.lib_network.eventtracker.EventTracker
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.data.ClickableTextPart
import com.alretia.libbase.ext.dp2px_f
import com.alretia.libbase.ext.loadCircleBorder
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.ext.setMultiColor
import com.alretia.libbase.util.ToastHelper
import app.exception.extractKeyStackInfo
import app.storage.MmkvStore
import app.util.FirstLoginTracker
import quicklogin.ActivityQuickLoginBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick

/**
 * 快速登录页
 */
@Route(path = "/login/loginPage")
class QuickLoginActivity : BaseActivity<ActivityQuickLoginBinding>() {
    /**
     * The view model is scoped to this activity through viewModels(), so the agreement and loading
     * state survive configuration changes.
     */
    internal val loginViewModel: LoginViewModel by viewModels()

    /**
     * This is registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity reaches STARTED. Every result, including a cancelled one, is
     * passed on without filtering.
     */
    private val authLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onAuthResult(result)
        }

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityQuickLoginBinding {
        return ActivityQuickLoginBinding.inflate(inflater)
    }

    /**
     * Collectors are attached before the views are configured. The checkbox listener added in
     * setupViews feeds back into uiState, which sets isChecked again. Setting the same value does
     * not fire the listener again, so this does not loop.
     */
    override fun onAfterViews() {
        observeViewModel()
        setupViews()
        adapterFoldScreen()
    }

    /**
     * 适配折叠屏
     */
    private fun adapterFoldScreen() {
        // Only FLAT and HALF_OPENED change the layout. Any other state leaves the widths set by
        // the previous callback.
        FoldingScreenObserver(this, this) { foldingState, screenOrientation ->
            //屏幕宽度
            val screenWidth = resources.displayMetrics.widthPixels
            if (foldingState == FoldingFeature.State.FLAT) {
                //两边平分
                val splitWidth = screenWidth / 2
                binding.clLeft.updateLayoutParams {
                    width = splitWidth
                }
                binding.clRight.updateLayoutParams {
                    width = splitWidth
                }
                binding.videoPlayer.setVideoFixWidth(splitWidth)
            } else if (foldingState == FoldingFeature.State.HALF_OPENED) {
                //左边0、右边充满剩余
                binding.clLeft.updateLayoutParams {
                    // The left pane collapses and the right pane fills the screen, so the video
                    // gets the whole width, 2200 px in the example above.
                    width = 0
                }
                binding.clRight.updateLayoutParams {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                binding.videoPlayer.setVideoFixWidth(screenWidth)
            }
        }
    }

    /**
     * 授权结果
     */
    private fun onAuthResult(result: ActivityResult) {
        // The raw result, cancellations included, is parsed by the view model. It reports the
        // outcome back as a LoginSuccess, LoginFailed or AuthFailed event.
        loginViewModel.sendUiIntent(LoginViewModel.LoginIntent.ParseAuthResult(result))
    }

    /**
     * 处理登录失败事件
     */
    private fun handleLoginFailed(throwable: Throwable) {
        // The failure path calls trackLoginSuccess with 1, while handleLoginSuccess passes 0. The
        // failure detail sent next comes from extractKeyStackInfo.
        EventTracker.trackLoginSuccess(1)
        EventTracker.trackLoginFailed(extractKeyStackInfo(throwable))
    }

    /**
     * 处理登录成功事件
     */
    private fun handleLoginSuccess() {
        ToastHelper.showShort("登录成功")
        // The first-login record and the first-login event happen before the general success
        // metric is reported.
        FirstLoginTracker.recordFirstLoginIfNeeded()
        //首次登录打点
        reportFirstLoginIfNeeded()
        //登录成功打点
        EventTracker.trackLoginSuccess(0)
        // If the "countryCityPicker" flag is missing or false, the area guide picker opens through
        // router without this activity. Otherwise the map page opens through navigate.
        if (!MmkvStore.getBoolean("countryCityPicker", false)) {
            // 如果key不存在，则执行首次进入逻辑
            RouterManager.router("/map/areaGuidePicker")
        } else {
            RouterManager.navigate(this, "/app/mapLocationsPage")
        }
        // Both branches finish the activity, so back navigation never returns to the login screen.
        finish()
    }

    /**
     * 处理UI事件
     */
    private fun handleUiEvent(event: LoginViewModel.LoginEvent) {
        // Each event type maps to exactly one action. Only ForegroundLogin starts an activity
        // for a result. The two protocol events both open the web page, with different arguments.
        when (event) {
            is LoginViewModel.LoginEvent.LoginSuccess -> {
                //处理登录成功事件
                handleLoginSuccess()
            }

            is LoginViewModel.LoginEvent.LoginFailed -> {
                handleLoginFailed(event.throwable)
            }

            is LoginViewModel.LoginEvent.Auth -> {
                trackAuth()
            }

            is LoginViewModel.LoginEvent.OpenAuthProtocol -> {
                // The auth protocol page uses the default empty script and title.
                openWeb(event.url)
            }

            is LoginViewModel.LoginEvent.AuthFailed -> {
                trackAuthFailed(event.throwable)
            }

            is LoginViewModel.LoginEvent.OpenPrivacyAgreement -> {
                // Only the privacy agreement page gets an injected script and a fixed title.
                openWeb(event.url, event.privacyJs, "隐私政策")
            }

            is LoginViewModel.LoginEvent.ForegroundLogin -> {
                //拉起前台授权activity
                authLauncher.launch(event.intent)
            }

            is LoginViewModel.LoginEvent.Toast -> {
                ToastHelper.showShort(event.toast)
            }
        }
    }

    /**
     * 开启web页
     */
    private fun openWeb(url: String, jsScript: String = "", webTitle: String = "") {
        // All three keys are always put, even when their values are empty strings.
        RouterManager.navigate(this, "/grab/web", ArrayMap<String, String>().apply {
            put("webUrl", url)
            put("webTitle", webTitle)
            put("jsScript", jsScript)
        })
    }

    /**
     * 回调信息事件
     */
    private fun onAgreeChanged(buttonView: CompoundButton, isChecked: Boolean) {
        //回调信息事件
        loginViewModel.sendUiIntent(LoginViewModel.LoginIntent.AuthProtocolStateChange(isChecked))
    }

    /**
     * 订阅uiState的变更
     */
    private fun observeViewModel() {
        //订阅事件
        loginViewModel.uiEvent.onEach {
            // Events are collected in lifecycleScope without repeatOnLifecycle. They are therefore
            // handled while the activity is stopped, for example when the auth result arrives,
            // until the activity is destroyed.
            handleUiEvent(it)
        }.launchIn(lifecycleScope)
        //收集uiState
        lifecycleScope.launch {
            // State collection runs only while the activity is STARTED. It restarts on every
            // return, so the latest state is applied again after the activity comes back to the
            // foreground.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                loginViewModel.uiState.collect {
                    //协议勾选状态
                    binding.cbAgree.isChecked = it.authProtocolAgree
                    //立即授权按钮的状态
                    binding.tvAccountAuth.isSelected = it.authProtocolAgree

                    // The loading dialog follows loadingState.show on every emission, so repeated
                    // emissions may call showLoading or hideLoading more than once.
                    if (it.loadingState.show) {
                        showLoading()
                    } else {
                        hideLoading()
                    }
                }
            }
        }
    }

    /**
     * 首次登录打点
     */
    private fun reportFirstLoginIfNeeded() {
        // The key defaults to true, so the X1007 event is logged only while the key is absent or
        // true. Writing false right afterwards makes it fire once for this MMKV storage.
        if (MMKV.defaultMMKV().decodeBool("first_login", true)) {
            EventLogger.logEvent("grabnew", "QuickLoginActivity", EventPropertiesBuilder.build("X1007") {
                // The channel reported as the source comes from the network component's provider.
                source = NetworkComponent.provider.channel
            })
            MMKV.defaultMMKV().encode("first_login", false)
        }
    }

    /**
     * 设置UI
     */
    private fun setupViews() {
        //设置协议文本模块
        binding.tvPrivacy.setMultiColor(
            listOf(
                ClickableTextPart(getString(com.alretia.grab.modulelogin.R.string.privacy_read), getColor(R.color.text_color_3D3D3D)),
                ClickableTextPart(
                    getString(com.alretia.grab.modulelogin.R.string.login_privacy), getColor(R.color.text_color_00B14F),
                    onClick = {
                        loginViewModel.sendUiIntent(
                            LoginViewModel.LoginIntent.OpenAuthProtocol
                        )
                    })
            )
        )

        // Of the three tip parts, only the middle one is clickable. It sends
        // the OpenPrivacyAgreement intent, which comes back as the OpenPrivacyAgreement event.
        binding.tvTips.setMultiColor(
            listOf(
                ClickableTextPart(getString(com.alretia.grab.modulelogin.R.string.login_privacy_step1), getColor(R.color.TW_001)),
                ClickableTextPart(
                    getString(com.alretia.grab.modulelogin.R.string.login_privacy_step2), getColor(R.color.text_color_00B14F), onClick = {
                        loginViewModel.sendUiIntent(
                            LoginViewModel.LoginIntent.OpenPrivacyAgreement
                        )
                    }),
                ClickableTextPart(getString(com.alretia.grab.modulelogin.R.string.login_privacy_step3), getColor(R.color.TW_001)),
            )
        )

        //点击一键登录
        binding.tvAccountAuth.onSingleClick(object : OnSingleClickListener {
            // The intent carries this activity instance. The view model decides from the agreement
            // state whether to emit a ForegroundLogin or a Toast event.
            override fun onSingleClick(view: View?) {
                //发送登录意图
                loginViewModel.sendUiIntent(
                    LoginViewModel.LoginIntent.HwAuth(this@QuickLoginActivity)
                )
            }
        })
        //点击选择协议
        binding.cbAgree.setOnCheckedChangeListener { buttonView, isChecked ->
            //回调勾选事件
            onAgreeChanged(buttonView, isChecked)
        }

        //初始化播放器
        binding.videoPlayer.setVideoRes(R.raw.login)

        //背景设置白色渐变
        binding.clBottomContainer.background = ShapeBuilder()
            .setCornerRadius(0, dp2px_f(32F))
            .setCornerRadius(1, dp2px_f(32F))
            .setGradientColors(
                intArrayOf(
                    res2Color(xml.ui.R.color.white),
                )
            )
            .setOrientation(GradientDrawable.Orientation.TOP_BOTTOM)
            .build()

        //设置logo
        binding.ivLogo.loadCircleBorder(
            com.pridatro.lib.common.R.mipmap.ic_grab_logo,
            dp2px_f(1F),
            (res2Color(com.pridatro.lib.common.R.color.KJMB_001_10))
        )
    }

    /**
     * 上报start授权事件
     */
    private fun trackAuth() {
        // This is triggered by the Auth event and records two metrics: the one-click tap and the count
        // of authorizing users.
        EventTracker.trackOneClickLogin()

        // 一键授权用户数上报
        EventTracker.trackAuthLoginUsers()
    }


    /**
     * 上报授权失败
     */
    private fun trackAuthFailed(throwable: Throwable) {
        // The first two calls match handleLoginFailed. The auth-specific failure metric is added
        // last.
        EventTracker.trackLoginSuccess(1)
        EventTracker.trackLoginFailed(extractKeyStackInfo(throwable))
        // The stack info is extracted again for each call, rather than reusing the value computed
        // on the previous line.
        EventTracker.trackAuthLoginFailed(extractKeyStackInfo(throwable))
    }

}
