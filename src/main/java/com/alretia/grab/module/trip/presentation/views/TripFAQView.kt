/*
 * Shows a trip order's FAQ entries in a list, hides the whole view when there are none, and opens
 * web pages from taps while recording tracking events. refreshUI is the entry point: it binds the
 * adapter's click handler to the given order, wires the "more" link, and submits the list. Tapping
 * an item routes to its url, while the "more" link first reads the guide URL from the cached
 * common config on an IO thread and then navigates.
 */
package com.alretia.grab.module.trip.presentation.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.alretia.grab.module.trip.data.model.FQABean
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.grab.module.trip.ui.trip.order.TripOrderTracker2
import com.alretia.libbase.adapter.BaseQuickAdapter
import com.alretia.libbase.adapter.viewholder.ViewBindingHolder
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.db.AppDatabase
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.ext.findFragmentActivity
import com.alretia.libbase.ext.visibleOrGone

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import trip.binding.FqaItemBinding
import trip.binding.TripFaqBinding

import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick

class TripFAQView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Passing this as the parent attaches the inflated layout directly under this
     * ConstraintLayout.
     */
    private val binding = TripFaqBinding.inflate(LayoutInflater.from(context), this)
    private val adapter = FaqAdapter()

    init {
        // Added once here rather than in refreshUI, because each added decoration stacks its
        // offsets and repeated refreshes would widen the gaps.
        binding.rvFQA.addItemDecoration(FaqSpacingDecoration())
    }

    /**
     * Runs on every refreshUI, so the click listener is replaced each time and always captures the
     * latest order.
     */
    private fun initAdapter(detailInfo: TripOrderDetailInfo) {
        adapter.setOnItemClickListener { baseQuickAdapter, _, i ->
            val item = baseQuickAdapter.getItem(i) ?: return@setOnItemClickListener
            jumpToFAQ(item, detailInfo)
        }

        binding.rvFQA.adapter = adapter
    }

    private fun jumpToFAQ(item: FQABean, detailInfo: TripOrderDetailInfo) {
        val params = ArrayMap<String, Any?>()
        params["webUrl"] = item.url
        RouterManager.navigate(context, "/grab/halfWeb", params)
        // A missing title is tracked as an empty string.
        TripOrderTracker2().clickTripFAQItem(item.title.orEmpty(), detailInfo)
    }

    private fun jumpToMoreFAQ(orderInfo: TripOrderDetailInfo) {
        // If no FragmentActivity is found for the context, nothing happens. The coroutine is tied
        // to the activity's lifecycle.
        context.findFragmentActivity()?.lifecycleScope?.launch {
            // The FAQ guide URL comes from the locally cached common config.
            val url = withContext(Dispatchers.IO) {
                val dao = AppDatabase.getDatabase(context).commonConfigDao()
                dao.getLatestConfig()?.fqaUrl
            }
            // With no cached config or an empty URL, neither navigation nor tracking happens.
            if (url.isNullOrEmpty()) return@launch
            RouterManager.navigate(
                context,
                "/grab/web",
                mapOf(
                    "webUrl" to url, "webTitle" to "问题指南"
                )
            )
            TripOrderTracker2().clickTripEndMoreFAQ(orderInfo)
        }
    }

    fun refreshUI(orderInfo: TripOrderDetailInfo) {
        initAdapter(orderInfo)
        binding.apply {
            val fQAList = orderInfo.fqaList
            // A null or empty list sets the view to gone, but the list is still submitted below.
            this@TripFAQView.visibleOrGone(fQAList != null && fQAList.isNotEmpty())
            tvMoreFQA.onSingleClick(object : OnSingleClickListener {
                override fun onSingleClick(view: View?) {
                    jumpToMoreFAQ(orderInfo)
                }
            })
            adapter.submitList(orderInfo.fqaList)
        }
    }

    /** Puts a 16dp gap above every item except the first. */
    class FaqSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            // Views being removed can report NO_POSITION. Their offsets stay at zero.
            if (position == RecyclerView.NO_POSITION) return
            // For three items, the tops are 0, 16dp and 16dp.
            if (position > 0) {
                outRect.top = dp2px(16f)
            }
        }
    }

    class FaqAdapter : BaseQuickAdapter<FQABean, ViewBindingHolder<FqaItemBinding>>() {

        override fun onBindViewHolder(
            holder: ViewBindingHolder<FqaItemBinding>,
            position: Int,
            item: FQABean?
        ) {
            // A null item sets null text.
            holder.binding.tvName.text = item?.title
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): ViewBindingHolder<FqaItemBinding> {
            // The item layout is inflated with attachToParent false, since RecyclerView adds
            // holder views itself.
            return ViewBindingHolder(
                FqaItemBinding.inflate(
                    LayoutInflater.from(context), parent, false
                )
            )
        }
    }

}
