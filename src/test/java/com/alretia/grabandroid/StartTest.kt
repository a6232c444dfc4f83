/*
 * Checks the app's start under Robolectric: the splash screen's privacy sheet and its two links,
 * what Agree stores and starts, the delayed route on a later start, and the pulls the start-up
 * worker makes. Each test builds SplashActivity through startSplash, which drains the main looper
 * so work posted without delay has run before the asserts. Some state outlives one test in this
 * JVM: the agree flag in MMKV, the router throttle, the work manager and the signed-in user. That
 * state is reset in initWorkManager, or set at the start of each test that needs it. Started
 * activities are read off the application shadow, one queued intent per call.
 */
package com.alretia.grabandroid

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import backend.BackendRule
import backend.BackendStandIn
import com.alretia.libbase.arouter.RouterThrottle
import com.alretia.grab.libcommon.web.GrabPrivacyWebActivity
import com.alretia.grab.modulelogin.ui.activity.QuickLoginActivity
import com.alretia.libbase.db.AppDatabase
import com.tencent.mmkv.MMKV
import grab.user.data.repository.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The program's start: GrabApplication (booted by Robolectric from the manifest) and the splash screen. */
@RunWith(AndroidJUnit4::class)
class StartTest {
    /**
     * A class rule, so one backend serves every test of this class; the getter below reads it back
     * through the rule on each use.
     */
    companion object {
        @ClassRule
        @JvmField
        val stand = BackendRule()
        private val backend: BackendStandIn get() = stand.backend
    }

    /**
     * A getter, so each access asks ApplicationProvider for the current application instead of
     * holding one from an earlier test.
     */
    private val app: GrabApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun initWorkManager() {
        // The test work manager must be in place before Agree enqueues the start-up work, which
        // agreeStoresTheFlagAndRoutesANewUserToLogin counts.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // Clears RouterThrottle so that timing left by an earlier test's navigation does not bear
        // on this one's routes.
        RouterThrottle.reset()
        // A sign-in of another test in this JVM stays in the repository's memory.
        runBlocking { UserRepository.instance.logout() }
    }

    /**
     * setup takes the splash through create, start and resume. The idle then runs only the tasks
     * already due, so delayed posts such as the later route stay queued.
     */
    private fun startSplash(): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return splash
    }

    /**
     * Pops the next started intent, so two calls see two different starts; null when nothing was
     * started or the intent has no component.
     */
    private fun nextStartedClass(): String? = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun firstStartShowsThePrivacySheetWithItsTwoLinks() {
        // GrabApplication.getInstance must hand back the very object Robolectric created from the
        // manifest.
        assertSame(app, GrabApplication.getInstance())
        val splash = startSplash()

        // With no agree flag stored, the bottom sheet is visible.
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.bottom_sheet).visibility)
        val text = splash.findViewById<TextView>(R.id.tv_description).text as Spanned
        // Every ClickableSpan over the whole description; the assert expects exactly two, in
        // order, covering the policy and user agreement strings.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals(listOf(R.string.privacy_policy, R.string.privacy_user_agreement).map(app::getString),
            links.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })
        assertNull("a new user stays on the splash until they answer", nextStartedClass())

        // Calls the first span's onClick as a tap on the link would. This must open
        // GrabPrivacyWebActivity with the policy title in the webTitle extra.
        links[0].onClick(splash.findViewById(R.id.tv_description))
        shadowOf(Looper.getMainLooper()).idle()
        val web = shadowOf(app).nextStartedActivity
        assertEquals(GrabPrivacyWebActivity::class.java.name, web.component?.className)
        assertEquals(app.getString(R.string.privacy_policy), web.getStringExtra("webTitle"))
    }

    @Test
    fun agreeStoresTheFlagAndRoutesANewUserToLogin() {
        val splash = startSplash()
        splash.findViewById<View>(R.id.btn_agree).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // One tap must do four things: store agree_start_protocol in the default MMKV, start
        // QuickLoginActivity, finish the splash and enqueue exactly one work under the unique name
        // appInitWorker.
        assertTrue(MMKV.defaultMMKV().decodeBool("agree_start_protocol", false))
        assertEquals(QuickLoginActivity::class.java.name, nextStartedClass())
        assertTrue(splash.isFinishing)
        assertEquals(1, androidx.work.WorkManager.getInstance(app).getWorkInfosForUniqueWork("appInitWorker").get().size)
    }

    @Test
    fun aSecondStartSkipsTheSheetAndRoutesAfterTheDelay() {
        MMKV.defaultMMKV().encode("agree_start_protocol", true)
        val splash = startSplash()

        // With the flag already stored, the sheet stays gone and the route waits. Nothing starts
        // right after setup; only advancing the looper clock by 2000 ms brings QuickLoginActivity.
        assertEquals(View.GONE, splash.findViewById<View>(R.id.bottom_sheet).visibility)
        assertNull(nextStartedClass())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertEquals(QuickLoginActivity::class.java.name, nextStartedClass())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun leavingTheSplashBeforeTheDelayOpensNothing() {
        MMKV.defaultMMKV().encode("agree_start_protocol", true)
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // The splash is destroyed before its 2000 ms pass, so the pending route must be dropped
        // and advancing the clock afterwards starts nothing.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertNull("the app does not reopen by itself", nextStartedClass())
    }

    @Test
    fun theInitWorkersPullsLandInStorage() {
        MMKV.defaultMMKV().encode("agree_start_protocol", true)
        // Runs AppInitWorker.doWork directly on this thread, outside WorkManager's scheduling,
        // with the agree flag set first.
        val result = runBlocking { TestListenableWorkerBuilder<AppInitWorker>(app).build().doWork() }

        assertEquals(ListenableWorker.Result.success(), result)
        val paths = backend.paths()
        // The received paths serve as the failure message, so a failed check shows every call the
        // backend got.
        assertTrue(paths.toString(), paths.any { it.endsWith("api/common/config") })
        assertTrue(paths.toString(), paths.any { it.endsWith("api/areas/getServiceAreas") })
        // The pulls must land in Room: a latest config row and at least one service area.
        val db = AppDatabase.getDatabase(app)
        assertNotNull(runBlocking { db.commonConfigDao().getLatestConfig() })
        assertTrue(runBlocking { db.serviceAreaDao().getAll() }.isNotEmpty())
    }
}
