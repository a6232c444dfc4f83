package com.alretia.grabandroid

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import backend.BackendStandIn
import backend.Places
import com.alretia.grabandroid.ui.MapLocationActivity
import com.alretia.grabandroid.ui.SignInSteps
import com.alretia.libbase.arouter.MapRouteGroup
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import xml.ui.view.OnSingleClickListener
import java.time.Duration

/**
 * The start command (README): boots GrabApplication and the launcher activity with the backend
 * stand-in running, as a new user would, and writes a PNG of each screen and the texts it shows to
 * target/screens/. The app opens the splash by itself; the run then does what a new user does:
 * taps Agree (the device is online, so the start-up work the app enqueues runs), signs in on the
 * login page (the HMS account stand-in), picks a country and a city on the area guide, allows the
 * location, agrees to the beta agreement sheet, and saves the home screen once it names the pick-up
 * place at the user's position.
 * The user stands near Bukit Bintang, Kuala Lumpur (grab.location, unless set). screens.txt ends
 * with the calls the backend stand-in received. Not a test: run it with -Dtest=StartScreens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartScreens {
    private val out = File("target/screens").apply { mkdirs() }
    private val texts = StringBuilder()
    private var count = 0

    @Test
    fun run() {
        val backend = BackendStandIn.start()
        System.setProperty("grab.server", backend.url)
        if (System.getProperty("grab.location") == null) System.setProperty("grab.location", "3.1466,101.7108")
        try {
            val app = ApplicationProvider.getApplicationContext<GrabApplication>()
            WorkManagerTestInitHelper.initializeTestWorkManager(app)
            MapRouteGroup.register()
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            follow(splash)
            splash.findViewById<View>(R.id.btn_agree)?.performClick()
            SignInSteps.reportNetwork(app)
            shadowOf(Looper.getMainLooper()).idle()
            val login = open(app) ?: return
            login.findViewById<View>(R.id.cbAgree).performClick()
            OnSingleClickListener.lastClickTime = 0
            login.findViewById<View>(R.id.tvAccountAuth).performClick()
            SignInSteps.waitUntil("the sign-in") { login.isFinishing }
            val guide = open(app) ?: return
            tapText(guide.findViewById(R.id.flCountry), "马来西亚")
            follow(guide)
            tapText(guide.findViewById(R.id.flCity), "吉隆坡")
            SignInSteps.waitUntil("the home screen") { guide.isFinishing }
            // The location permission request: the user allows it.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            val home = Robolectric.buildActivity(MapLocationActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            // The beta agreement sheet that the config names: the user waits out its count and agrees.
            SignInSteps.waitUntil("the beta agreement") { home.supportFragmentManager.findFragmentByTag("beta_agreement") != null }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            home.supportFragmentManager.findFragmentByTag("beta_agreement")!!.requireView().findViewById<View>(R.id.btn_agree).performClick()
            val pickUp = home.findViewById<TextView>(R.id.startPointName)
            val (lat, lng) = System.getProperty("grab.location").split(',').map(String::toDouble)
            SignInSteps.waitUntil("the pick-up place name of the user's position") { pickUp.text.toString() == Places.nearest(lat, lng).first.name }
            follow(home)
        } finally {
            texts.append("== the backend stand-in received\n").append(backend.paths().joinToString("\n")).append('\n')
            File(out, "screens.txt").writeText(texts.toString())
            backend.stop()
        }
    }

    /** Opens and saves the screens the app starts by itself; returns the last one. */
    private fun open(app: GrabApplication): Activity? {
        var last: Activity? = null
        var next = shadowOf(app).nextStartedActivity
        while (next != null && count < 8) {
            last = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
            // The area guide reads its countries off the main thread.
            last.findViewById<ViewGroup?>(R.id.flCountry)?.let { SignInSteps.waitUntil("the countries") { it.childCount > 0 } }
            follow(last)
            next = shadowOf(app).nextStartedActivity
        }
        return last
    }

    /** Taps the child of group that shows text, as the user would. */
    private fun tapText(group: ViewGroup, text: String) {
        (0 until group.childCount).map { group.getChildAt(it) }.first { (it as TextView).text.toString() == text }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets the screen settle (and the app move on by itself), then saves it. */
    private fun follow(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val name = "%02d-%s".format(++count, activity.javaClass.simpleName)
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        texts.append("== ").append(name).append('\n')
        collectTexts(root)
    }

    private fun collectTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) texts.append(view.text).append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i))
    }
}
