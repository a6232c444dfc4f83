/*
 * Opens MapLocationActivity through its router path and checks the dialog fragments it adds by
 * itself, each found by tag: the maintenance notice, the beta agreement sheet, the cold-launch
 * survey and the update dialog. Each test first shapes what the backend answers: config keys,
 * notice, latest version. Where a dialog hangs on config, the test pulls and saves it with
 * CommonConfigManager.getConfigAndSave before the screen opens. The dialogs come after background
 * work, so the tests poll with waitUntil instead of idling once. Every controller openHome builds
 * is kept in opened, so close can destroy it, forget the starts and sign the user out for later
 * tests in this JVM.
 */
package com.alretia.grabandroid.ui

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.testing.WorkManagerTestInitHelper
import backend.BackendRule
import backend.BackendStandIn
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.grabandroid.R
import com.alretia.grabandroid.ui.SignInSteps.waitUntil
import com.alretia.lib_network.common.CommonConfigManager
import com.alretia.libbase.arouter.RouterThrottle
import grab.survey.SurveyTest
import grab.user.data.repository.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import voc.binding.DialogFragmentVocBinding

/** What the home screen shows by itself when it opens: the app's notice, the update dialog and the cold-launch survey. */
@RunWith(AndroidJUnit4::class)
class HomeDialogsTest {
    /**
     * A class rule: one backend for all tests here, whose config, notice and routes each test
     * changes in place.
     */
    companion object {
        @ClassRule
        @JvmField
        val stand = BackendRule()
        private val backend: BackendStandIn get() = stand.backend
    }

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * The controllers openHome built, kept so close can take each through pause, stop and destroy.
     */
    private val opened = mutableListOf<ActivityController<MapLocationActivity>>()

    @Before
    fun setUp() {
        // Each test gets a fresh test work manager and a cleared router throttle before any screen
        // opens.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        RouterThrottle.reset()
    }

    @After
    fun close() {
        // Without this the screens opened here would stay alive for the next tests of this JVM.
        opened.forEach { it.pause().stop().destroy() }
        opened.firstOrNull()?.let { SignInSteps.forgetStartedActivities(it.get()) }
        runBlocking { UserRepository.instance.logout() }
    }

    private fun openHome(): MapLocationActivity {
        // Navigating the route first queues the intent that route builds; Robolectric then creates
        // the activity from that queued intent, not from a hand-made one.
        ARouter.getInstance().build("/app/mapLocationsPage").navigation(app)
        return Robolectric.buildActivity(MapLocationActivity::class.java, shadowOf(app).nextStartedActivity)
            .also { opened += it }.setup().get()
    }

    @Test
    fun theNoticeTheConfigFlagsShowsOnce() {
        // announcement_flag in the config plus a notice with status 1 should make the home screen
        // show it. The pull runs before openHome, so the flag is in storage when the screen opens.
        backend.config["announcement_flag"] = true
        backend.notice = mapOf("id" to 7, "title" to "系统维护公告", "text" to "今晚 23:00 起暂停叫车", "endTime" to "2026-12-19 02:00",
            "closeable" to true, "status" to 1)
        // What the start's AppInitWorker pulls first.
        runBlocking { CommonConfigManager.getConfigAndSave() }

        val home = openHome()
        val notice = { home.supportFragmentManager.findFragmentByTag("maintenance_dialog") as DialogFragment? }
        // notice is a lambda, so each poll looks the fragment up again; its view is non-null only
        // once the dialog has been created.
        waitUntil("the notice") { notice()?.view != null }
        val view = notice()!!.requireView()
        assertEquals("系统维护公告", view.findViewById<TextView>(R.id.tvNoticeTitle).text.toString())
        assertEquals("2026-12-19 02:00", view.findViewById<TextView>(R.id.tvNoticeTime).text.toString())
        assertEquals("今晚 23:00 起暂停叫车", view.findViewById<TextView>(R.id.tvContent).text.toString())
        // Tapping the know button must remove the fragment, which the next wait checks by tag.
        view.findViewById<TextView>(R.id.tvKnowBtn).performClick()
        waitUntil("the notice to close") { notice() == null }

        // The next start pulls the same notice and shows nothing.
        val again = openHome()
        // The backend serves the same notice again. Waiting for the second findNotice call makes
        // sure the new screen has asked before the check.
        waitUntil("the second pull") { backend.paths().count { it.endsWith("api/notice/findNotice") } == 2 }
        // Ten rounds of a 20 ms sleep and an idle give replies from other threads time to post to
        // the main looper; a single idle could assert before the answer came back.
        repeat(10) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        assertNull(again.supportFragmentManager.findFragmentByTag("maintenance_dialog"))
    }

    @Test
    fun anAgreedBetaAgreementIsNotAskedAgainAfterAConfigPullFailed() {
        // A new agreement: the config saved before named another one.
        backend.config["test_version_agreements"] = "https://static.example/prod/betaAgreements-2.html"
        // The config now names an agreement URL, so the sheet shows; 3 seconds of looper time pass
        // before agree is tapped.
        runBlocking { CommonConfigManager.getConfigAndSave() }
        val home = openHome()
        val sheet = { home.supportFragmentManager.findFragmentByTag("beta_agreement") as DialogFragment? }
        waitUntil("the beta agreement") { sheet()?.view != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        sheet()!!.requireView().findViewById<View>(R.id.btn_agree).performClick()
        waitUntil("the sheet to close") { sheet() == null }

        // Offline, the pull fails; back online, it answers the same agreement.
        backend.route("GET", BackendStandIn.API + "api/common/config") { BackendStandIn.Reply(500, 500, "offline") }
        try {
            runBlocking { CommonConfigManager.getConfigAndSave() }
        } finally {
            backend.route("GET", BackendStandIn.API + "api/common/config") { backend.config }
        }
        // This pull succeeds with the same agreement URL as before, so the newly opened home
        // screen must not ask again.
        runBlocking { CommonConfigManager.getConfigAndSave() }

        val again = openHome()
        repeat(10) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        assertNull(again.supportFragmentManager.findFragmentByTag("beta_agreement"))
    }

    @Test
    fun aFreshHomeScreenWithTheColdLaunchCountMetShowsTheOpenAppSurvey() {
        // GrabApplication counted this start as the first cold launch; no beta agreement, a notice.
        backend.config["gc_voc_switch"] = listOf(SurveyTest.survey(12, "open_app", coldStarts = 1))
        backend.config["test_version_agreements"] = ""
        backend.config["announcement_flag"] = true
        // Merges a new id and status over the current notice map; the later keys win, so the
        // notice differs by id from one with id 7.
        backend.notice = backend.notice + mapOf("id" to 8, "status" to 1)
        runBlocking { CommonConfigManager.getConfigAndSave() }
        SignInSteps.signIn(app)
        // signIn starts activities of its own; clearing them makes the next queued start the one
        // openHome navigates to.
        shadowOf(app).clearNextStartedActivities()

        val home = openHome()
        val notice = { home.supportFragmentManager.findFragmentByTag("maintenance_dialog") as DialogFragment? }
        val survey = { home.supportFragmentManager.findFragmentByTag("survey_dialog") as DialogFragment? }
        waitUntil("the notice") { notice()?.view != null }
        // The survey is held back while the notice is up and appears only after the know button is
        // tapped.
        assertNull("the survey waits for the notice", survey())
        notice()!!.requireView().findViewById<TextView>(R.id.tvKnowBtn).performClick()
        waitUntil("the survey") { survey()?.view != null }
        // The survey's title is read through its view binding and compared with the text in the
        // survey config.
        assertEquals("本次行程体验如何", DialogFragmentVocBinding.bind(survey()!!.requireView()).tvTitle.text.toString())
    }

    @Test
    fun aNewerVersionOnTheStandInIsOfferedAndDotsTheMineEntry() {
        // The backend reports version code 1106400 and name 1.1.6.400. The dialog's title must
        // show that name, and the unread dot on the home screen must be shown.
        backend.latestVersionCode = 1106400L
        backend.latestVersionName = "1.1.6.400"
        val home = openHome()
        val update = { home.supportFragmentManager.findFragmentByTag("version_update") as DialogFragment? }
        waitUntil("the update dialog") { update()?.view != null }
        assertEquals(backend.latestVersionName, update()!!.requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
        assertTrue(home.binding.viewUnread.isShown)
    }
}
