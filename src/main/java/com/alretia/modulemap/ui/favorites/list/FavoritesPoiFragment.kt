/*
 * Shows a list of favorite places and drives it through intents sent to FavoritesPoiFVM. Adapter
 * item events, FavoritesManager change events and the view model's own events each go through a
 * UiEventDispatcher collected in the view's lifecycleScope. Retries and favorite changes send Refresh, and a
 * selected area place is handed to onSelectedPoiListener. State emissions update the loading
 * indicator and replace the adapter's items only when the list has changed. A country switch
 * requested before the fragment is added is kept and sent once the view is created.
 */
package com.alretia.modulemap.ui.favorites.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.databinding.FavoritesPoiFragmentBinding
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.entity.Place
import com.alretia.modulemap.ui.favorites.FavoritesManager
import com.alretia.modulemap.ui.favorites.list.FavoritesPoiViewHolder.MenuClickEvent
import com.alretia.modulemap.ui.favorites.list.FavoritesPoiViewHolder.PoiClickEvent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import os.android.mvi.ui.UiEventConsumer
import os.android.mvi.ui.UiEventDispatcher
import xml.ui.loading.LoadingController
import xml.ui.page.FailurePage
import xml.ui.view.recycler_view.RecyclerItem
import xml.ui.view.recycler_view.VHMAdapter

/**
 * FavoritesPoi 列表 Fragment
 */
internal class FavoritesPoiFragment : Fragment() {

    companion object {
        internal const val TAG = "FavoritesPoiFragment"

        fun create(): FavoritesPoiFragment {
            return FavoritesPoiFragment()
        }
    }

    private lateinit var binding: FavoritesPoiFragmentBinding

    private val vm: FavoritesPoiFVM by viewModels()

    /**
     * Pending country switch stored by switchCountryCode while the fragment is not added; a newer
     * request overwrites an older one.
     */
    private var switchCountryIntent: FavoritesPoiFVM.Intent.SwitchCountry? = null

    /**
     * Called with the selected area place; this fragment always passes null as the Place.
     */
    var onSelectedPoiListener: ((AreaPlace, Place?) -> Unit)? = null

    /**
     * Lazy, so the activity is first required when state is rendered, after the fragment is
     * attached.
     */
    private val loadingOwner by lazy { LoadingController(requireActivity()) }

    /**
     * The adapter's uiEvent is the source of retry, menu and POI click events handled below.
     */
    private val adapter by lazy { VHMAdapter<RecyclerItem<*>>(this) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FavoritesPoiFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvList.adapter = adapter

        // Sends the stored switch now that the fragment is added and vm can be reached.
        switchCountryIntent?.let { switchCountryCode(it) }
        switchCountryIntent = null

        // 处理 UI 事件
        UiEventDispatcher(adapter.uiEvent).apply {
            addConsumer(UiEventConsumer(FailurePage.Retry::class.java) {
                vm.sendUiIntent(FavoritesPoiFVM.Intent.Refresh)
            })
            addConsumer(UiEventConsumer(MenuClickEvent::class.java) {
                FavoritesManager.option(requireContext(), it.data)
            })
            addConsumer(UiEventConsumer(PoiClickEvent::class.java) {
                val poi = it.data.poi
                // Clicks on items without a poi are ignored.
                if (poi != null) {
                    vm.sendUiIntent(FavoritesPoiFVM.Intent.SelectedPoi(poi))
                }
            })
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Any favorite change reported by FavoritesManager reloads the list.
        UiEventDispatcher(FavoritesManager.uiEvent).apply {
            addConsumer(UiEventConsumer(FavoritesManager.Event.PoiFavoriteEvent::class.java) {
                vm.sendUiIntent(FavoritesPoiFVM.Intent.Refresh)
            })
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        UiEventDispatcher(vm.uiEvent).apply {
            addConsumer(UiEventConsumer(FavoritesPoiFVM.Event.AreaPlaceSelected::class.java) { event ->
                onSelectedPoiListener?.invoke(event.areaPlace, null)
            })
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // 订阅 uiState 并渲染
        var lastList: List<RecyclerItem<*>>? = null
        vm.uiState.onEach {
            LogUtil.d(TAG, "uiState: $it")
            // 页面加载状态控制
            loadingOwner.showOrHide(it.loadingState)

            /**
             * 使用 ViewModel 中已经处理好的状态（[FavoritesPoiFVM.State]）进行渲染
             */
            it.paging ?: return@onEach

            // States without paging have already returned above, after the loading update. The
            // check uses equals, so an emission that repeats an equal list, for example when only
            // loadingState changes, does not rebuild the adapter.
            if (lastList != it.paging.list) {
                adapter.replaceAll(it.paging.list)
            }
            lastList = it.paging.list
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Requests the first load every time the view is created.
        vm.sendUiIntent(FavoritesPoiFVM.Intent.Refresh)
    }

    fun switchCountryCode(param: FavoritesPoiFVM.Intent.SwitchCountry) {
        // Reading vm before the fragment is added would fail, so the intent is stored instead.
        if (!isAdded) {
            switchCountryIntent = param
            return
        }

        vm.sendUiIntent(param)
    }

}
