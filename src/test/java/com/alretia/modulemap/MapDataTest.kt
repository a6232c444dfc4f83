/*
 * Exercises two map-module stores inside a Robolectric application. Setup initialises
 * OsAndroidComponent, LoggerPaths and MMKV, starts BackendStandIn, and sets ServerUrl.PROPERTY
 * before NetworkComponent is initialised. The favourites test saves while signed out, then signs
 * in and seeds the backend with a favourite from another device. It checks that syncToServer sends
 * the local row and brings the merged set back under the signed-in user. The search-history test
 * writes a row through SearchHistoryDatabase and reads it back through a second Room instance
 * opened on the same file.
 */
package com.alretia.modulemap

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.bridge.AndroidComponentProvider
import app.bridge.BizComponentProvider
import app.logging.LoggerPaths
import backend.BackendStandIn
import com.alretia.hw.auth.HwAuthAccount
import com.alretia.lib_network.NetworkComponent
import com.alretia.lib_network.ServerUrl
import com.alretia.modulemap.data.FavoritesPoiRepository
import com.alretia.modulemap.data.SearchHistoryDatabase
import com.alretia.modulemap.data.favorites.database.FavoritesPoiEntity
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.entity.Point
import com.alretia.modulemap.entity.toSearchHistoryBean
import com.alretia.modulemap.manager.SearchHistoryManager
import com.google.gson.JsonObject
import com.tencent.mmkv.MMKV
import grab.user.data.model.UserInfo
import grab.user.data.repository.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import os.android.OsAndroidComponent

/**
 * The map module's stores the start reaches: favourites synced with the backend stand-in through
 * pushAndPull, and the search-history database (Room, hand-written _Impl) across a reopen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapDataTest {

    private lateinit var app: Application
    private lateinit var backend: BackendStandIn

    /**
     * Every place gets the same location, Point(103.85, 1.29), so the history test can compare the
     * stored location with an exact value.
     */
    private fun place(poiId: String, name: String, cityId: Int) = AreaPlace().apply {
        poi_id = poiId
        this.name = name
        this.cityId = cityId
        location = Point(103.85, 1.29)
    }

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        OsAndroidComponent.initialize(app, AndroidComponentProvider())
        LoggerPaths.init(app)
        MMKV.initialize(app)
        backend = BackendStandIn.start()
        // Set before NetworkComponent.initialize runs, and cleared in tearDown so no later test in
        // the JVM keeps the stopped backend's url.
        System.setProperty(ServerUrl.PROPERTY, backend.url)
        NetworkComponent.initialize(BizComponentProvider())
    }

    @After
    fun tearDown() {
        System.clearProperty(ServerUrl.PROPERTY)
        backend.stop()
    }

    @Test
    fun favouriteSavedAsVisitorIsClaimedAndComesBackMergedFromPushAndPull() = runBlocking {
        // Signing out first makes the save below a visitor row, whatever sign-in an earlier test
        // left behind.
        UserRepository.instance.logout()
        val repo = FavoritesPoiRepository.instance
        // Saved before signing in: a visitor row (the server's add call is only logged).
        assertEquals(true, repo.save(FavoritesPoiEntity.create(place("poi-home", "Marina Bay", 1001), "Home")).data)

        // The token tok-fav and userId 42 given here are what the assertions later find in the
        // request header and on every local row.
        UserRepository.instance.storeUserInfo(UserInfo(
            accessToken = "tok-fav", autoTravel = false, closeReason = "", contactMobile = "", createDate = "",
            emergencyContactMobileCode = "", headPictureurl = "", hwOpenId = "open-1", mobile = "13800000000",
            nikeName = "Ann", phoneNumberCode = "86", registerDate = "", status = 1, updateDate = "", userId = 42,
        ))
        UserRepository.instance.storeAuthInfo(HwAuthAccount("open-1", "code-1", "union-1"))
        // Another device of the same account saved a favourite earlier.
        backend.favorites["tok-fav"] = mutableMapOf("poi-work" to JsonObject().apply {
            addProperty("poiId", "poi-work"); addProperty("markedForDeletion", false)
            addProperty("lastModifyTime", 1L); addProperty("remark", "Work"); addProperty("cityId", 1001)
            addProperty("data", """{"poi_id":"poi-work","name":"Raffles Place"}""")
        })

        repo.syncToServer()

        // single fails when pushAndPull was called zero times or more than once.
        val call = backend.received.single { it.path.endsWith("api/collection/pushAndPull") }
        assertEquals("tok-fav", call.headers["accesstoken"])
        assertTrue(call.body, call.body.contains("\"poiId\":\"poi-home\""))
        // The server-side set now holds both ids: the visitor row that was pushed and the
        // favourite seeded earlier.
        assertEquals(setOf("poi-home", "poi-work"), backend.favorites["tok-fav"]!!.keys)
        // Both favourites come back in this order, poi-home first. Every row carries userId 42, so
        // the visitor row was taken over by the signed-in user.
        val local = repo.getList(0, 20).data!!
        assertEquals(listOf("poi-home", "poi-work"), local.map { it.poiId })
        assertEquals(listOf("Home", "Work"), local.map { it.name })
        assertTrue(local.all { it.userId == 42 })
        assertEquals("Raffles Place", local[1].poi?.name)
        // exists answers only the ids stored locally, so "poi-elsewhere" is dropped from the
        // result.
        assertEquals(listOf("poi-work"), repo.exists("poi-work", "poi-elsewhere").data)
    }

    @Test
    fun searchHistoryDatabaseKeepsARowAcrossAReopen() = runBlocking {
        // Initialised before getCityKey is called, and cityKey is later passed to every DAO
        // lookup.
        SearchHistoryManager.init(app)
        val cityKey = SearchHistoryManager.getCityKey("1001")
        val first = SearchHistoryDatabase.getDatabase(app)
        first.getSearchRecordsDao().insert(place("poi-zoo", "Singapore Zoo", 1001).toSearchHistoryBean(type = "poi", cityId = 1001))

        // A second database object on the same file checks the stored identity hash and schema.
        val file = first.openHelper.writableDatabase.path!!
        val again = Room.databaseBuilder(app, SearchHistoryDatabase::class.java, file).build()
        val row = again.getSearchRecordsDao().findRecord("1001", cityKey, "poi-zoo")
        assertNotNull(row)
        assertEquals("Singapore Zoo", row!!.name)
        assertEquals(Point(103.85, 1.29), row.location)
        assertEquals(listOf("poi-zoo"), again.getSearchRecordsDao().getRecentRecords("1001", cityKey)!!.map { it.poi_id })
        // Only the second instance is closed; the first one stays open.
        again.close()
    }
}
