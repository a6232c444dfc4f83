/*
 * Tests the mine page against the backend that BackendRule starts once for the class. Before each
 * test ProfileScreens sets the app up and signs a user in, the page is opened by route, and setUp
 * waits until the backend has served getUserInfo and a nickname shows. Checks compare the screen
 * with the user record the backend keeps, read through stored, which is keyed by the signed-in
 * openId. Because the backend lives for the whole class, a test that changes stored data puts it
 * back in a finally block.
 */
package com.alretia.grab.module.profile

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.test.platform.app.InstrumentationRegistry
import backend.BackendRule
import backend.BackendStandIn
import com.alretia.grab.libcommon.widget.CustomDialogFragment
import com.alretia.grab.module.profile.ProfileScreens.route
import com.alretia.grab.module.profile.ProfileScreens.tap
import com.alretia.grab.module.profile.ProfileScreens.waitUntil
import com.alretia.grab.module.profile.ui.activity.FeedBackHistoryActivity
import com.alretia.grab.module.profile.ui.activity.FeedbackActivity
import com.alretia.grab.module.profile.ui.activity.MineActivity
import com.alretia.grab.module.profile.ui.dialogfragment.ModifyEmailDialogFragment
import com.alretia.grab.module.profile.ui.dialogfragment.ModifyNicknameDialog
import com.alretia.grab.modulelogin.ui.activity.QuickLoginActivity
import com.alretia.moduleprofile.R
import com.tencent.mmkv.MMKV
import grab.user.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import xml.ui.view.OnSingleClickListener

/**
 * The mine page (/profile/minePage, opened by the home screen's mine button): the signed-in user,
 * the nickname and email edits kept by the backend stand-in, and logout back to the login page.
 * It waits in src/test/pending until MineActivity compiles: the page calls the version update
 * service (AppVersionUpdateService, VersionUpdateServiceImpl).
 */
@RunWith(AndroidJUnit4::class)
class MineTest {
    /**
     * One backend is shared by every test in this class, so stored user fields persist from test
     * to test.
     */
    companion object {
        @ClassRule
        @JvmField
        val stand = BackendRule()
    }

    private val backend get() = stand.backend

    private lateinit var mine: MineActivity
    /**
     * A getter, so each use looks the record up afresh; getValue throws if the backend has no user
     * for the current openId, and fields are read under the backend's own keys such as "nikeName".
     */
    private val stored get() = backend.users.getValue(UserManager.authInfo!!.openId)

    @Before
    fun setUp() {
        ProfileScreens.setUp()
        ProfileScreens.signIn()
        mine = route("/profile/minePage", MineActivity::class.java)
        // Both conditions are required: the getUserInfo request has been served and the nickname
        // view is no longer empty.
        waitUntil("the user info") { backend.paths().any { it.endsWith("api/user/getUserInfo") } && !mine.binding.tvNickname.text.isNullOrEmpty() }
    }

    @Test
    fun theMinePageShowsTheSignedInUser() {
        assertEquals(stored["nikeName"], mine.binding.tvNickname.text.toString())
        // The email cell shows "not set", which holds only because every test that sets an email
        // clears it again.
        assertEquals(mine.getString(R.string.un_set), mine.binding.emailCell.binding!!.tvState.text.toString())
        assertEquals(mine.getString(R.string.my_trip), mine.binding.tripCellView.binding!!.tvCellBusinessName.text.toString())
    }

    @Test
    fun aNicknameEditShowsAfterTheRoundTrip() {
        tap(mine.binding.tvUpdateNickname)
        // The dialog is found by the tag the page shows it under and must be a
        // ModifyNicknameDialog.
        val dialog = mine.supportFragmentManager.findFragmentByTag("ModifyNicknameDialogFragment") as ModifyNicknameDialog
        val view = dialog.requireView()
        view.findViewById<EditText>(R.id.editNickname).setText("晚归的旅人")
        tap(view.findViewById(R.id.tvConfirmModify))

        waitUntil("the new nickname") { mine.binding.tvNickname.text.toString() == "晚归的旅人" }
        // The new nickname must reach three places: the screen, the backend's record and
        // UserManager's cached user info.
        assertEquals("晚归的旅人", stored["nikeName"])
        assertEquals("晚归的旅人", UserManager.userInfo?.nikeName)
        assertEquals(mine.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aBadEmailIsRefusedAndAGoodOneIsKept() {
        tap(mine.binding.emailCell)
        val dialog = mine.supportFragmentManager.findFragmentByTag("ModifyEmailDialogFragment") as ModifyEmailDialogFragment
        val view = dialog.requireView()
        val edit = view.findViewById<EditText>(R.id.editEmail)
        val confirm = view.findViewById<TextView>(R.id.tvConfirmModify)

        // Counts updateUserInfo requests before the bad address, so the count after the refused
        // tap shows that no request was sent.
        val updates = backend.paths().count { it.endsWith("api/user/updateUserInfo") }
        edit.setText("rider@@example")
        // A double @ and no top-level domain keep confirm disabled.
        assertFalse(confirm.isEnabled)
        tap(confirm)
        assertEquals(updates, backend.paths().count { it.endsWith("api/user/updateUserInfo") })

        edit.setText("rider@example.com")
        assertTrue(confirm.isEnabled)
        tap(confirm)
        waitUntil("the email cell to show it set") {
            mine.binding.emailCell.binding!!.tvState.text.toString() == mine.getString(R.string.already_set)
        }
        assertEquals("rider@example.com", stored["email"])
        assertEquals(mine.getString(R.string.add_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anEmailAnsweredAfterTheAppWentToTheBackgroundStillClosesItsDialog() {
        tap(mine.binding.emailCell)
        val view = mine.supportFragmentManager.findFragmentByTag("ModifyEmailDialogFragment")!!.requireView()
        view.findViewById<EditText>(R.id.editEmail).setText("rider@example.com")
        // Zeroing OnSingleClickListener.lastClickTime before performClick keeps this click from
        // being dropped as too close to the earlier tap.
        OnSingleClickListener.lastClickTime = 0
        view.findViewById<TextView>(R.id.tvConfirmModify).performClick()
        // The user leaves the app before the answer comes.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(mine); callActivityOnStop(mine) }

        // finally resets the email even if the wait times out, so later tests still start with no
        // email.
        try {
            waitUntil("the dialog to close") {
                stored["email"] == "rider@example.com" && mine.supportFragmentManager.findFragmentByTag("ModifyEmailDialogFragment") == null
            }
        } finally {
            // The stand-in outlives this test: the other cases start with no email.
            stored["email"] = null
        }
    }

    @Test
    fun theFeedbackCellOpensTheFormFirstThenTheHistoryWithItsUnreadDot() {
        tap(mine.binding.feedback)
        // The page starts the next activity asynchronously, so the test waits until one has been
        // started before reading it.
        waitUntil("the feedback form") { shadowOf(mine).peekNextStartedActivity() != null }
        assertEquals(FeedbackActivity::class.java.name, shadowOf(mine).nextStartedActivity.component?.className)

        // A feedback of this user (as the form sends it), answered by the service.
        val save = URL("${backend.url}/${BackendStandIn.API}api/feedback/save").openConnection() as HttpURLConnection
        // The request mirrors what the form sends: a POST with the user's accessToken header and a
        // JSON body holding content and problemType.
        save.requestMethod = "POST"
        save.doOutput = true
        save.setRequestProperty("accessToken", UserManager.userInfo!!.accessToken)
        save.outputStream.use { it.write("""{"content":"车内空调太冷了","problemType":3}""".toByteArray()) }
        // The id is the text after "data": up to the next comma in the raw JSON, which expects the
        // saved id as the value of data.
        val id = save.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }.substringAfter("\"data\":").substringBefore(',')
        backend.profile.reply(id, "已提醒司机")

        // A fresh mine page is opened so the red dot state is loaded again from the backend.
        val again = route("/profile/minePage", MineActivity::class.java)
        val dot = again.binding.feedback.binding!!.redDot
        waitUntil("the feedback cell's dot") { dot.visibility == View.VISIBLE }
        tap(again.binding.feedback)
        waitUntil("the feedback history") { shadowOf(again).peekNextStartedActivity() != null }
        // Now that a feedback exists, the same cell opens the history instead of the form.
        assertEquals(FeedBackHistoryActivity::class.java.name, shadowOf(again).nextStartedActivity.component?.className)
    }

    @Test
    fun logoutFromTheMinePageReturnsToTheLoginRoute() {
        tap(mine.binding.tvLogout)
        val confirm = mine.supportFragmentManager.findFragmentByTag("logoutConfirmDialog") as CustomDialogFragment
        // The confirm button's id comes from the app module's R, because the dialog's layout
        // belongs there.
        tap(confirm.requireView().findViewById(com.alretia.grabandroid.R.id.dialog_positive_button))

        waitUntil("the login page") { shadowOf(mine).peekNextStartedActivity() != null }
        assertEquals(QuickLoginActivity::class.java.name, shadowOf(mine).nextStartedActivity.component?.className)
        // Logout must finish the page, clear UserManager's session and user info, remove the token
        // from the grab_account MMKV store and show the logout toast.
        assertTrue(mine.isFinishing)
        assertFalse(UserManager.hasLogin())
        assertNull(UserManager.userInfo)
        assertNull(MMKV.mmkvWithID("grab_account").decodeString("grab_token"))
        assertEquals("账号退出成功", ShadowToast.getTextOfLatestToast())
    }
}
