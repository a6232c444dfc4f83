/*
 * Shows a search screen's recent-history list and city-airport list from SearchHistoryFVM state,
 * and hands any tapped place to onSelectedPoiListener. onViewCreated gives each RecyclerView its
 * own VHMAdapter. It then collects four flows in the view's lifecycleScope: each adapter's click events,
 * FavoritesManager's favorite-change events and vm.uiState. A favorite toggle goes through
 * FavoritesManager, which reports the change back as a PoiFavoriteEvent, and the matching row in
 * either list then refreshes. A SwitchHistory intent that arrives before the fragment is added is
 * stored and replayed at the end of onViewCreated.
 */
package com.alretia.modulemap.ui.search.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.R
import com.alretia.modulemap.databinding.MapSearchHistoryFragmentBinding
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.entity.Place
import com.alretia.modulemap.ui.favorites.FavoritesManager
import com.alretia.modulemap.ui.favorites.FavoritesTracker
import com.alretia.modulemap.ui.search.history.SearchHistoryFVM.Intent
import com.alretia.modulemap.ui.search.result.PlaceItemHolder
import com.alretia.modulemap.ui.widget.BottomSpaceDecoration
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import os.android.mvi.ui.UiEventConsumer
import os.android.mvi.ui.UiEventDispatcher
import xml.ui.page.Status
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick
import xml.ui.view.recycler_view.RecyclerItem
import xml.ui.view.recycler_view.VHMAdapter
import xml.ui.view.viewVisible

class SearchHistoryFragment : Fragment() {
    private val vm: SearchHistoryFVM by viewModels()
    private lateinit var binding: MapSearchHistoryFragmentBinding
    /**
     * Holds the lists last pushed to the adapters. Each new state is compared with them by list
     * equality, so replaceAll runs only when a list actually changed.
     */
    private var lastHistoryList: List<RecyclerItem<*>>? = null
    private var lastAirportList: List<RecyclerItem<*>>? = null
    private val adapterHistory by lazy { VHMAdapter<RecyclerItem<*>>(this) }
    private val adapterAirport by lazy { VHMAdapter<RecyclerItem<*>>(this) }
    /**
     * Holds the most recent SwitchHistory so it can be replayed from onViewCreated, because
     * switchHistory may be called before the view exists.
     */
    private var switchHistoryIntent: Intent.SwitchHistory? = null
    /**
     * Set by the host. While it is null, taps on places in either list do nothing.
     */
    var onSelectedPoiListener: ((AreaPlace, Place?) -> Unit)? = null

    companion object {
        const val TAG = "SearchHistoryFragment"
        fun create() = SearchHistoryFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MapSearchHistoryFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bottomSpace = resources.getDimensionPixelSize(R.dimen.space_12)
        binding.layoutHistory.apply {
            // The count check stops the spacing decoration from being added twice to the same
            // RecyclerView.
            if (rvRecords.itemDecorationCount == 0) {
                rvRecords.addItemDecoration(BottomSpaceDecoration(bottomSpace))
            }
            rvRecords.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = adapterHistory
            }
            ivDeleteRecords.onSingleClick(object : OnSingleClickListener {
                override fun onSingleClick(view: View?) {
                    vm.sendUiIntent(Intent.ClearHistory)
                }
            })
        }
        binding.layoutAirport.apply {
            if (rvCityAirports.itemDecorationCount == 0) {
                rvCityAirports.addItemDecoration(BottomSpaceDecoration(bottomSpace))
            }
            rvCityAirports.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = adapterAirport
            }
        }
        //历史操作事件
        UiEventDispatcher(adapterHistory.uiEvent).apply {
            addConsumer(UiEventConsumer(PlaceItemHolder.PoiClickEvent::class.java) {
                onSelectedPoiListener?.invoke(it.areaPlace, it.child)
            })
            addConsumer(UiEventConsumer(PlaceItemHolder.FavoritesClickEvent::class.java) {
                // The flag is read before the toggle, and it decides both the direction and the
                // tracking scene. If it is true, the place is removed and Remove is logged. If it
                // is false, the place is saved and Search is logged. When saveOrRemove returns
                // null, the tracker receives a null name.
                val isCancel = it.vh.isFavorites
                val saved = FavoritesManager.saveOrRemove(requireContext(), !it.vh.isFavorites, it.vh.data)
                if (isCancel) {
                    FavoritesTracker().opPOI(
                        FavoritesTracker.FavoritesScene.remove,
                        "SearchMapPointActivity",
                        it.vh.data,
                        saved?.name,
                    )
                } else {
                    FavoritesTracker().opPOI(
                        FavoritesTracker.FavoritesScene.search,
                        "SearchMapPointActivity",
                        it.vh.data,
                        saved?.name,
                    )
                }
            })
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        UiEventDispatcher(adapterAirport.uiEvent).apply {
            addConsumer(UiEventConsumer(PlaceItemHolder.PoiClickEvent::class.java) {
                onSelectedPoiListener?.invoke(it.areaPlace, it.child)
            })
            addConsumer(UiEventConsumer(PlaceItemHolder.FavoritesClickEvent::class.java) {
                // Works the same way as the history-list toggle, so a change to one handler
                // usually needs the same change in the other.
                val isCancel = it.vh.isFavorites
                val saved = FavoritesManager.saveOrRemove(requireContext(), !it.vh.isFavorites, it.vh.data)
                if (isCancel) {
                    FavoritesTracker().opPOI(
                        FavoritesTracker.FavoritesScene.remove,
                        "SearchMapPointActivity",
                        it.vh.data,
                        saved?.name,
                    )
                } else {
                    FavoritesTracker().opPOI(
                        FavoritesTracker.FavoritesScene.search,
                        "SearchMapPointActivity",
                        it.vh.data,
                        saved?.name,
                    )
                }
            })
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Reacts to every favorite change FavoritesManager emits, including those triggered by the
        // handlers above. In each list, only the first PlaceItemHolder with a matching poi_id is
        // updated. A place shown in both lists is updated in both.
        UiEventDispatcher(FavoritesManager.uiEvent).apply {
            addConsumer(UiEventConsumer(FavoritesManager.Event.PoiFavoriteEvent::class.java) { event ->
                adapterHistory.all.filterIsInstance<PlaceItemHolder>()
                    .firstOrNull { it.data.poi_id == event.poiId }?.let {
                        it.isFavorites = event.isSave
                        // Binding the same data again redraws the row with the new favorite flag.
                        it.updateData(it.data)
                    }
                adapterAirport.all.filterIsInstance<PlaceItemHolder>()
                    .firstOrNull { it.data.poi_id == event.poiId }?.let {
                        it.isFavorites = event.isSave
                        it.updateData(it.data)
                    }
            })
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        //接收最新状态
        vm.uiState.onEach { state ->
            val logMsg = "onEach state: $state"
            // persist = true asks LogUtil to keep the line beyond the debug log, so every state
            // change is recorded.
            LogUtil.d(TAG, logMsg, persist = true)
            binding.layoutHistory.apply {
                // The adapter keeps its own copy of the items, so skipping an equal list avoids an
                // unneeded full rebind.
                if (lastHistoryList != state.paging.list) {
                    adapterHistory.replaceAll(state.paging.list)
                    lastHistoryList = state.paging.list
                }
                // The clear-history icon is hidden whenever the history paging reports empty data.
                ivDeleteRecords.visibility = viewVisible(!state.paging.isEmptyData)
                // The whole history section is visible only for the Content status, so every other
                // page status hides it.
                root.visibility = viewVisible(state.paging.pageStatus == Status.content)
            }
            binding.layoutAirport.apply {
                if (lastAirportList != state.airports) {
                    adapterAirport.replaceAll(state.airports)
                    lastAirportList = state.airports
                }
                // The airport section is hidden when the airport list is null or empty.
                root.visibility = viewVisible(lastAirportList.isNullOrEmpty().not())
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Replays a SwitchHistory received before the view existed, so the view model loads the
        // requested history once observers are in place.
        switchHistoryIntent?.let { switchHistory(it) }
    }

    fun switchHistory(param: Intent.SwitchHistory) {
        this.switchHistoryIntent = param
        // The view model is not touched until the fragment is added. Until then the intent is only
        // stored. If the fragment is added but its view is not yet created, the intent is sent
        // here and again from onViewCreated.
        if (isAdded.not()) return
        vm.sendUiIntent(param)
    }
}
