package grab.survey

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import app.scene.SceneType
import backend.BackendRule
import backend.BackendStandIn
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.grab.modulelogin.ui.activity.QuickLoginActivity
import com.alretia.grabandroid.AppInitWorker
import com.alretia.libbase.arouter.RouteRegistry
import com.alretia.libbase.arouter.RouterThrottle
import com.tencent.mmkv.MMKV
import grab.survey.ui.SurveyDialogFragment
import grab.survey.ui.vm.SurveyViewModel
import grab.user.UserManager
import grab.user.data.repository.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import survey.SurveyRenderImpl
import testing.waitUntil
import xml.ui.view.OnSingleClickListener
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * The survey (VOC) of a scene: the start pulls it with the common config, SurveyViewModel.querySurvey
 * lets it through only for a signed-in user, inside its time window and region and once, and the
 * dialog that SurveyRenderImpl shows reports its exposure and the answer to the backend stand-in.
 */
@RunWith(AndroidJUnit4::class)
class SurveyTest {
    companion object {
        @ClassRule
        @JvmField
        val stand = BackendRule()
        private val backend: BackendStandIn get() = stand.backend

        private val format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        /**
         * Gives now plus the given hours in Asia/Shanghai time, with no offset in the string. For
         * example, from = -1 and to = 1 give a window from an hour ago to an hour ahead.
         */
        private fun shanghai(hours: Long) = ZonedDateTime.now(ZoneId.of("Asia/Shanghai")).plusHours(hours).format(format)

        /**
         * By default the entry is open for that two-hour window, with coldStartCount 0 and regions
         * null. Options carry id 1 and 2 beside optionId 11 and 12, and the answer check expects
         * the id. Each region code becomes an object with countrySn.
         */
        fun survey(id: Long, scene: String, from: Long = -1, to: Long = 1, coldStarts: Int = 0, regions: List<String>? = null) = mapOf(
            "id" to id, "scenario" to scene, "surveyTitle" to "本次行程体验如何", "surveyDescription" to "您的反馈帮助我们改进",
            "startTime" to shanghai(from), "endTime" to shanghai(to), "coldStartCount" to coldStarts,
            "options" to listOf(
                mapOf("id" to 1, "optionTitle" to "司机绕路", "select" to false, "optionId" to 11),
                mapOf("id" to 2, "optionTitle" to "车内有异味", "select" to false, "optionId" to 12)),
            "regions" to regions?.map { mapOf("countrySn" to it) })
    }

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Readies the test WorkManager, registers the routes the login navigation uses and resets the
     * router throttle, then logs out.
     */
    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        RouteRegistry.registerAll()
        RouterThrottle.reset()
        runBlocking { UserRepository.instance.logout() }
    }

    /** The sign-in stays in the repository's memory for the next test in this JVM. */
    @After
    fun signOut() {
        runBlocking { UserRepository.instance.logout() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()


    /** The start's init worker pulls the common config (with its surveys) into the database. */
    private fun pullConfig(vararg surveys: Map<String, Any?>) {
        // Each call replaces the whole survey list, so an earlier entry does not reach the next
        // query.
        backend.config["gc_voc_switch"] = surveys.toList()
        MMKV.defaultMMKV().encode("agree_start_protocol", true)
        // doWork runs inside runBlocking, so the pull has finished when pullConfig returns.
        runBlocking { TestListenableWorkerBuilder<AppInitWorker>(app).build().doWork() }
    }

    /** Signs in through the login page, as a user does. */
    private fun signIn() {
        ARouter.getInstance().build("/login/loginPage").navigation(app)
        val intent: Intent = shadowOf(app).nextStartedActivity
        val page = Robolectric.buildActivity(QuickLoginActivity::class.java, intent).setup().get()
        idle()
        page.binding.cbAgree.performClick()
        // Clearing lastClickTime keeps the single-click guard from treating this click as a repeat
        // of cbAgree's.
        OnSingleClickListener.lastClickTime = 0
        page.binding.tvAccountAuth.performClick()
        // Login runs on other threads, so the test waits for the page to finish.
        waitUntil("the login") { page.isFinishing }
        assertTrue(UserManager.hasLogin())
    }

    private fun tap(view: android.view.View) {
        OnSingleClickListener.lastClickTime = 0
        view.performClick()
        idle()
    }

    @Test
    fun aSurveyShowsInItsWindowOnceAndItsAnswerReachesTheBackend() {
        pullConfig(survey(7, "exit_call"))
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val vm = ViewModelProvider(host)[SurveyViewModel::class.java]
        assertNull("signed out, no survey", runBlocking { vm.querySurvey(SceneType.EXIT_CALL) })

        signIn()
        val info = runBlocking { vm.querySurvey(SceneType.EXIT_CALL) }
        assertNotNull(info)
        // render answers true when it shows the dialog; idle runs the fragment transaction so the
        // tag lookup finds it.
        assertTrue(SurveyRenderImpl().render(host, info!!))
        idle()
        val dialog = host.supportFragmentManager.findFragmentByTag("survey_dialog") as SurveyDialogFragment
        val user = UserManager.userInfo!!.hwOpenId
        waitUntil("the exposure") { backend.engagement.vocExposures[user]?.isNotEmpty() == true }
        assertEquals(7L, backend.engagement.vocExposures[user]!!.single().get("inquiryId").asLong)

        val b = voc.binding.DialogFragmentVocBinding.bind(dialog.requireView())
        assertEquals("本次行程体验如何", b.tvTitle.text.toString())
        assertTrue("nothing chosen, nothing to submit", !b.btnSubmit.isEnabled)
        tap(b.tvProblem)
        assertTrue(b.btnSubmit.isEnabled)
        assertEquals(android.view.View.VISIBLE, b.clProblemDetail.visibility)
        // Under Robolectric the list has no child rows until it is measured and laid out.
        // Unspecified specs and a 1000 by 1000 layout create both option rows.
        b.rvProblem.measure(0, 0)
        b.rvProblem.layout(0, 0, 1000, 1000)
        assertEquals(listOf("司机绕路", "车内有异味"), (0 until 2).map { (b.rvProblem.getChildAt(it) as android.widget.TextView).text.toString() })
        // The first row is 司机绕路, whose id 1 is what userOptions must hold.
        tap(b.rvProblem.getChildAt(0))
        b.editOtherReason.setText("车速太快")
        idle()
        tap(b.btnSubmit)

        waitUntil("the answer") { backend.engagement.vocAnswers[user]?.isNotEmpty() == true }
        val answer = backend.engagement.vocAnswers[user]!!.single()
        assertEquals(7L, answer.get("inquiryId").asLong)
        assertEquals(1, answer.get("isSubmit").asInt)
        assertEquals("车速太快", answer.get("otherTitle").asString)
        assertEquals(listOf(1L), answer.getAsJsonArray("userOptions").map { it.asJsonObject.get("id").asLong })
        waitUntil("the dialog to close") { host.supportFragmentManager.findFragmentByTag("survey_dialog") == null }

        // Once answered, survey 7 is not returned again for this scene.
        assertNull("a survey shows once", runBlocking { vm.querySurvey(SceneType.EXIT_CALL) })
    }

    @Test
    fun aSurveyOutsideItsWindowRegionOrLaunchCountStaysHidden() {
        signIn()
        val vm = SurveyViewModel()
        // Ids 8 to 10 each fail one filter: a window from 3 to 1 hours ago, a window from 1 to 3
        // hours ahead, and region XX.
        pullConfig(survey(8, "exit_call", from = -3, to = -1))
        assertNull("window over", runBlocking { vm.querySurvey(SceneType.EXIT_CALL) })
        pullConfig(survey(9, "exit_call", from = 1, to = 3))
        assertNull("window not open", runBlocking { vm.querySurvey(SceneType.EXIT_CALL) })
        pullConfig(survey(10, "exit_call", regions = listOf("XX")))
        assertNull("another region", runBlocking { vm.querySurvey(SceneType.EXIT_CALL) })
        // Scenario open_app is what SceneType.APP_COLD_LAUNCH finds, here with 99 cold starts
        // required.
        pullConfig(survey(11, "open_app", coldStarts = 99))
        assertNull("too few cold launches", runBlocking { vm.querySurvey(SceneType.APP_COLD_LAUNCH) })
        pullConfig(survey(12, "open_app"))
        // Id 12 has an open window and a cold start count of 0, so it passes.
        assertEquals(12L, runBlocking { vm.querySurvey(SceneType.APP_COLD_LAUNCH) }?.id)
    }
}
