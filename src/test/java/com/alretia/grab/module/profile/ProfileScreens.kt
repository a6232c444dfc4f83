package com.alretia.grab.module.profile

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.grab.modulelogin.ui.activity.QuickLoginActivity
import com.alretia.libbase.arouter.RouteRegistry
import com.alretia.libbase.arouter.RouterThrottle
import org.junit.Assert.assertEquals
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import xml.ui.view.OnSingleClickListener

/**
 * What the profile tests share: the backend stand-in, a user signed in through the login page, and
 * opening a route the way the app does (the started intent, then the activity it names).
 */
object ProfileScreens {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        RouteRegistry.registerAll()
        RouterThrottle.reset()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until the condition holds; HTTP calls run on other threads. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * A tap as the user makes it: a disabled view takes none (performClick alone would still run its
     * listener), and the single-click guard would swallow the quick taps of a test run.
     */
    fun tap(view: android.view.View) {
        OnSingleClickListener.lastClickTime = 0
        RouterThrottle.reset()
        if (view.isEnabled) view.performClick()
        idle()
    }

    /** Follows the route's navigation: the activity the app started, built from its intent. */
    fun <T : Activity> opened(type: Class<T>, from: Activity? = null): T {
        val intent: Intent = (from?.let { shadowOf(it).nextStartedActivity } ?: shadowOf(app).nextStartedActivity)
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    fun <T : Activity> route(path: String, type: Class<T>): T {
        RouterThrottle.reset()
        ARouter.getInstance().build(path).navigation(app)
        return opened(type)
    }

    /** Signs in on the login page (agreement ticked, HMS account of the stand-in). */
    fun signIn() {
        val login = route("/login/loginPage", QuickLoginActivity::class.java)
        login.binding.cbAgree.performClick()
        tap(login.binding.tvAccountAuth)
        waitUntil("the login") { login.isFinishing }
        // The page the sign-in routes to may start a moment later; take it so that a test's next
        // started activity is its own.
        waitUntil("the page after the login") { shadowOf(app).peekNextStartedActivity() != null }
        shadowOf(app).nextStartedActivity
    }
}
