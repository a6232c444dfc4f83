/*
 * Shows a bottom dialog where the user picks trips from a paged list and returns the view model's
 * chosen order strings to the caller. newInstance packs the initial trips and the hasMore flag
 * into an Option. onViewCreated styles the dialog, builds the list and listeners, starts
 * observing, and only then sends the initial load intent. Taps, load-more and retry all reach
 * ChoiceTripViewModel as intents. Its state flow redraws the list, trailing footer and selected
 * count, and its event flow delivers completion or toast messages.
 */
package com.alretia.grab.module.trip.presentation.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ConfigDialogFragment
import com.pridatro.lib.common.R
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.grab.libcommon.utils.SpanUtils
import com.alretia.grab.module.trip.data.model.TripInfo
import com.alretia.grab.module.trip.presentation.adapter.TripInfoAdapter
import com.alretia.grab.module.trip.presentation.viewmodel.ChoiceTripViewModel
import com.alretia.libbase.adapter.QuickAdapterHelper
import com.alretia.libbase.adapter.loadState.LoadState
import com.alretia.libbase.adapter.loadState.trailing.TrailingLoadStateAdapter
import com.alretia.libbase.ext.dp2px_f
import com.alretia.libbase.ext.res2Color
import com.alretia.libbase.ext.visibleOrGone
import com.alretia.libbase.util.ToastHelper
import trip.binding.ChoiceTripDialogBinding
import ui.dialog.bottom
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import os.android.dialog.DialogOption
import xml.ui.view.onSingleClick

class ChoiceTripDialog : ConfigDialogFragment<ChoiceTripDialog.Option>() {

    @Parcelize
    data class Option(val tripList: List<TripInfo>, val hasMore: Boolean) : DialogOption()

    /**
     * Assigned in onCreateView; reading it before then, for example from a listener, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ChoiceTripDialogBinding
    private val viewModel by viewModels<ChoiceTripViewModel>()
    private val tripAdapter = TripInfoAdapter(false)
    /**
     * Stays null until setupRecyclerView builds it, and stays null if that method returns early;
     * every use is a safe call, so load-state updates are then skipped.
     */
    private var adapterHelper: QuickAdapterHelper? = null
    /**
     * Kept only in this field and not in the arguments, so a recreated dialog has no callback
     * until setOnChoiceComplete is called again.
     */
    private var onChoiceComplete: ((List<String>) -> Unit)? = null
    private inner class BottomMoreScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            // Positions are zero-based, so the hint hides once the fourth row is visible; nothing
            // here shows it again.
            if (layoutManager.findLastVisibleItemPosition() >= 3) {
                binding.tvSlideBottomMoreTrip.visibleOrGone(false)
            }
        }
    }

    fun setOnChoiceComplete(block: (List<String>) -> Unit) {
        onChoiceComplete = block
    }

    private fun handleUiEvent(event: ChoiceTripViewModel.Event) {
        when (event) {
            is ChoiceTripViewModel.Event.ChoicesCompleteEvent -> {
                // A missing callback still dismisses, which silently drops the selection.
                onChoiceComplete?.invoke(event.choiceOrders)
                dismiss()
            }
            is ChoiceTripViewModel.Event.ToastEvent -> {
                ToastHelper.showShort(event.toast)
            }
        }
    }

    private fun loadInitialData() {
        // Without an option, this loads with hasMore false and an empty list.
        viewModel.sendUiIntent(
            ChoiceTripViewModel.Intent.LoadInitialIntent(option?.hasMore == true, option?.tripList ?: emptyList())
        )
    }

    private fun observeUiState() {
        lifecycleScope.launch {
            // Collection restarts on every STARTED, so the latest state is rendered again after
            // returning to the foreground; the event collector below stays active until the
            // lifecycle scope ends.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect {
                    renderList(it)
                }
            }
        }
        viewModel.uiEvent.onEach {
            handleUiEvent(it)
        }.launchIn(lifecycleScope)
    }

    private fun renderList(state: ChoiceTripViewModel.State) {
        // An error state wins: it only sets the footer to Error, leaving the list and the selected
        // count as they were.
        state.error?.apply {
            adapterHelper?.setTrailingLoadState(LoadState.Error(this))
            return
        }
        // The footer state is set in the commit callback, so it changes only after the new list
        // has been applied.
        tripAdapter.submitList(state.list) {
            adapterHelper?.setTrailingLoadState(LoadState.NotLoading(state.isLastPage))
        }
        // 更新已选数量
        updateChoiceCount()
    }

    private fun setupDialogStyle() {
        binding.root.background = ShapeBuilder()
            .setCornerRadius(0, dp2px_f(16f))
            .setCornerRadius(1, dp2px_f(16f))
            .setColor(Color.WHITE)
            .build()
    }

    private fun setupListeners() {
        binding.btnComplete.onSingleClick {
            viewModel.sendUiIntent(ChoiceTripViewModel.Intent.ChoiceCompleteIntent)
        }
        binding.ivClose.onSingleClick {
            dismiss()
        }
        tripAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            viewModel.sendUiIntent(ChoiceTripViewModel.Intent.ChoiceTripIntent(item))
        }
    }

    private fun setupRecyclerView() {
        // When detached, the adapter is never attached and adapterHelper stays null.
        val activity = activity ?: return
        val linearLayoutManager = LinearLayoutManager(activity)
        binding.rvCountryCode.apply {
            layoutManager = linearLayoutManager
            // With no item animator, toggling a selection redraws rows without change animations.
            itemAnimator = null
            setHasFixedSize(true)
        }
        adapterHelper = QuickAdapterHelper.Builder(tripAdapter)
            .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onLoad() {
                    viewModel.sendUiIntent(ChoiceTripViewModel.Intent.LoadMoreIntent)
                }

                override fun onFailRetry() {
                    viewModel.sendUiIntent(ChoiceTripViewModel.Intent.RetryIntent)
                }

                // Loading is always allowed, so whether more pages load depends on the isLastPage
                // value passed to NotLoading.
                override fun isAllowLoading() = true
            })
            .build()
        tripAdapter.useStateViewSize = true
        // The helper's adapter wraps tripAdapter together with the trailing footer, so the
        // RecyclerView gets the wrapper.
        binding.rvCountryCode.adapter = adapterHelper?.adapter
        // The hint shows only for more than two initial trips: three trips show it, two hide it,
        // and a null option or list hides it.
        binding.tvSlideBottomMoreTrip.visibleOrGone(option?.tripList?.size?.let { it > 2 }
            ?: false)
        binding.rvCountryCode.addOnScrollListener(BottomMoreScrollListener(linearLayoutManager))
    }

    /**更新选中的订单数量*/
    private fun updateChoiceCount() {
        // Reads the flow's current value rather than the rendered state; with five trips, two of
        // them selected, the text shows 2.
        val size = viewModel.uiState.value.list.count { it.select }
        val spanUtils = SpanUtils()
            .append("当前已选择")
            .append(size.toString()).setForegroundColor(res2Color(R.color.TWCS_004))
            .append("个订单")
            .create()

        binding.tvChoiceTripCount.text = spanUtils
    }

    companion object {
        fun newInstance(tripList: List<TripInfo>, hasMore: Boolean): ChoiceTripDialog {
            // 创建 ChoiceTripDialog 实例并传递参数
            return ChoiceTripDialog().applyConfigArgument(Option(tripList, hasMore))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChoiceTripDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupRecyclerView runs before observeUiState, so adapterHelper already exists when the
        // first state is rendered.
        super.onViewCreated(view, savedInstanceState)
        // 设置对话框样式
        setupDialogStyle()
        // 设置 RecyclerView
        setupRecyclerView()
        // 设置事件监听器
        setupListeners()
        // 开始监听状态
        observeUiState()
        // 触发初始加载
        loadInitialData()
    }

    override fun onOptionCreated(option: Option) {
        option.bottom()
        // With back-key and outside cancels both off, only the close icon or a completion event
        // dismisses the dialog.
        option.isCanCancelForBackKey = false // 禁止返回键关闭
        option.isCanceledOnTouchOutside = false // 禁止点击空白关闭
    }
}
