package com.alretia.grabandroid.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.grab.modulelogin.ui.activity.QuickLoginActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import xml.ui.view.OnSingleClickListener
import java.time.Duration

/** Steps of a user on the screens after the login page, for the tests of those screens. */
object SignInSteps {
    /** Runs the main looper (and its delayed tasks, 100 ms at a time) until the condition holds. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * Forgets the activities the test started: Robolectric keeps the queue of activities started
     * for a result (every start lands there) for the next tests of this JVM.
     */
    fun forgetStartedActivities(activity: Activity) {
        val shadow = shadowOf(activity)
        while (shadow.nextStartedActivityForResult != null) Unit
        shadow.clearNextStartedActivities()
    }

    /**
     * The host's part for the start-up work the app enqueued (GrabApplication.startAppInitWorker):
     * the device is online, so the work's network constraint is met and it runs.
     */
    fun reportNetwork(context: Context) {
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        WorkManager.getInstance(context).getWorkInfosForUniqueWork("appInitWorker").get().forEach { driver.setAllConstraintsMet(it.id) }
    }

    /** Signs in on the login page as a new user would: tick the agreement, tap the auth button. */
    fun signIn(app: Application) {
        // Starts left by earlier tests of this JVM (a sign-out opens the login page) are dropped.
        shadowOf(app).clearNextStartedActivities()
        reportNetwork(app)
        ARouter.getInstance().build("/login/loginPage").navigation(app)
        val page = Robolectric.buildActivity(QuickLoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        page.binding.cbAgree.performClick()
        OnSingleClickListener.lastClickTime = 0
        page.binding.tvAccountAuth.performClick()
        waitUntil("the sign-in") { page.isFinishing }
        // The page the sign-in routes to may start a moment after the login page finishes.
        waitUntil("the page after the sign-in") { shadowOf(app).peekNextStartedActivity() != null }
    }
}
