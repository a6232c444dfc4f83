/*
 * Shows search results in a list, sends item taps to a listener and favorite toggles to
 * FavoritesManager, and keeps the list and favorite marks in step with incoming state. Callers use
 * search, which sends the intent to SearchResultFVM at once if the fragment is attached, or stores
 * it for onViewCreated to send. onViewCreated ties the adapter event dispatcher, the favorites
 * dispatcher and the uiState collector to the view lifecycle's lifecycleScope, so they run only
 * while the view exists. Dragging the list hides the keyboard.
 */
package com.alretia.modulemap.ui.search.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alretia.libbase.ext.hideKeyboard
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.databinding.MapSearchResultFragmentBinding
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.entity.Place
import com.alretia.modulemap.ui.favorites.FavoritesManager
import com.alretia.modulemap.ui.favorites.FavoritesTracker
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import os.android.mvi.ui.UiEventConsumer
import os.android.mvi.ui.UiEventDispatcher
import xml.ui.view.recycler_view.RecyclerItem
import xml.ui.view.recycler_view.VHMAdapter

class SearchResultFragment : Fragment() {
    private lateinit var binding: MapSearchResultFragmentBinding

    internal val adapter: VHMAdapter<RecyclerItem<*>> by lazy { VHMAdapter(this) }

    private val vm: SearchResultFVM by viewModels()

    /**
     * Receives the parent area and the tapped child place when a result is chosen; taps are
     * dropped while it is null.
     */
    var onSelectedPoiListener: ((AreaPlace, Place?) -> Unit)? = null


    companion object {
        fun create(): SearchResultFragment {
            return SearchResultFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MapSearchResultFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Mirrors isEmptyData of the latest paging state and stays false until the first state
     * arrives.
     */
    var isSearchEmpty = false
        private set
    /**
     * Sent and then cleared by onViewCreated when search was called before the view existed.
     */
    private var param: SearchResultFVM.Intent.SearchIntent? = null //准备搜索的参数

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvList.adapter = adapter
        binding.rvList.addOnScrollListener(ScrollListener(binding))
        // Declared inside onViewCreated, so it starts null for each new view and the first state
        // after view creation always fills the adapter.
        var lastList : List<RecyclerItem<*>>? = null
        //选中某个poi
        val adapterDispatcher = UiEventDispatcher(adapter.uiEvent)
        adapterDispatcher.addConsumer(
            UiEventConsumer(PlaceItemHolder.PoiClickEvent::class.java) { event ->
                onSelectedPoiListener?.invoke(event.areaPlace, event.child)
            }
        )
        adapterDispatcher.addConsumer(
            UiEventConsumer(PlaceItemHolder.FavoritesClickEvent::class.java) { event ->
                val isSave = !event.vh.isFavorites
                val isRemove = event.vh.isFavorites
                val data = event.vh.data
                val entity = FavoritesManager.saveOrRemove(requireContext(), isSave, data)
                if (isRemove) {
                    FavoritesTracker().opPOI(
                        FavoritesTracker.FavoritesScene.remove,
                        "SearchMapPointActivity",
                        event.vh.data, entity?.name
                    )
                } else {
                    FavoritesTracker().opPOI(
                        FavoritesTracker.FavoritesScene.search,
                        "SearchMapPointActivity",
                        event.vh.data, entity?.name
                    )
                }
            }
        )
        adapterDispatcher.launchIn(viewLifecycleOwner.lifecycleScope)

        //数据列表监听
        val favoritesDispatcher = UiEventDispatcher(FavoritesManager.uiEvent)
        favoritesDispatcher.addConsumer(
            UiEventConsumer(FavoritesManager.Event.PoiFavoriteEvent::class.java) { ev ->
                adapter.all.filterIsInstance<PlaceItemHolder>()
                    .find { it.data.poi_id == ev.poiId }
                    ?.apply {
                        isFavorites = ev.isSave
                        updateData(data)
                    }
            }
        )
        favoritesDispatcher.launchIn(viewLifecycleOwner.lifecycleScope)

        vm.uiState
            .onEach {
                LogUtil.d("FavoritesPoiFragment", "uiState: $it", false, true)
                val paging = it.paging
                // Lists are compared by content, so replaceAll is skipped when an emission carries
                // an equal list, for example a state that only changes isEmptyData.
                if (lastList != paging.list) {
                    adapter.replaceAll(paging.list)
                }
                lastList = paging.list
                isSearchEmpty = paging.isEmptyData
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        param?.let {
            search(it)
            param = null
        }
    }


    fun search(param: SearchResultFVM.Intent.SearchIntent) {
        // Before attachment the intent waits in param for onViewCreated to send.
        if (!isAdded) {
            this.param = param
            return
        }
        vm.sendUiIntent(param)
    }

    private class ScrollListener(
        private val binding: MapSearchResultFragmentBinding
    ) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            //拖动时候隐藏键盘
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                binding.rvList.hideKeyboard()
            }
        }
    }
}
