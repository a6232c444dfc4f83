/*
 * Checks how BaseActivity.observeState reacts to each ResultState set on a LiveData. Loading shows
 * a dialog, Success hides it and passes the data on, and an Error with no handler shows its
 * message as a toast. Screen is a minimal concrete subclass whose binding is a bare FrameLayout.
 * Each test builds it fully with Robolectric, sets states in order and idles the main looper
 * before asserting.
 */
package com.alretia.libbase.base

import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import com.alretia.libbase.data.ResultState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** BaseActivity.observeState, which every screen's requests go through: loading dialog, data, errors. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseActivityTest {

    class Screen : BaseActivity<ViewBinding>() {
        /**
         * The root view is created from the activity itself, so no layout resource is inflated.
         */
        override fun inflateViewBinding(inflater: LayoutInflater) = ViewBinding { FrameLayout(this) }
        override fun onAfterViews() {}
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun loadingShowsTheDialogAndSuccessHidesItAndDeliversTheData() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        val state = MutableLiveData<ResultState<String>>()
        val received = mutableListOf<String>()
        screen.observeState(state, onSuccess = { received += it })

        state.value = ResultState.Loading
        idle()
        // The dialog is kept so the later check sees this same instance hide, rather than looking
        // up a newer one.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        state.value = ResultState.Success("trips")
        idle()
        assertFalse(dialog.isShowing)
        // Exactly one delivery: Loading passes nothing to onSuccess.
        assertEquals(listOf("trips"), received)
    }

    @Test
    fun errorWithoutHandlerToastsTheMessage() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        val state = MutableLiveData<ResultState<String>>()
        // No error handler is given, so an Error state falls to the default toast.
        screen.observeState(state, onSuccess = {})

        state.value = ResultState.Error(IllegalStateException("network down"))
        idle()
        assertEquals("network down", ShadowToast.getTextOfLatestToast())
    }
}
