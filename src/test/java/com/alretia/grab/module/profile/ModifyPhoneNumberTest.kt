package com.alretia.grab.module.profile

import androidx.test.ext.junit.runners.AndroidJUnit4
import backend.BackendRule
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.grab.module.profile.ProfileScreens.idle
import com.alretia.grab.module.profile.ProfileScreens.opened
import com.alretia.grab.module.profile.ProfileScreens.tap
import com.alretia.grab.module.profile.ProfileScreens.waitUntil
import com.alretia.grab.module.profile.ui.activity.ModifyPhoneNumberActivity
import com.alretia.lib_network.common.CommonConfigManager
import com.alretia.libbase.arouter.RouterThrottle
import grab.user.UserManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * /user/modifyPhoneNumber in its set mode (the trip screen opens it so when the user has no phone):
 * a number that the country's pattern refuses shows the code's message, a good one is kept by the
 * backend stand-in.
 */
@RunWith(AndroidJUnit4::class)
class ModifyPhoneNumberTest {
    companion object {
        @ClassRule
        @JvmField
        val stand = BackendRule()
    }

    private val backend get() = stand.backend

    @Before
    fun setUp() {
        ProfileScreens.setUp()
        ProfileScreens.signIn()
        // The common config as the app reads it: the dialling code, and the number's pattern.
        backend.config["country_phone_regex"] = listOf(mapOf(
            "countrySn" to "SG", "countryName" to "新加坡", "countryShortName" to "SG", "countryCode" to "+65",
            "phoneCode" to "^[89]\\d{7}$", "minLength" to 8, "maxLength" to 8, "serviceUrl" to ""))
        runBlocking { CommonConfigManager.getConfigAndSave() }
    }

    @Test
    fun setModeRefusesABadNumberAndKeepsAGoodOne() {
        RouterThrottle.reset()
        ARouter.getInstance().build("/user/modifyPhoneNumber")
            .withBoolean("isSetPhone", true).withString("culPhoneCode", "+65").navigation(ProfileScreens.app)
        val page = opened(ModifyPhoneNumberActivity::class.java)
        val b = page.binding
        waitUntil("the country code") { b.countryCode.text.toString().endsWith("+65") }
        assertEquals("确认设置", b.confirmButton.text.toString())
        assertFalse(b.currentPhone.isShown)

        b.phoneInput.setText("12345678")
        idle()
        tap(b.confirmButton)
        waitUntil("the error") { b.errorMessage.isShown }
        assertEquals("手机号格式错误，请确认", b.errorMessage.text.toString())

        // Typed as the phone keyboard groups it; the number is kept without the space.
        b.phoneInput.setText("9123 4567")
        idle()
        tap(b.confirmButton)
        waitUntil("the number to be kept") { page.isFinishing }
        val stored = backend.users.getValue(UserManager.authInfo!!.openId)
        assertEquals("91234567", stored["mobile"])
        assertEquals("+65", stored["phoneNumberCode"])
        assertEquals("91234567", UserManager.userInfo?.mobile)
    }

    @Test
    fun withNoCountryTableTheDefaultCountryAnswersTheConfirm() {
        backend.config.remove("country_phone_regex")
        runBlocking { CommonConfigManager.getConfigAndSave() }
        RouterThrottle.reset()
        // As the trip screen opens it for a user without a phone code.
        ARouter.getInstance().build("/user/modifyPhoneNumber")
            .withBoolean("isSetPhone", true).withString("culPhoneCode", "null").navigation(ProfileScreens.app)
        val b = opened(ModifyPhoneNumberActivity::class.java).binding
        waitUntil("the default country") { b.countryCode.text.toString().endsWith("+65") }
        b.phoneInput.setText("91234567")
        idle()
        tap(b.confirmButton)
        // The default has no number pattern to match.
        waitUntil("the error") { b.errorMessage.isShown }
        assertEquals("手机号格式错误，请确认", b.errorMessage.text.toString())
    }
}
