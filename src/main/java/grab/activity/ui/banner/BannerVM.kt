/*
 * Drives one banner placement through an MVI loop that starts hidden and empty. A Refresh intent
 * loads the placement's activity list into State, which becomes visible only for a non-empty list.
 * An OpenDetail intent emits a one-shot event and records an analytics entry. The nested factory
 * supplies the ActivityType that the constructor needs.
 */
package grab.activity.ui.banner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.alretia.lib_network.eventtracker.EventLogger
import com.alretia.libbase.util.LogUtil
import grab.activity.data.ActivityBean
import grab.activity.data.ActivityDataSource
import grab.activity.data.ActivityRepository
import grab.activity.data.ActivityType
import kotlinx.coroutines.launch
import os.android.mvi.ui.MviViewModel
import os.android.mvi.ui.UiEvent
import os.android.mvi.ui.UiIntent
import os.android.mvi.ui.UiState

class BannerVM(val activityType: ActivityType) :
    MviViewModel<BannerVM.State, BannerVM.Intent, BannerVM.Event>() {

    companion object {
        private const val TAG = "BannerVM"
    }

    /**
     * The repository singleton is resolved on first use, which is the first refresh.
     */
    private val repo: ActivityDataSource by lazy {
        ActivityRepository.getInstance()
    }

    data class State(
        val visible: Boolean,
        val list: List<ActivityBean>,
    ) : UiState

    interface Event : UiEvent {
        class OpenDetailEvent(val activity: ActivityBean) : Event
    }

    interface Intent : UiIntent {
        data class OpenDetail(val activity: ActivityBean) : Intent
        data class Refresh(val countryCode: String?) : Intent
    }

    override fun initState(): State {
        return State(
            visible = false,
            list = emptyList()
        )
    }

    override fun onHereDispatcherUiIntent(uiIntent: Intent) {
        LogUtil.d(TAG, "onHereDispatcherUiIntent:$uiIntent")
        when (uiIntent) {
            is Intent.Refresh -> {
                refresh(uiIntent)
            }

            is Intent.OpenDetail -> {
                sendUiEvent(Event.OpenDetailEvent(uiIntent.activity))
                bannerTrack(uiIntent)
            }
        }
    }

    private fun bannerTrack(intent: Intent.OpenDetail) {
        // The label is the activity's runtime class name, so each subclass of ActivityBean reports
        // under its own name.
        val s = intent.activity::class.java.simpleName
        EventLogger.track("X9002", s) {
            title = intent.activity.title
            // The scene is the placement id as text, so verticalBanner sends "3".
            scene = activityType.id.toString()
        }
    }

    private fun refresh(intent: Intent.Refresh) {
        // Refresh(null) requests the CN list for this placement.
        val countryCode = intent.countryCode ?: "CN"
        // The load is tied to viewModelScope. Overlapping refreshes each apply their result, so
        // the last one to finish wins.
        viewModelScope.launch {
            val result = repo.getActivityList(countryCode, activityType)
            val data = result.data
            updateUiState {
                // A null or empty result hides the banner and stores an empty list rather than
                // null.
                copy(
                    visible = !data.isNullOrEmpty(),
                    list = data ?: emptyList()
                )
            }
        }
    }

    class BannerViewModelFactory(val activityType: ActivityType) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(BannerVM::class.java)) {
                return BannerVM(activityType) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
