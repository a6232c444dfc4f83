/*
 * Gates app start on the privacy agreement flag "agree_start_protocol" kept in default MMKV. If
 * the flag is unset, a bottom sheet with clickable policy links is shown. The agree button stores
 * the flag, runs start-up work, reports the launch source and routes on at once, while cancel ends
 * the process. If the flag is already set, the sheet is hidden and routing waits 2000 ms, while
 * onAfterViews reports the source and starts push right away. enterMain picks the login, area
 * picker or map page, or just closes when DeepLink reports an app that is already running.
 */
package com.alretia.grabandroid

import android.view.LayoutInflater
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.mmkv.MMKV
import com.alretia.grab.libcommon.utils.AsyncProcessUtils
import com.alretia.grab.libcommon.utils.ClickableTextConfig
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.grab.libcommon.utils.TextStyleUtils
import com.alretia.grab.libcommon.web.H5PreloadManager
import com.alretia.hw.oaid.OaidComponent
import com.alretia.lib_network.eventtracker.EventTracker
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.base.BaseActivity
import com.alretia.libbase.ext.dp2px_f
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.util.LogUtil
import app.storage.MmkvStore
import component.deeplink.DeepLink
import databinding.SplashBinding
import grab.user.UserManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import push.HwPushManager
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick
import kotlin.system.exitProcess

@Route(path = "/app/splash")
class SplashActivity : BaseActivity<SplashBinding>() {

    companion object {
        const val TAG = "SplashActivity"
        /**
         * Milliseconds; used only when routing from the already-agreed path in initView.
         */
        private const val SPLASH_DELAY = 2000L
    }

    override val avoidBottomNavigationBar = false

    private var enterMainJob: Job? = null

    /**
     * Each call starts a new coroutine on the main dispatcher, so the routing and finish run on
     * the UI thread after the current work returns.
     */
    private fun enterMain(needDelay: Boolean) {
        enterMainJob = CoroutineScope(Dispatchers.Main).launch {
            if (needDelay) {
                delay(SPLASH_DELAY)
            }

            // When all three DeepLink flags are true, the splash closes without routing, leaving
            // the existing stack to handle the link.
            if (deepLink.hasDeepLink && deepLink.isAppRunning && deepLink.hasSameStack) {
                finish()
                return@launch
            }

            // Logged out goes to login. Logged in with "countryCityPicker" unset or false goes to
            // the area picker, and otherwise to the map page.
            if (UserManager.hasLogin()) {
                if (!MmkvStore.getBoolean("countryCityPicker", false)) {
                    RouterManager.router("/map/areaGuidePicker")
                } else {
                    RouterManager.router("/app/mapLocationsPage")
                }
            } else {
                RouterManager.router("/login/loginPage")
            }
            // Called after every route so the splash leaves the back stack.
            finish()
        }
    }

    /**
     * A null referrer or any exception while reading it gives an empty host, which is then matched
     * against the LaunchSource package names.
     */
    private fun getLaunchSourceFromReferrer(): LaunchSource {
        val referrer = try {
            this.referrer?.host ?: ""
        } catch (e: Exception) {
            ""
        }
        LogUtil.d(TAG, "应用打开来源:$referrer")
        return LaunchSource.realValuesOf(referrer)
    }

    private fun initPrivacy() {
        val description = resources.getString(R.string.privacy_description)
        val privacyPolicy = resources.getString(R.string.privacy_policy)
        val userAgreement = resources.getString(R.string.privacy_user_agreement)
        // Each config pairs a link label with an accent colour, an underline and a click that
        // opens the privacy web route, with that label as its title.
        binding.tvDescription.text = TextStyleUtils.createMultiClickableText(
            this,
            binding.tvDescription,
            description,
            listOf(
                ClickableTextConfig(
                    targetText = privacyPolicy,
                    textColorRes = R.color.colorAccent,
                    underline = true,
                    onClick = {
                        RouterManager.navigate(
                            this, "/grab/privacy/web", mapOf(
                                "webUrl" to "https://static.example/prod/privateAgreementsDure250713.html",
                                "webTitle" to privacyPolicy
                            )
                        )
                    }
                ),
                ClickableTextConfig(
                    targetText = userAgreement,
                    textColorRes = R.color.colorAccent,
                    underline = true,
                    onClick = {
                        RouterManager.navigate(
                            this, "/grab/privacy/web", mapOf(
                                "webUrl" to "https://static.example/prod/userAgreementsDure250713.html",
                                "webTitle" to userAgreement
                            )
                        )
                    }
                )
            )
        )
    }

    private fun initView() {
        if (!MMKV.defaultMMKV().decodeBool("agree_start_protocol", false)) {
            // Corners indexed 0 and 1 get a 24 dp radius.
            val bgDrawable = ShapeBuilder()
                .setCornerRadius(0, 24f.dp2px_f())
                .setCornerRadius(1, 24f.dp2px_f())
                .setColor(R.color.gray_85.res2Color()).build()
            binding.bottomSheet.background = bgDrawable
            binding.bottomSheet.visibility = View.VISIBLE
            initPrivacy()
        } else {
            binding.bottomSheet.visibility = View.GONE
            enterMain(true)
        }
    }

    /**
     * Deep-link launches report type "4" with the link's source and noticeId. Other launches
     * report the referrer's launchType (0 to 3), and UNKNOWN skips reporting entirely.
     */
    private fun reportAppLaunchSourceIfAgreed() {
        if (deepLink.hasDeepLink) {
            LogUtil.d(TAG, "应用打开来源:${deepLink.source}")
            EventTracker.trackLaunchGrabApp("4", deepLink.source, deepLink.noticeId)
        } else {
            val source = getLaunchSourceFromReferrer()
            if (source == LaunchSource.UNKNOWN) return
            EventTracker.trackLaunchGrabApp(source.launchType.toString())
        }
    }

    private fun setupOnClickListeners() {
        binding.btnAgree.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {

                // The flag is stored first so later launches take the already-agreed path in
                // initView and onAfterViews.
                MMKV.defaultMMKV().encode("agree_start_protocol", true)
                OaidComponent.fetchOaid(application)
                GrabApplication.getInstance().startAppInitWorker()

                // 只有同意后才上报打开来源
                reportAppLaunchSourceIfAgreed()

                enterMain(false)

                // enterMain has only queued its coroutine at this point, so push init runs before
                // the routing body.
                HwPushManager.init()
            }
        })

        binding.btnCancel.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                // finish is called before exitProcess(0); a RuntimeException is logged and the
                // activity stays finished.
                try {
                    finish()
                    exitProcess(0)
                } catch (e: RuntimeException) {
                    LogUtil.e(TAG, "exitProcess error:${e.message}")
                }
            }
        })
    }

    /**
     * Shared DeepLink state read by both the routing and the reporting code.
     */
    val deepLink = DeepLink

    override fun onAfterViews() {
        // This block is posted to the main dispatcher, so the agreed-path reporting below runs
        // before the views are set up.
        CoroutineScope(Dispatchers.Main).launch {
            initView()

            setupOnClickListeners()

            EventTracker.trackOpenGrabApp()
        }

        // 如果已经同意了隐私协议，则进行初始化操作
        if (MMKV.defaultMMKV().decodeBool("agree_start_protocol", false)) {
            // 第一次打开不上报
            reportAppLaunchSourceIfAgreed()

            HwPushManager.init()
        }
    }

    override fun onBeforeViews() {
        // WebView preloading waits until the main thread is idle so it does not delay the first
        // frame.
        AsyncProcessUtils.runOnMainThreadIdleHandler {
            H5PreloadManager.preloadWebViewChromium(application)
        }
    }

    override fun inflateViewBinding(inflater: LayoutInflater): SplashBinding {
        return SplashBinding.inflate(inflater)
    }

    override fun onDestroy() {
        enterMainJob?.cancel()
        super.onDestroy()
    }

}
