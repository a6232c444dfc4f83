package com.alretia.grabandroid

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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (README): boots GrabApplication and the launcher activity with the backend
 * stand-in running, as a new user would, and writes a PNG of each screen and the texts it shows to
 * target/screens/. The app opens the splash by itself; the run then taps Agree, as the user would,
 * and follows the screens the app opens from there. Not a test: run it with -Dtest=StartScreens.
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
        try {
            val app = ApplicationProvider.getApplicationContext<GrabApplication>()
            WorkManagerTestInitHelper.initializeTestWorkManager(app)
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            follow(splash)
            splash.findViewById<View>(R.id.btn_agree)?.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            var next = shadowOf(app).nextStartedActivity
            while (next != null && count < 5) {
                val activity = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
                follow(activity)
                next = shadowOf(app).nextStartedActivity
            }
        } finally {
            File(out, "screens.txt").writeText(texts.toString())
            backend.stop()
        }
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
