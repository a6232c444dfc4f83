/*
 * Parses an incoming deeplink URI and sends it either straight to an activity that is already
 * running or through the splash page first. DeepLinkActivity forwards its intents here, and the
 * configured DeeplinkDispatchStrategy then reads payload, channel and noticeId from this object.
 * On the splash path, SplashLifecycleCallback holds back dispatch until the splash activity is
 * destroyed.
 */
package component.deeplink

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alretia.libbase.util.ActivityTracker
import com.alretia.libbase.util.LogUtil
import component.deeplink.ui.DeepLinkActivity

object DeepLink {
    const val TAG = "DeepLink"

    /**
     * Starts true, and parserDeepLink sets it on each link: false when the matched activity is
     * missing or belongs to another task, true otherwise.
     */
    var hasSameStack = true
        private set
    private var uri: Uri? = null
    var isAppRunning: Boolean = false //app前后台启动
        private set

    private val importService: DeepLinkModule.ImportService get() = DeepLinkModule.provider.importService

    val hasDeepLink get() = uri != null
    /**
     * getQueryParameter decodes '+' as a space, so spaces are turned back into '+': payload=ab+cd
     * yields ab+cd rather than ab cd.
     */
    val payload get() = uri?.getQueryParameter("payload")?.replace(" ", "+").also { LogUtil.d(TAG, "payload $it") }
    /**
     * A channel of "push" gives DeepLink:push, and a null or empty channel gives just DeepLink.
     */
    val source get() = TAG + channel.let { if (it.isNullOrEmpty()) "" else ":$it" }
    val channel get() = uri?.getQueryParameter("channel")
    val noticeId get() = uri?.getQueryParameter("noticeId")

    val regexPayload = "[?&]payload=([^&#]+)".toRegex()

    internal fun onCreate(activity: AppCompatActivity, intent: Intent?) {
        parserDeepLink(activity, intent)
    }

    internal fun onNewIntent(activity: AppCompatActivity, intent: Intent?) {
        parserDeepLink(activity, intent)
    }

    private fun parserDeepLink(activity: AppCompatActivity, intent: Intent?) {
        uri = intent?.data

        // This is the last tracked activity that is not the trampoline.
        val findActivity = ActivityTracker.allActivity.reversed().find {
            it !is DeepLinkActivity
        }
        // More than one tracked activity is taken to mean the app was already open before this
        // link arrived.
        isAppRunning = ActivityTracker.allActivity.size > 1
        hasSameStack = !(findActivity != activity && (findActivity == null || activity.taskId != findActivity.taskId))
        LogUtil.d(TAG, "parserDeepLink hasSameStack:$hasSameStack isAppRunning:$isAppRunning uri: $uri", false, true)
        // In the same task, the trampoline closes and the link goes straight to the found
        // activity, or to no activity if none was found.
        if (hasSameStack && isAppRunning) {
            activity.finish()
            findActivity?.also {
                LogUtil.d(TAG, "onDispatchDeeplink")
                importService.deeplinkDispatchStrategy.onDispatchDeeplink(it, this)
            }
        } else {
            // The callback is registered before the splash page starts, so that the splash page's
            // destruction is observed.
            val splashLifecycleCallback = SplashLifecycleCallback()
            activity.application.registerActivityLifecycleCallbacks(splashLifecycleCallback)
            navToSplash(activity)
            activity.finish()
        }
    }

    /**
     * After this call, hasDeepLink is false and the query getters return null.
     */
    fun clear() {
        uri = null
    }

    private fun navToSplash(activity: AppCompatActivity) {
        activity.startActivity(
            Intent(activity, importService.splashPageClass)
        )
    }

    class SplashLifecycleCallback : Application.ActivityLifecycleCallbacks {
        /**
         * This reference lets the callback unregister itself after it dispatches.
         */
        private val callback: SplashLifecycleCallback = this
        private var latestActivity: Activity? = null

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            latestActivity = activity
        }

        override fun onActivityDestroyed(activity: Activity) {
            // Dispatch passes the destroyed splash activity and then removes this callback, so
            // each registration fires once.
            if (activity::class.java == importService.splashPageClass) {
                LogUtil.d(TAG, "onDispatchDeeplink 闪屏页关闭后")
                importService.deeplinkDispatchStrategy.onDispatchDeeplink(activity, DeepLink)
                activity.application.unregisterActivityLifecycleCallbacks(callback)
            }
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }
    }
}
