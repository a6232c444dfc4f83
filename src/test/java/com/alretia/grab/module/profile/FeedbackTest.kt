/*
 * Runs the feedback screens against the in-process backend that BackendRule starts once for the
 * class; before each test ProfileScreens sets the app up and signs a user in. Tests open screens
 * by route, act through tap and setText, and wait with waitUntil because network answers and UI
 * updates arrive asynchronously. Results are checked both on screen and in the backend's profile
 * store (feedback entries, received file bytes and replies). newest() links the two sides by
 * picking the signed-in user's feedback with the largest numeric id.
 */
package com.alretia.grab.module.profile

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import backend.BackendRule
import com.alretia.grab.module.profile.ProfileScreens.idle
import com.alretia.grab.module.profile.ProfileScreens.opened
import com.alretia.grab.module.profile.ProfileScreens.route
import com.alretia.grab.module.profile.ProfileScreens.tap
import com.alretia.grab.module.profile.ProfileScreens.waitUntil
import com.alretia.grab.module.profile.ui.activity.FeedBackDetailActivity
import com.alretia.grab.module.profile.ui.activity.FeedBackHistoryActivity
import com.alretia.grab.module.profile.ui.activity.FeedBackSuccessActivity
import com.alretia.grab.module.profile.ui.activity.FeedbackActivity
import com.alretia.libbase.reddot.RedDotManager
import com.alretia.libbase.reddot.core.RedDotKeys
import com.alretia.moduleprofile.R
import grab.user.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Feedback: the form sends its text and picture to the backend stand-in, and the history and the
 * detail show what it keeps; a reply lights the entry's red dot until the detail is opened.
 */
@RunWith(AndroidJUnit4::class)
class FeedbackTest {
    companion object {
        @ClassRule
        @JvmField
        val stand = BackendRule()
    }

    private val backend get() = stand.backend

    /**
     * Keeps the signed-in user's entries and compares ids as Long, so "10" beats "9"; maxBy throws
     * if the user has none.
     */
    private fun newest() = backend.profile.feedback.values
        .filter { it.owner == UserManager.userInfo!!.hwOpenId }.maxBy { it.id.toLong() }

    @Before
    fun setUp() {
        ProfileScreens.setUp()
        ProfileScreens.signIn()
    }

    /** Lays the list out as the screen would draw it and answers its rows. */
    private fun rows(list: RecyclerView): List<View> {
        // A RecyclerView creates rows only during layout, so measuring it to 1080×1920 and laying
        // it out binds the rows; only rows that fit that area are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Reads a TextView's text inside a row by id, as a plain String for comparison.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Fills the form (problem type, text, contact) and submits it. */
    private fun send(form: FeedbackActivity, type: Int, text: String) {
        // The child index in flProblem selects the problem type shown later in the history.
        tap(form.binding.flProblem.getChildAt(type))
        form.binding.editProblem.setText(text)
        form.binding.editContact.setText("rider@example.com")
        // Submit stays disabled until the form accepts its input, so the test waits for that
        // before tapping.
        waitUntil("the submit button to enable") { form.binding.btnSubmit.isEnabled }
        tap(form.binding.btnSubmit)
        // The form finishing is taken as the sign that the backend accepted the save.
        waitUntil("the feedback to be saved") { form.isFinishing }
    }

    @Test
    fun aFeedbackWithTextAndPictureShowsInTheHistoryAndItsDetail() {
        val form = route("/user/feedback", FeedbackActivity::class.java)
        val b = form.binding
        // Submit is disabled while the form is empty.
        assertFalse(b.btnSubmit.isEnabled)

        tap(b.flProblem.getChildAt(0))
        b.editProblem.setText("司机没有按导航路线行驶，多绕了很远")
        b.editContact.setText("rider@example.com")
        // The add tile opens the system picker; the picked picture comes back as its result.
        val picture = File(form.filesDir, "receipt.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 1, 2, 3)) }
        // Tapping the add tile's image starts the system picker as an activity for result.
        tap(b.flUploadMedia.getChildAt(0).findViewById(R.id.ivUpload))
        val picker = shadowOf(form).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, picker.action)
        // receiveResult delivers the picked file's Uri as that activity's result, the same path a
        // real picker answer takes.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        waitUntil("the submit button to enable") { b.btnSubmit.isEnabled }
        assertEquals(2, b.flUploadMedia.childCount) // the picture and the add tile

        tap(b.btnSubmit)
        waitUntil("the feedback to be saved") { form.isFinishing }
        val saved = newest()
        assertEquals("司机没有按导航路线行驶，多绕了很远", saved.problems.single().content)
        // The saved problem carries exactly one file, the URL the backend answered for the upload.
        assertEquals(1, saved.problems.single().files.size)
        // The stand-in keeps the bytes it received for the url it answered.
        assertTrue(backend.profile.files.values.any { it.contentEquals(picture.readBytes()) })
        val success = opened(FeedBackSuccessActivity::class.java, from = form)
        // The success page shows the saved id as the feedback number.
        assertEquals(saved.id, success.binding.btnFeedbackNumber.text.toString())

        val history = route("/user/feedbackHistory", FeedBackHistoryActivity::class.java)
        waitUntil("the history rows") { rows(history.binding.rvFeedBack).isNotEmpty() }
        val row = rows(history.binding.rvFeedBack).first()
        assertEquals("司机没有按导航路线行驶，多绕了很远", row.text(R.id.tvProblemDetail))
        // Problem type index 0 is shown with the dysfunction label.
        assertEquals(form.getString(R.string.dysfunction), row.text(R.id.tvProblemType))

        tap(row)
        val detail = opened(FeedBackDetailActivity::class.java, from = history)
        // Two rows are expected: the problem itself and the service's answer row.
        waitUntil("the thread") { rows(detail.binding.rvFeedBackDetail).size == 2 }
        val (problem, reply) = rows(detail.binding.rvFeedBackDetail)
        assertEquals(saved.id, problem.text(R.id.tvFeedbackNumber))
        assertEquals("司机没有按导航路线行驶，多绕了很远", problem.text(R.id.tvFeedbackProblem))
        val images = problem.findViewById<android.widget.LinearLayout>(R.id.flImages)
        assertEquals(1, images.childCount)
        // The picture loads from the url the stand-in answered.
        waitUntil("the picture") { (images.getChildAt(0) as ImageView).drawable is BitmapDrawable }
        // No reply has been given, so the answer row shows the pending-process text.
        assertEquals(form.getString(R.string.feedback_pending_process), reply.text(R.id.tvSuggestion))
    }

    @Test
    fun aFeedbackSentFromTheHistoryShowsThereAtOnce() {
        send(route("/user/feedback", FeedbackActivity::class.java), 1, "希望增加预约用车的功能")
        val history = route("/user/feedbackHistory", FeedBackHistoryActivity::class.java)
        waitUntil("the history rows") { rows(history.binding.rvFeedBack).isNotEmpty() }

        // The form reports its success on the bus, and the history loads again from the first page.
        tap(history.binding.btnNewFeedback)
        // The history stays open beneath the form, so its list must update without the history
        // being opened again.
        send(opened(FeedbackActivity::class.java, from = history), 1, "希望支持添加多个途经点")
        waitUntil("the history to show the new feedback") {
            rows(history.binding.rvFeedBack).first().text(R.id.tvProblemDetail) == "希望支持添加多个途经点"
        }
    }

    @Test
    fun anEmptyHistoryShowsItsEmptyPageThenTheFeedbackSentFromIt() {
        // The backend outlives each test, so entries left by earlier tests are cleared to reach an
        // empty history.
        backend.profile.feedback.clear()
        val history = route("/user/feedbackHistory", FeedBackHistoryActivity::class.java)
        val list = history.binding.rvFeedBack
        val empty = history.getString(R.string.no_history_feedback)
        // The empty page is recognised as a row whose first child is a TextView with the
        // no-history text, since it has no id of its own.
        val showsEmpty = { rows(list).any { ((it as? ViewGroup)?.getChildAt(0) as? TextView)?.text == empty } }
        val problems = { rows(list).mapNotNull { it.findViewById<TextView?>(R.id.tvProblemDetail)?.text?.toString() } }
        waitUntil("the empty page") { showsEmpty() }

        tap(history.binding.btnNewFeedback)
        send(opened(FeedbackActivity::class.java, from = history), 1, "希望支持添加多个途经点")
        waitUntil("the new feedback") { problems().isNotEmpty() }
        // Exactly one problem shows, and the empty row is gone, so the new entry replaced the
        // empty page rather than sitting beside it.
        assertEquals(listOf("希望支持添加多个途经点"), problems())
        assertFalse(showsEmpty())
    }

    @Test
    fun anUnreadReplyLightsTheDotUntilTheDetailIsOpened() {
        // A feedback of this user, answered by the service.
        send(route("/user/feedback", FeedbackActivity::class.java), 2, "发票抬头需要修改成公司名称")
        val saved = newest()
        // A reply from the service is what marks the entry unread.
        backend.profile.reply(saved.id, "已为您修改发票抬头")

        val history = route("/user/feedbackHistory", FeedBackHistoryActivity::class.java)
        // The mine page refreshes the profile's red dots when it shows.
        RedDotManager.refreshModuleDataSource(history, RedDotKeys.profile.root)
        // The history row's red dot must become visible once the profile's red dots are refreshed.
        waitUntil("the history row's dot") {
            rows(history.binding.rvFeedBack).firstOrNull()?.findViewById<View>(R.id.redDot)?.visibility == View.VISIBLE
        }

        tap(rows(history.binding.rvFeedBack).first())
        val detail = opened(FeedBackDetailActivity::class.java, from = history)
        waitUntil("the reply") { rows(detail.binding.rvFeedBackDetail).size == 2 }
        assertEquals("已为您修改发票抬头", rows(detail.binding.rvFeedBackDetail)[1].text(R.id.tvSuggestion))
        // The dot on the history row beneath must clear while the detail is open.
        waitUntil("the dot to clear") {
            rows(history.binding.rvFeedBack).first().findViewById<View>(R.id.redDot).visibility != View.VISIBLE
        }
        // Opening the detail reported the reply as read to the backend, so the stored entry is no
        // longer unread.
        assertFalse(saved.unread)
        idle()
    }
}
