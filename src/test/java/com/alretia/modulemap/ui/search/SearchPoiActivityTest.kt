/*
 * Drives SearchPoiActivity end to end under Robolectric, against the BackendStandIn shared through
 * the class rule. Setup registers the mapmodule route group and stores a signed-in user with token
 * tok-search, then waits for UserManager.loginSuccess to finish. open() builds the route param,
 * navigates with request code 4097 and records the callback value in `result`. It then builds the
 * activity from the intent that Robolectric captured. Tests type into et_input, click rows, menus
 * and dialogs, and wait with idleUntil for the lists, the local history database or the backend
 * favourites to match.
 */
package com.alretia.modulemap.ui.search

import android.app.Application
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.testing.WorkManagerTestInitHelper
import backend.BackendRule
import backend.BackendStandIn
import com.alibaba.android.arouter.routes.`ARouter$$Group$$mapmodule`
import com.alretia.hw.auth.HwAuthAccount
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.arouter.RouterThrottle
import com.alretia.modulemap.R
import com.alretia.modulemap.data.SearchHistoryDatabase
import com.alretia.modulemap.data.repository.GrabMapRepository
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.entity.Point
import com.alretia.modulemap.extands.buildSearchRouteParam
import com.alretia.modulemap.manager.SearchHistoryManager
import com.alretia.modulemap.manager.TripPointManager.SelectionMode
import com.alretia.modulemap.ui.search.result.PlaceItemHolder
import grab.user.UserManager
import grab.user.data.model.UserInfo
import grab.user.data.repository.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import xml.ui.page.EmptyPage
import xml.ui.view.OnSingleClickListener
import xml.ui.view.recycler_view.VHMAdapter
import java.time.Duration

/**
 * The place search page as the home screen opens it: its route with the SearchRouteParam that
 * buildSearchRouteParam makes from the current place, the result coming back under 4097, the
 * backend stand-in answering the POI search and keeping the favourites.
 */
@RunWith(AndroidJUnit4::class)
class SearchPoiActivityTest {
    companion object {
        @ClassRule
        @JvmField
        val stand = BackendRule()
        /**
         * One backend per test class. The favourites it keeps under tok-search persist from one
         * test to the next.
         */
        private val backend: BackendStandIn get() = stand.backend
    }

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * A pick-up place. The picked result is expected to carry the same PICK_UP search type back.
     */
    private val marinaBay = AreaPlace().apply {
        poi_id = "sg-001"; name = "滨海湾金沙"; cityId = 1001; city = "新加坡"; countryCode = "SG"
        location = Point(103.8607, 1.2834); searchType = SelectionMode.PICK_UP
    }
    /**
     * Holds the string "none" until the callback runs, so even a null result counts as having
     * arrived.
     */
    private var result: Any? = "none"

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // RouterThrottle is reset at the start of every test, before any navigation from open().
        RouterThrottle.reset()
        // ARouter$$Root$$modulemap also names the map group, which is not built yet; this is its mapmodule line.
        val warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse")
        // groupsIndex is a static map, so the entry stays for the whole JVM. Putting it again on
        // each test replaces it with the same class.
        @Suppress("UNCHECKED_CAST")
        (warehouse.getDeclaredField("groupsIndex").apply { isAccessible = true }.get(null) as MutableMap<String, Class<*>>)
            .put("mapmodule", `ARouter$$Group$$mapmodule`::class.java)
        // runBlocking is needed because the repository calls are suspending. The token stored here
        // is the key of the backend favourites that `stored` reads.
        runBlocking {
            UserRepository.instance.storeUserInfo(UserInfo(
                accessToken = "tok-search", autoTravel = false, closeReason = "", contactMobile = "", createDate = "",
                emergencyContactMobileCode = "", headPictureurl = "", hwOpenId = "open-8", mobile = "13800000000",
                nikeName = "Ann", phoneNumberCode = "86", registerDate = "", status = 1, updateDate = "", userId = 8,
            ))
            UserRepository.instance.storeAuthInfo(HwAuthAccount("open-8", "code-8", "union-8"))
        }
        // The sign-in's own step: the grab token that the place search needs, before any page asks.
        val signedIn = UserManager.loginSuccess()
        // Waits until the object returned by loginSuccess reports isCompleted, idling the main
        // looper in between.
        idleUntil("the grab token") { signedIn.isCompleted }
    }

    /**
     * Runs up to 1000 rounds. Each round advances the main looper by 20 ms and sleeps 10 ms, then
     * checks `done`. Unlike a silent timeout, it throws and lists every backend path received,
     * which shows which call never came.
     */
    private fun idleUntil(what: String, done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what; calls: ${backend.paths()}")
    }

    /** Opens the page the way the home screen does and keeps what comes back under 4097. */
    private fun open(place: AreaPlace): SearchPoiActivity {
        // buildSearchRouteParam suspends, so it runs in runBlocking.
        val param = runBlocking { place.buildSearchRouteParam() }
        // Registers the callback under 4097. The started intent is only recorded by Robolectric,
        // so the activity is built from it by hand below.
        RouterManager.navigateWithResult(app, "/mapmodule/selectPointsPage", 4097,
            mapOf(SearchPoiActivity.SEARCH_ROUTE_PARAM to param)) { result = it }
        // nextStartedActivity removes the intent it returns, so the activity is built from this
        // single intent.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SearchPoiActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(SearchPoiActivity::class.java, intent).setup().get()
    }

    /**
     * Finds the fragment by tag and the list inside its view. The !! makes the call throw while
     * that fragment is not yet added, which favouritesList relies on through runCatching.
     */
    private fun SearchPoiActivity.list(tag: String, id: Int): RecyclerView =
        supportFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById(id)

    private fun RecyclerView.items() = (adapter as VHMAdapter<*>).all

    /**
     * Keeps only the place rows and skips other holders such as EmptyPage.
     */
    private fun RecyclerView.places() = items().filterIsInstance<PlaceItemHolder>()

    private fun type(page: SearchPoiActivity, keyword: String) {
        // Setting the text is the whole input step. The page starts the keyword search by itself.
        page.findViewById<TextView>(R.id.et_input).text = keyword
    }

    private fun click(view: View) {
        // Zeroes lastClickTime so OnSingleClickListener does not drop a click that follows the
        // previous one quickly. performClick returns true only when a click listener is attached.
        OnSingleClickListener.lastClickTime = 0
        assertTrue(view.performClick())
    }

    @Test
    fun typedKeywordListsTheCitysMatchesHighlightedAndThePickedOneComesBack() {
        val page = open(marinaBay)
        val results = page.list("searchResult", R.id.rvList)
        // Before anything is typed, the page searches by the current place's name and lists only
        // sg-001.
        idleUntil("the name search") { results.places().map { it.data.poi_id } == listOf("sg-001") }

        type(page, "樟宜")
        // "樟宜" yields two airport terminals. The single colour span covers characters 0 to 2,
        // which is exactly the typed keyword at the start of "樟宜机场 T3".
        idleUntil("the keyword search") { results.places().size == 2 }
        assertEquals(listOf("樟宜机场 T1", "樟宜机场 T3"), results.places().map { it.data.name })
        val name = results.places()[1].itemView!!.findViewById<TextView>(R.id.tv_place_name).text as Spanned
        val span = name.getSpans(0, name.length, ForegroundColorSpan::class.java).single()
        assertEquals(0 to 2, name.getSpanStart(span) to name.getSpanEnd(span))

        // The second row is sg-003. It comes back through the 4097 callback with PICK_UP kept, and
        // the page finishes.
        click(results.places()[1].itemView!!)
        idleUntil("the result") { result != "none" }
        val picked = result as AreaPlace
        assertEquals("sg-003", picked.poi_id)
        assertEquals(SelectionMode.PICK_UP, picked.searchType)
        assertTrue(page.isFinishing)
    }

    @Test
    fun keywordWithoutMatchShowsTheEmptyState() {
        val page = open(marinaBay)
        val results = page.list("searchResult", R.id.rvList)
        type(page, "zzz")
        // A keyword with no match leaves exactly one EmptyPage item, and the result panel stays
        // shown.
        idleUntil("the empty state") { results.items().singleOrNull() is EmptyPage }
        assertEquals("没有符合搜索条件的地点", (results.items().single() as EmptyPage).title)
        assertTrue(page.isSearchResultShown())
    }

    private fun SearchPoiActivity.isSearchResultShown() = findViewById<View>(R.id.flSearchResult).visibility == View.VISIBLE

    @Test
    fun recentListsTheCitysNewestEightWithItsAirportsAndClears() {
        // Nine records are stored for city 1001, and each is awaited in the DAO before the next is
        // inserted. The list should then show the newest eight, "历史 9" down to "历史 2", so h-1 is
        // dropped.
        val dao = SearchHistoryDatabase.getDatabase(app).getSearchRecordsDao()
        val key = SearchHistoryManager.getCityKey("1001")
        (1..9).forEach { n ->
            SearchHistoryManager.insertSearchRecord("1001", key, AreaPlace().apply { poi_id = "h-$n"; name = "历史 $n"; cityId = 1001 })
            idleUntil("record $n") { runBlocking { dao.findRecord("1001", key, "h-$n") } != null }
            Thread.sleep(2)
        }
        // A record in city 2001 must be absent from city 1001's list and must survive the clear
        // below.
        SearchHistoryManager.insertSearchRecord("2001", SearchHistoryManager.getCityKey("2001"),
            AreaPlace().apply { poi_id = "kl-001"; name = "吉隆坡双子塔"; cityId = 2001 })

        val page = open(marinaBay)
        // Emptying the input switches from the result panel to the history panel.
        click(page.findViewById(R.id.iv_clear))
        val recent = page.list("searchHistory", R.id.rv_records)
        val airports = page.list("searchHistory", R.id.rv_city_airports)
        // Both lists load on their own, so the wait covers the eight recent rows and the two
        // airports together.
        idleUntil("the recent list") { recent.places().size == 8 && airports.places().size == 2 }
        assertFalse(page.isSearchResultShown())
        assertEquals((9 downTo 2).map { "历史 $it" }, recent.places().map { it.data.name })
        assertEquals(listOf("sg-002", "sg-003"), airports.places().map { it.data.poi_id })

        // Deleting the records removes only city 1001's rows; city 2001 keeps its single row.
        click(page.findViewById(R.id.iv_delete_records))
        idleUntil("the cleared list") { recent.places().isEmpty() }
        assertEquals(View.GONE, page.findViewById<View>(R.id.layoutHistory).visibility)
        assertEquals(0, runBlocking { dao.getRecentRecords("1001", key) }!!.size)
        assertEquals(1, runBlocking { dao.getRecentRecords("2001", SearchHistoryManager.getCityKey("2001")) }!!.size)
    }

    @Test
    fun favouriteAddedRenamedAndDeletedShowsInTheListAndOnTheStandIn() {
        val page = open(marinaBay)
        val results = page.list("searchResult", R.id.rvList)
        idleUntil("the name search") { results.places().size == 1 }
        // Reads the favourite for sg-001 stored under tok-search on the backend, or null when it
        // is absent.
        val stored = { backend.favorites["tok-search"]?.get("sg-001") }

        // The star opens the remark dialog. Saving it with "Home" must reach the backend and fill
        // the star.
        click(results.places()[0].itemView!!.findViewById(R.id.ivFavorites))
        remark("Home")
        idleUntil("the favourite on the stand-in") { stored()?.get("remark")?.asString == "Home" }
        idleUntil("the filled star") { results.places()[0].isFavorites }

        click(page.findViewById(R.id.iv_clear))
        // Clicked directly without click(), so lastClickTime is not reset before this click.
        page.findViewById<View>(R.id.radioBtnFavorites).performClick()
        val favourites = { page.list("favorites", R.id.rvList) }
        // runCatching turns the throw from list() into false while the favourites fragment is not
        // yet added.
        idleUntil("the favourites list") { runCatching { favouriteNames(favourites()) == listOf("Home") }.getOrDefault(false) }

        menu(favourites(), R.id.tvEdit)
        remark("Office")
        idleUntil("the renamed favourite") { favouriteNames(favourites()) == listOf("Office") }
        assertEquals("Office", stored()!!.get("remark").asString)

        // Delete asks for confirmation. After tvSure the list shows only EmptyPage, and the
        // backend entry is gone.
        menu(favourites(), R.id.tvDelete)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure))
        idleUntil("the deleted favourite") { favourites().items().singleOrNull() is EmptyPage }
        assertEquals(null, stored())
    }

    @Test
    fun placeDetailsAnswerFromThePlaceData() = runBlocking {
        val repo = GrabMapRepository.instance
        assertEquals("樟宜机场 T3", repo.getPoiDetail("sg-003")?.name)
        // The ids are joined with a comma, and the answer lists one place per id in the same
        // order, one from each country.
        val places = repo.getPoiListDetail("sg-002,kl-001").places!!
        assertEquals(listOf("SG" to 1001, "MY" to 2001), places.map { it.countryCode to it.cityId })
    }

    private fun favouriteNames(list: RecyclerView) =
        list.items().mapNotNull { it.itemView?.findViewById<TextView>(R.id.tvName)?.text?.toString() }

    /**
     * Opens the row's menu dialog and clicks `option`. It then waits until the latest dialog no
     * longer contains that option, meaning the next dialog has taken its place.
     */
    private fun menu(list: RecyclerView, option: Int) {
        click(list.items()[0].itemView!!.findViewById(R.id.ivMenu))
        idleUntil("the menu") { ShadowDialog.getLatestDialog()?.findViewById<View>(option) != null }
        click(ShadowDialog.getLatestDialog().findViewById(option))
        idleUntil("the next dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(option) == null }
    }

    /**
     * Waits for the remark dialog, types the text into etInput and saves.
     */
    private fun remark(text: String) {
        idleUntil("the remark dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnSave) != null }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.etInput).text = text
        click(dialog.findViewById(R.id.btnSave))
    }
}
