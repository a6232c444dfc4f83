/*
 * Covers the two area pickers against the BackendStandIn shared through the class rule. Setup
 * registers the routes, including the map group, and resets RouterThrottle. Guide tests set
 * countryCityPicker to false and sign in, then build AreaGuideActivity from the started intent.
 * They click country and city chips and check the finish, the next activity, the stored flag and
 * the city held in UserChoiceCityVM. City-list tests open /map/choiceServiceArea through ARouter
 * and check the grid, the search and the current-location notice. Every built controller is kept
 * in `opened` and torn down by close().
 */
package com.alretia.modulemap.ui.servicearea

import android.Manifest
import android.app.Application
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.testing.WorkManagerTestInitHelper
import app.storage.MmkvStore
import backend.BackendRule
import backend.BackendStandIn
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.grabandroid.R
import com.alretia.grabandroid.ui.MapLocationActivity
import com.alretia.grabandroid.ui.SignInSteps
import com.alretia.grabandroid.ui.SignInSteps.signIn
import com.alretia.grabandroid.ui.SignInSteps.waitUntil
import com.alretia.libbase.arouter.ActivityResultDispatcher
import com.alretia.libbase.arouter.MapRouteGroup
import com.alretia.libbase.arouter.RouteRegistry
import com.alretia.libbase.arouter.RouterThrottle
import com.alretia.modulemap.data.user.choice.city.SearchCityResult
import com.alretia.modulemap.ui.city.choice.UserChoiceCityVM
import com.alretia.modulemap.ui.servicearea.choice.ChoiceServiceAreaActivity
import com.alretia.modulemap.ui.servicearea.guide.AreaGuideActivity
import grab.user.data.repository.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import xml.ui.view.OnSingleClickListener

/**
 * The area pickers: the first-run area guide a new user gets after the sign-in, and the city list
 * (/map/choiceServiceArea) with its search and the current-location city.
 */
@RunWith(AndroidJUnit4::class)
class ServiceAreaPickersTest {
    companion object {
        @ClassRule
        @JvmField
        val stand = BackendRule()
        private val backend: BackendStandIn get() = stand.backend
    }

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // Both registrations run before each test, so ARouter can resolve "/map/choiceServiceArea"
        // in openCityList.
        RouteRegistry.registerAll()
        MapRouteGroup.register()
        RouterThrottle.reset()
    }

    /**
     * Each controller built by a test is added here, and close() then pauses, stops and destroys
     * it.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * The screens are closed (the city list stops its location updates), the user signed out and
     * the started activities forgotten: all would stay for the next tests of this JVM.
     */
    @After
    fun close() {
        opened.forEach { it.pause().stop().destroy() }
        runBlocking { UserRepository.instance.logout() }
        // Uses the first opened screen's activity, and does nothing when no screen was opened.
        opened.firstOrNull()?.let { SignInSteps.forgetStartedActivities(it.get()) }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads every child of the group as a TextView. The cast fails if the group holds any other
     * kind of view.
     */
    private fun chips(activity: AreaGuideActivity, id: Int): List<TextView> {
        val group = activity.findViewById<ViewGroup>(id)
        return (0 until group.childCount).map { group.getChildAt(it) as TextView }
    }

    private fun openAreaGuideAfterSignIn(): AreaGuideActivity {
        // With the flag false, signIn leads to the area guide. A completed pick later sets it to
        // true.
        MmkvStore.put("countryCityPicker", false)
        signIn(app)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(AreaGuideActivity::class.java.name, next.component?.className)
        val guide = Robolectric.buildActivity(AreaGuideActivity::class.java, next).also { opened += it }.setup().get()
        waitUntil("the countries of service_area.json") { chips(guide, R.id.flCountry).isNotEmpty() }
        return guide
    }

    @Test
    fun signInWithoutAPickedCityOpensTheAreaGuideAndPickingACityOpensHome() {
        val guide = openAreaGuideAfterSignIn()
        assertEquals(listOf("新加坡", "马来西亚", "泰国"), chips(guide, R.id.flCountry).map { it.text.toString() })

        // Index 2 is the third country, "泰国".
        chips(guide, R.id.flCountry)[2].performClick()
        idle()
        assertEquals(View.VISIBLE, guide.findViewById<View>(R.id.clCity).visibility)
        // Phuket is marked hotDual 0 in the asset, so only Bangkok is offered.
        assertEquals(listOf("曼谷"), chips(guide, R.id.flCity).map { it.text.toString() })
        // Back (blocked on this screen, which has no way back) goes to the countries, and another
        // country shows its own cities.
        guide.onBackBlocked()
        idle()
        assertEquals(View.VISIBLE, guide.findViewById<View>(R.id.clCountry).visibility)
        chips(guide, R.id.flCountry)[1].performClick()
        idle()
        assertEquals(listOf("吉隆坡", "槟城"), chips(guide, R.id.flCity).map { it.text.toString() })

        // Picking "槟城" finishes the guide, starts MapLocationActivity, sets the flag and stores
        // the city in UserChoiceCityVM.
        chips(guide, R.id.flCity)[1].performClick()
        waitUntil("the home screen") { guide.isFinishing }
        assertEquals(MapLocationActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(MmkvStore.getBoolean("countryCityPicker"))
        assertEquals("槟城", UserChoiceCityVM.instance.uiState.value.country?.city?.cityName)
    }

    @Test
    fun aCountryWhoseOnlyCityCarriesItsNameSkipsTheCityStep() {
        val guide = openAreaGuideAfterSignIn()
        // The first country, "新加坡", finishes the guide at once, and the city stored carries the
        // country's name.
        chips(guide, R.id.flCountry)[0].performClick()
        waitUntil("the home screen") { guide.isFinishing }
        assertEquals("新加坡", UserChoiceCityVM.instance.uiState.value.country?.city?.cityName)
    }

    private fun openCityList(): ChoiceServiceAreaActivity {
        // Opened with formGuide true. The started intent is captured by Robolectric and built into
        // the activity by hand.
        ARouter.getInstance().build("/map/choiceServiceArea").withBoolean("formGuide", true).navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ChoiceServiceAreaActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(ChoiceServiceAreaActivity::class.java, intent).also { opened += it }.setup().get()
    }

    @Test
    fun theCitySearchFiltersTheListAndThePickedCityComesBack() {
        var result: Any? = null
        // The observer is registered before the page opens, so the picked city lands in `result`.
        ActivityResultDispatcher.observe(ChoiceServiceAreaActivity.REQUEST_CODE) { result = it }
        val page = openCityList()
        val grid = page.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvArea)
        waitUntil("the service areas") { (grid.adapter?.itemCount ?: 0) > 0 }
        // Three country headers and their four cities.
        assertEquals(7, grid.adapter!!.itemCount)
        // Measuring and laying out the grid creates the view holders that
        // findViewHolderForAdapterPosition looks up.
        grid.measure(0, 0)
        grid.layout(0, 0, 720, 1280)
        // Each city is a pill filled with a light black tint.
        val city = (0 until 7).first { grid.adapter!!.getItemViewType(it) == 2 }
        val pill = grid.findViewHolderForAdapterPosition(city)!!.itemView.background as GradientDrawable
        assertEquals(app.getColor(com.pridatro.lib.common.R.color.black_05), pill.color?.defaultColor)

        // "pen" matches one city. The result panel replaces the hot-city panel, and the row reads
        // "槟城 Penang".
        page.findViewById<TextView>(R.id.et_input).text = "pen"
        val results = page.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvSearchResult)
        waitUntil("the search results") { (results.adapter?.itemCount ?: 0) > 0 }
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.clSearchResult).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.clHotCity).visibility)
        assertEquals(1, results.adapter!!.itemCount)
        results.measure(0, 0)
        results.layout(0, 0, 720, 1280)
        val row = results.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("槟城 Penang", row.findViewById<TextView>(R.id.tvCityName).text.toString())

        // Clicking the row finishes the page and hands back a SearchCityResult with country MY and
        // cityId 2002.
        row.performClick()
        idle()
        assertTrue(page.isFinishing)
        val picked = result as SearchCityResult
        assertEquals("MY", picked.country.countryCode)
        assertEquals(2002, picked.cityAreas.cityId)
    }

    @Test
    fun aCurrentCityOutsideTheServiceAreasIsRefused() {
        // The default position of the location stand-in lies outside every service area.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val page = openCityList()
        val notice = page.findViewById<TextView>(R.id.tvLocationNotice)
        waitUntil("the current city check") { notice.visibility == View.VISIBLE }
        assertEquals("该城市不在服务区", notice.text.toString())
        assertFalse(page.findViewById<View>(R.id.tvCurrentCity).isShown)
        // Zeroes lastClickTime so OnSingleClickListener does not drop this click.
        OnSingleClickListener.lastClickTime = 0
        notice.performClick()
        // Tapping the notice shows a toast and keeps the page open.
        assertEquals("该城市不在服务区请手动切换", ShadowToast.getTextOfLatestToast())
        assertFalse(page.isFinishing)
    }
}
