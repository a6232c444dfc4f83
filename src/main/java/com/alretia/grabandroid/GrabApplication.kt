/*
 * Boots the app process: onCreate wires logging, storage, user session, payment, push, network,
 * deep link, web bridge, maps and other components in a fixed order, then stores the instance for
 * getInstance. A long-running collector on the process lifecycle scope sends the user to the login
 * page on logout and syncs favorite places on login. Network-bound start-up work goes to
 * AppInitWorker through WorkManager, but only once the stored privacy consent flag is set.
 * Foreground and background changes are handled by AppLifecycleObserver.
 */
package com.alretia.grabandroid

import android.app.Application
import android.view.Gravity

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import app.bridge.AndroidComponentProvider
import app.bridge.BizComponentProvider
import app.bridge.OaidProvider
import app.bridge.VersionUpdateProvider
import app.bridge.VocComponentProvider

import appcontext.AppContextHolder
import extra.ExtraInitializer
import app.logging.LoggerPaths
import refresh.AppRefreshFooter
import refresh.AppRefreshHeader
import app.storage.MmkvStore
import app.web.js.GrabWebJsInterface
import pay.init.PayInitializer

import com.alibaba.android.arouter.launcher.ARouter
import com.huawei.agconnect.AGConnectInstance
import com.huawei.hms.maps.MapsInitializer
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV
import com.quatenex.update.VersionUpdateComponent
import com.alretia.grab.libcommon.utils.ColdLaunchCounter
import com.alretia.grab.libcommon.web.js.interaction.JSInteraction
import com.alretia.grab.module.profile.reddot.FeedbackRedDotAggregator
import com.alretia.grab.module.profile.reddot.FeedbackRedDotDataSource
import com.alretia.grab.module.trip.TripModuleRegistry
import com.alretia.grabandroid.component.deeplink.AppDeeplinkDispatchStrategy
import com.alretia.grabandroid.js.reqeust.handler.RequestHandlerFactory
import com.alretia.grabandroid.ui.MapLocationActivity
import com.alretia.hw.oaid.OaidComponent
import com.alretia.lib_network.NetworkComponent
import com.alretia.lib_network.eventtracker.EventLogger
import com.alretia.libbase.arouter.RouteRegistry
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.reddot.RedDotManager
import com.alretia.libbase.reddot.core.RedDotKeys
import com.alretia.libbase.util.ActivityTracker
import com.alretia.libbase.util.LogUtil
import com.alretia.libbase.util.ToastHelper
import com.alretia.modulemap.data.FavoritesPoiRepository
import com.alretia.modulemap.manager.SearchHistoryManager

import grab.push.PushManager
import grab.survey.VocComponent
import grab.user.UserManager

import component.deeplink.DeepLinkModule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import os.android.OsAndroidComponent

class GrabApplication : Application() {

    companion object {
        /**
         * This is assigned only partway through onCreate, after most components are initialized,
         * so getInstance throws UninitializedPropertyAccessException if any of those earlier steps
         * reaches it.
         */
        private lateinit var instance: GrabApplication

        fun getInstance(): GrabApplication {
            return instance
        }
    }

    private fun initRedDot() {
        // 注册“我的”页面红点聚合器
        CoroutineScope(Dispatchers.Default).launch {
            // Both calls run in one coroutine on the Default dispatcher, so the data source under
            // the profile root key is always registered before the aggregator. Neither call blocks
            // onCreate.
            RedDotManager.registerDataSource(
                RedDotKeys.profile.root,
                FeedbackRedDotDataSource()
            )
            RedDotManager.registerAggregator(
                FeedbackRedDotAggregator()
            )
        }
    }

    private fun initRouter() {
        ARouter.init(this)
        RouteRegistry.registerAll()
    }

    private fun initToast() {
        // The colour literal is a Long in Kotlin because it exceeds Int.MAX_VALUE, so toInt()
        // turns it into the ARGB int for opaque white.
        ToastHelper.config(
            gravity = Gravity.BOTTOM,
            backgroundResource = R.drawable.toast_rounded_bg,
            textColor = 0xFFFFFFFF.toInt()
        )
    }

    private fun initUserManager() {
        // The constructed object is not kept here. The collector below reads only the companion
        // event flow and lives as long as the process lifecycle scope.
        UserManager(this)
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            UserManager.event.collect { event ->
                if (event is UserManager.UserEvent.LoginOut) {
                    // With no tracked activity there is nothing to navigate from, so the logout is
                    // only logged. Otherwise the login page is requested first, and only then is
                    // every tracked activity finished.
                    val currentActivity = ActivityTracker.getCurrentActivity()
                    if (currentActivity == null) {
                        LogUtil.d("GrabApplication", "当前没有currentActivity终止操作", false, true)
                        return@collect
                    }
                    LogUtil.d("GrabApplication", "用户信息失效，重新登录", false, true)
                    RouterManager.navigate(
                        currentActivity,
                        "/login/loginPage",
                    )
                    ActivityTracker.finishAllActivities()
                } else if (event is UserManager.UserEvent.LoginSuccess) {
                    // 登录成功后同步收藏点数据 (点集)
                    syncFavoritesToServer()
                }
            }
        }
    }

    /**
     * 同步本地偏好地点到服务端
     */
    fun syncFavoritesToServer() {
        // Using the process scope keeps the sync alive when a screen closes. It runs once at
        // start-up and again after every LoginSuccess event.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            FavoritesPoiRepository.instance.syncToServer()
        }
    }


    override fun onCreate() {
        super.onCreate()
        OsAndroidComponent.initialize(this, AndroidComponentProvider())
        LoggerPaths.init(this)
        LogUtil.d("GrabApplication", "--------------------------------", false, true)
        LogUtil.d("GrabApplication", "-------------App启动-------------", false, true)
        LogUtil.d("GrabApplication", "--------------------------------", false, true)
        // MMKV must be initialized before any instance is obtained, so this precedes the
        // defaultMMKV read in startAppInitWorker and MmkvStore below.
        MMKV.initialize(this)
        // 初始化 UserManager
        initUserManager()
        syncFavoritesToServer()
        
        OaidComponent.initialize(this, OaidProvider())
        PayInitializer.initialize()

        PushManager.initialize()
        
        // 注册行程模块跳转配置
        TripModuleRegistry.initialize(
            TripModuleRegistry.ProviderConfig(
                MapLocationActivity::class.java
            )
        )
        
        // 注册基础组件业务实现
        NetworkComponent.initialize(BizComponentProvider())
        
        // 注册版本更新组件业务实现
        VersionUpdateComponent.initialize(VersionUpdateProvider())

        // 注册 DeepLink 模块参数
        val importService = DeepLinkModule.ImportService(
            SplashActivity::class.java,
            AppDeeplinkDispatchStrategy()
        )
        val deepLinkProvider = DeepLinkModule.Provider(importService)
        DeepLinkModule.initialize(deepLinkProvider)

        // These defaults apply to every SmartRefreshLayout built after this point. Only the
        // context argument is used.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout -> AppRefreshHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout -> AppRefreshFooter(context) }

        JSInteraction.registerJSRequestHandler(RequestHandlerFactory())
        // The factory lambda builds a new GrabWebJsInterface each time it is invoked.
        JSInteraction.registerJSInteractionFactory { GrabWebJsInterface() }
        
        // 注册 VOC 组件业务实现
        VocComponent.initialize(VocComponentProvider())
        
        initRouter()
        instance = this
        AppContextHolder.init(this)
        ActivityTracker.init(this)
        SearchHistoryManager.init(this)
        setupEventLogger()
        // Placed after setupEventLogger so that EventLogger is initialized before
        // startAppInitWorker may call updatePrivacyAccepted.
        startAppInitWorker()
        MapsInitializer.initialize(this)
        AGConnectInstance.initialize(this)
        MmkvStore.getInstance()
        initToast()

        ExtraInitializer.init(this)

        // The observer receives onStart and onStop as the whole app moves between foreground and
        // background, not for each activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())
        initRedDot()

        // This runs once per process start, since Android calls Application.onCreate once for each
        // process.
        ColdLaunchCounter.increment()
    }

    /**
     * 设置事件埋点日志记录器的初始化配置
     */
    fun setupEventLogger() {
        EventLogger.init(
            this,
            false,
            true
        )
    }

    /**
     * 启动应用初始化工作
     *
     * - 检测隐私协议同意状态，若用户已同意则将应用初始化操作加入工作队列。
     *   需要安排的工作
     *   1、配置拉取更新
     *   2、服务区域拉取缓存
     *   3、token检测刷新
     */
    fun startAppInitWorker() {
        val mmkv = MMKV.defaultMMKV()
        // A missing key reads as false, so an install that has not accepted the protocol schedules
        // nothing and leaves EventLogger's privacy flag untouched.
        val isReadGlobePrivacy = mmkv.decodeBool("agree_start_protocol", false)
        if (isReadGlobePrivacy) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val request = OneTimeWorkRequestBuilder<AppInitWorker>()
                .setConstraints(constraints)
                .build()
            // KEEP ignores this request while work named appInitWorker is still enqueued or
            // running, so repeated launches do not stack. The CONNECTED constraint holds the
            // worker until a network is available.
            WorkManager.getInstance(this@GrabApplication)
                .enqueueUniqueWork(
                    "appInitWorker",
                    ExistingWorkPolicy.KEEP,
                    request
                )

            EventLogger.updatePrivacyAccepted(true)
        }
    }

}
