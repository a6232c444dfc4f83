/*
 * Drives the web activities end to end through ARouter. setUp initialises the app context holder,
 * the router and the route table, and registers a JSInteraction factory whose objects only hold
 * the webView and scope they are given. open() builds a postcard with string extras, lets the
 * router start an intent, checks which activity it targets, and hands that intent to Robolectric
 * to create and resume the activity. Later steps replay the callbacks a page load produces through
 * the WebView's shadow clients, then read the title bar, the empty-state view and the evaluated
 * script.
 */
package com.alretia.grab.libcommon.web

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import appcontext.AppContextHolder
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.grab.libcommon.web.js.interaction.JSInteraction
import com.alretia.libbase.arouter.RouteRegistry
import com.hjq.bar.TitleBar
import kotlinx.coroutines.CoroutineScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The web pages reached through the grab route group: each route opens its activity, which shows
 * the title and hands the URL to its WebView (under Robolectric a WebView loads nothing).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebPagesTest {
    /**
     * A getter, so every use reads the current test's application instead of keeping one captured
     * from an earlier test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // open() depends on all four steps: the context holder and router are initialised with the
        // app, and the routes must be registered before any path is built.
        AppContextHolder.init(app)
        ARouter.init(app)
        RouteRegistry.registerAll()
        JSInteraction.registerJSInteractionFactory {
            object : JSInteraction {
                override var webView: WebView? = null
                override var scope: CoroutineScope? = null
            }
        }
    }

    /** Navigates through the router and starts the activity it asked for. */
    private fun <T : Activity> open(path: String, type: Class<T>, extras: Map<String, String>): T {
        // Robolectric records the activity start instead of launching it, so the intent is taken
        // from the shadow application and its component must name the expected class.
        val postcard = ARouter.getInstance().build(path)
        extras.forEach { (key, value) -> postcard.withString(key, value) }
        postcard.navigation(app)
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        // setup() drives the activity through create, start, resume and visible, so its views and
        // WebView clients exist when the test reads them.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** What the WebView reports once a real page has loaded: its title, then the finished load. */
    private fun finishLoad(webView: WebView, pageTitle: String) {
        val shadow = shadowOf(webView)
        // The shadow returns the clients the activity installed, so these calls run the activity's
        // own callbacks; idling the main looper then runs anything those callbacks posted.
        shadow.webChromeClient.onReceivedTitle(webView, pageTitle)
        shadow.webViewClient.onPageFinished(webView, shadow.lastLoadedUrl)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first collection of every TextView's text, so the title bar's label can be found
     * without knowing its view id.
     */
    private fun texts(view: View): List<CharSequence> = when (view) {
        is TextView -> listOf(view.text)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun privacyRouteShowsItsTitleAndLoadsItsUrl() {
        val url = "https://static.example/prod/privateAgreementsDure250713.html"
        val page = open("/grab/privacy/web", GrabPrivacyWebActivity::class.java,
            mapOf("webUrl" to url, "webTitle" to "Privacy Policy"))
        val webView = page.binding.webView
        // The URL passed as webUrl is what the WebView was asked to load.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        // The page reports a different title, yet the bar still shows the route's webTitle, and
        // the empty view stays hidden after a finished load.
        finishLoad(webView, "Privacy notice")
        assertTrue(texts(page.binding.titleBar).contains("Privacy Policy"))
        assertEquals(View.GONE, page.binding.clEmpty.visibility)
    }

    @Test
    fun webRouteShowsItsTitleLoadsItsUrlAndInjectsItsScript() {
        val url = "https://help.example/passenger/faq"
        val page = open("/grab/web", GrabWebActivity::class.java,
            mapOf("webUrl" to url, "webTitle" to "FAQ", "jsScript" to "document.title='x'"))
        val webView = page.binding.webView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertTrue(texts(page.binding.titleBar).contains("FAQ"))
        // jsBridge is the name the activity registers its JSInteraction under, so the object the
        // factory produced must be attached.
        assertTrue(shadowOf(webView).getJavascriptInterface("jsBridge") is JSInteraction)

        finishLoad(webView, "Help centre")
        assertTrue(texts(page.binding.titleBar).contains("FAQ"))
        // The jsScript extra is evaluated once the page has finished, and the evaluated text must
        // contain it.
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("document.title='x'"))
        assertEquals(View.GONE, page.binding.clEmpty.visibility)
    }

    @Test
    fun halfWebRouteLoadsItsUrlInTheSheet() {
        val url = "https://help.example/passenger/faq/1"
        val page = open("/grab/halfWeb", GrabHalfWebActivity::class.java, mapOf("webUrl" to url))
        // The idle comes before the lookups, so work the sheet posts while it opens has run first.
        shadowOf(Looper.getMainLooper()).idle()
        // These ids come from the shared common library's R, because the sheet's layout belongs to
        // that library.
        val sheet = page.findViewById<ViewGroup>(com.pridatro.lib.common.R.id.flHalfWeb)
        val webView = sheet.findViewById<WebView>(com.pridatro.lib.common.R.id.webView)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertTrue(sheet.findViewById<TitleBar>(com.pridatro.lib.common.R.id.titleBar).isShown)
    }

    /** In the sheet's web page, a file input first asks for the permission to read pictures. */
    @Test
    fun halfWebFileInputAsksForThePicturesPermission() {
        val page = open("/grab/halfWeb", GrabHalfWebActivity::class.java, mapOf("webUrl" to "https://help.example/upload"))
        shadowOf(Looper.getMainLooper()).idle()
        val webView = page.findViewById<WebView>(com.pridatro.lib.common.R.id.webView)
        // The callback does nothing and the params are null; only the permission request is
        // checked.
        shadowOf(webView).webChromeClient.onShowFileChooser(webView, {}, null)
        shadowOf(Looper.getMainLooper()).idle()
        // lastRequestedPermission holds the activity's most recent requestPermissions call.
        assertTrue(shadowOf(page).lastRequestedPermission.requestedPermissions.contains(android.Manifest.permission.READ_MEDIA_IMAGES))
    }

    /** A page's file input opens the chooser; Gallery starts the picker, Cancel answers the page with nothing. */
    @Test
    fun fileChooserStartsThePickerOrAnswersNothing() {
        val page = open("/grab/web", GrabWebActivity::class.java, mapOf("webUrl" to "https://help.example/upload"))
        val chrome = shadowOf(page.binding.webView).webChromeClient
        val answers = mutableListOf<Array<android.net.Uri>?>()

        // Each value the chooser passes back to the page is appended to answers.
        chrome.onShowFileChooser(page.binding.webView, { answers += it }, null)
        val chooser = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Item 0 is Gallery, which must start an ACTION_PICK activity for result.
        chooser.listView.performItemClick(null, 0, 0)
        assertEquals(Intent.ACTION_PICK, shadowOf(page).nextStartedActivityForResult.intent.action)

        chrome.onShowFileChooser(page.binding.webView, { answers += it }, null)
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .listView.performItemClick(null, 2, 2)
        // Exactly two nulls are expected, one per file request: neither the Gallery pick started
        // above nor Cancel at item 2 gives the page a Uri.
        assertEquals(listOf<Array<android.net.Uri>?>(null, null), answers)
    }
}
