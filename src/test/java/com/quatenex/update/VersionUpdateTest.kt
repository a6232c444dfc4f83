package com.quatenex.update

import android.content.ComponentName
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.testing.WorkManagerTestInitHelper
import backend.BackendRule
import backend.BackendStandIn
import com.alretia.grab.libcommon.version_update.AppVersionUpdateService
import com.alretia.lib_network.NetworkComponent
import com.king.app.updater.service.DownloadService
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testing.waitUntil

/**
 * The update check: AppVersionUpdateService asks the HMS update stand-in and the backend
 * stand-in's getAppVersionInfo, offers a newer version in VersionUpdateDialog, downloads the file
 * from the stand-in through AppUpdater's service, and does not offer the same version twice.
 */
@RunWith(AndroidJUnit4::class)
class VersionUpdateTest {
    companion object {
        @ClassRule
        @JvmField
        val stand = BackendRule()
        private val backend: BackendStandIn get() = stand.backend
    }

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
    }


    /** Runs checkUpdate as its callers do, in the host's scope, and waits for its answer. */
    private fun check(host: AppCompatActivity, onlyOnce: Boolean, whileRunning: () -> Unit = {}): Boolean? {
        var answer: Boolean? = null
        var done = false
        host.lifecycleScope.launch { answer = AppVersionUpdateService.checkUpdate(host, onlyOnce = onlyOnce); done = true }
        whileRunning()
        waitUntil("the check") { done }
        return answer
    }

    private fun dialog(host: AppCompatActivity) = host.supportFragmentManager.findFragmentByTag("version_update") as VersionUpdateDialog?

    @Test
    fun aNewerVersionIsOfferedDownloadedAndNotOfferedTwice() {
        backend.latestVersionCode = 1106400L
        backend.latestVersionName = "1.1.6.400"
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // AppUpdater hands the download to its service through a binding.
        val service = Robolectric.buildService(DownloadService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, DownloadService::class.java), service.get().onBind(Intent()))

        val offered = check(host, onlyOnce = true) {
            waitUntil("the update dialog") { dialog(host)?.view != null }
            val view = dialog(host)!!.requireView()
            assertEquals(backend.latestVersionName, view.findViewById<TextView>(R.id.tvTitle).text.toString())
            assertEquals(app.getString(R.string.version_update_btn), view.findViewById<TextView>(R.id.btnConfirm).text.toString())
            assertTrue(AppVersionUpdateService.hasNewVersion.value)
            view.findViewById<TextView>(R.id.btnConfirm).performClick()
        }
        assertEquals(true, offered)
        waitUntil("the download") { VersionUpdateServiceImpl.downloadState.value == DownloadState.Success }
        assertTrue(backend.paths().contains("downloads/grab-${backend.latestVersionName}.apk"))

        // The version was shown once: a check that asks for one showing reports it but shows nothing.
        assertEquals(true, check(host, onlyOnce = true))
        assertNull(dialog(host))
    }

    @Test
    fun theInstalledVersionIsNotOffered() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The stand-in's newest release is the version the app sends with every request.
        backend.latestVersionCode = NetworkComponent.provider.versionCode.toLong()
        backend.latestVersionName = NetworkComponent.provider.versionName
        assertEquals(false, check(host, onlyOnce = false))
        assertNull(dialog(host))
        assertEquals(false, AppVersionUpdateService.hasNewVersion.value)
    }
}
