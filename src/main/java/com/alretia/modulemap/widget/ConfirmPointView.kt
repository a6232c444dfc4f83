/*
 * Shows a confirmation panel for a chosen pickup or drop-off place and lists its child places in
 * both a vertical RecyclerView and the ssvPlaces widget, which start on the same index. setData
 * stores the AreaPlace and fills the title, subtitle, button text, list height, decoration and
 * notice text. List scrolling, item taps and ssvPlaces selection all update selectPlace and report
 * an AreaPlace through onItemSelect. The close, confirm and choose-other controls turn selectPlace
 * into an AreaPlace carrying the parent's searchType (PICK_UP when no parent is set) and pass it
 * to callbacks installed by setupListeners.
 */
package com.alretia.modulemap.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper

import com.alretia.libbase.ext.doOnFirstRendered
import com.alretia.libbase.ext.dp2px
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.databinding.LayoutConfirmPointDialogBinding
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.entity.Place
import com.alretia.modulemap.entity.toAreaPlace
import com.alretia.modulemap.manager.TripPointManager.SelectionMode

import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick

/**
 * The root touch listener in init consumes every event, which is why the accessibility click lint
 * is suppressed for the whole class.
 */
@SuppressLint("ClickableViewAccessibility")
class ConfirmPointView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutConfirmPointDialogBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    /**
     * Parent place last given to setData; its childs list backs the adapter and the scroll
     * listener, and its searchType is copied into every AreaPlace sent out.
     */
    private var confirmPlace: AreaPlace? = null
    /**
     * Either confirmPlace itself or one of its children; while it is null, the close and confirm
     * clicks do nothing.
     */
    private var selectPlace: Place? = null
    private val confirmPlaceListAdapter = PlaceAdapter()
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Read only by SnapScrollListener, through findSnapView, to learn which child view the list
     * settled on.
     */
    private var snapHelper: PagerSnapHelper? = null
    private var onCloseClick: ((AreaPlace) -> Unit)? = null
    private var onNextClick: ((AreaPlace) -> Unit)? = null
    private var onItemSelect: ((AreaPlace) -> Unit)? = null

    private var chooseOtherClick: ((AreaPlace) -> Unit)? = null

    init {

        // Taps take the same path as a settled scroll, so flags, selectPlace and onItemSelect stay
        // consistent.
        confirmPlaceListAdapter.onItemClickListener = {
            dealSelect(it)
        }
        layoutManager = LinearLayoutManager(context)
        binding.recyclePlace.layoutManager = layoutManager
        binding.recyclePlace.adapter = confirmPlaceListAdapter

        snapHelper = PagerSnapHelper().apply {
            attachToRecyclerView(binding.recyclePlace)
        }

        // The listener looks up confirmPlace.childs by adapter position, so it relies on the
        // adapter holding that same list.
        binding.recyclePlace.addOnScrollListener(SnapScrollListener())


        binding.ivDialogClose.setOnClickListener {
            val place = selectPlace ?: return@setOnClickListener
            val callback = onCloseClick ?: return@setOnClickListener
            // The returned AreaPlace is rebuilt from selectPlace, but its searchType and
            // isFromFavorites come from the parent.
            val searchType = confirmPlace?.searchType ?: SelectionMode.PICK_UP
            val selectAreaPlace = place.toAreaPlace(searchType = searchType)
            selectAreaPlace.isFromFavorites = confirmPlace?.isFromFavorites ?: false
            callback.invoke(selectAreaPlace)
        }

        // Unlike close, confirm and choose-other go through onSingleClick rather than a plain
        // click listener.
        binding.tvOperateBtn.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                val place = selectPlace ?: return
                val callback = onNextClick ?: return
                val searchType = confirmPlace?.searchType ?: SelectionMode.PICK_UP
                val selectAreaPlace = place.toAreaPlace(searchType = searchType)
                selectAreaPlace.isFromFavorites = confirmPlace?.isFromFavorites ?: false
                callback.invoke(selectAreaPlace)
            }
        })

        binding.llSearchOther.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                val place = selectPlace ?: return
                // This path does not copy isFromFavorites; only searchType is taken from the
                // parent.
                val selectAreaPlace = place.toAreaPlace()

                val callback = chooseOtherClick ?: return
                val searchType = confirmPlace?.searchType ?: SelectionMode.PICK_UP
                selectAreaPlace.searchType = searchType
                callback.invoke(selectAreaPlace)
            }
        })
        // Selection here sets selectPlace directly, without touching isSelected flags or the
        // RecyclerView.
        binding.ssvPlaces.setOnItemSelectedListener { _, place ->
            this@ConfirmPointView.selectPlace = place
            val selectAreaPlace = place.toAreaPlace()
            val searchType = confirmPlace?.searchType ?: SelectionMode.PICK_UP
            selectAreaPlace.searchType = searchType
            onItemSelect?.invoke(selectAreaPlace)
        }
        // 拦截整个布局的点击和触摸事件
        binding.root.setOnTouchListener { _, _ ->
            true  // 消费所有触摸事件，防止穿透
        }
        // Hidden at creation; it appears only after show is called.
        visibility = GONE
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun applyData(place: AreaPlace) {
        this.confirmPlace = place
        // Starts as the parent; it is replaced by a child below whenever childs is non-empty.
        this.selectPlace = place

        binding.tvPlaceTitle.text = place.name
        binding.tvPlaceSubtitle.text = if (place.formattedAddress.isNullOrEmpty()) {
            place.name
        } else {
            place.formattedAddress
        }

        binding.tvOperateBtn.text =
            if (place.searchType == SelectionMode.PICK_UP) "确认上车点" else "确认下车点"

        val places = place.childs
        var selectIndex = 0
        // 有子地点时默认选中指定子地点，否则选中第一个
        if (places.isNotEmpty()) {
            if (place.selectChild != null) {
                val selectChild = place.selectChild!!
                // Matching is by name: if selectChild's name matches no child, the index becomes
                // -1 and is reset to 0, while selectPlace still holds selectChild.
                selectIndex = places.indexOfFirst { it.name == selectChild.name }
                selectPlace = selectChild
            } else {
                selectPlace = places[0]
            }
            if (selectIndex < 0) selectIndex = 0
        }


        if (places.isNotEmpty()) {
            // All flags are cleared first so that exactly one child is marked selected.
            places.forEach { it.isSelected = false }
            places[selectIndex].isSelected = true
        }

        setupRecyclerViewHeight(binding.recyclePlace, places.size)
        updateItemDecoration(binding.recyclePlace, places.size)

        confirmPlaceListAdapter.submitList(places)
        // Forces a full rebind so the isSelected changes made above are drawn.
        confirmPlaceListAdapter.notifyDataSetChanged()

        // The scroll to the chosen index waits for doOnFirstRendered, after the new height and
        // data have been set.
        binding.recyclePlace.doOnFirstRendered {
            binding.recyclePlace.layoutManager?.scrollToPosition(selectIndex)
        }
        // ssvPlaces gets the same list and index, so both widgets start on the same child.
        binding.ssvPlaces.setData(places, selectIndex)
        setTipText(place)
    }

    private fun setupRecyclerViewHeight(recyclerView: RecyclerView, placeCount: Int) {
        // Height follows the child count: 0 gives 0dp and collapses the list, 1 gives 76dp, and 2
        // or more give 130dp.
        val limitHeight = when {
            placeCount <= 0 -> 0f
            placeCount == 1 -> 76f
            else -> 130f
        }
        val layoutParams = recyclerView.layoutParams
        layoutParams.height = limitHeight.dp2px()
        recyclerView.layoutParams = layoutParams
    }

    /**
     * 更新列表装饰器：仅当 size > 0 时添加，否则移除
     */
    private fun updateItemDecoration(recyclerView: RecyclerView, placeCount: Int) {
        // Looks for an existing PlaceItemDecoration so that repeated setData calls never stack
        // decorations.
        val existingDecoration = (0 until recyclerView.itemDecorationCount)
            .map { recyclerView.getItemDecorationAt(it) }
            .firstOrNull { it is PlaceItemDecoration }
        if (placeCount > 0) {
            if (existingDecoration == null) {
                recyclerView.addItemDecoration(
                    PlaceItemDecoration(
                    )
                )
            }
        } else {
            existingDecoration?.let { recyclerView.removeItemDecoration(it) }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun dealSelect(place: Place?) {
        LogUtil.d(msg = "dealSelect place?.poi_id${place?.poi_id}")
        this.selectPlace = place
        // A null place clears every flag, sets selectPlace to null and fires no callback.
        confirmPlace?.childs?.forEach { it.isSelected = false }
        place?.isSelected = true
        confirmPlaceListAdapter.notifyDataSetChanged()
        val selectAreaPlace = place?.toAreaPlace()
        if (selectAreaPlace != null) {
            val searchType = confirmPlace?.searchType ?: SelectionMode.PICK_UP
            selectAreaPlace.searchType = searchType
            onItemSelect?.invoke(selectAreaPlace)
        }
    }

    // 自定义 OnScrollListener 实现对齐
    private inner class SnapScrollListener : RecyclerView.OnScrollListener() {
        /**
         * Remembers the last reported position so that a settle on the same item reports nothing
         * while that item is still selected; it is kept across later setData calls.
         */
        private var lastSelectedPos = -1
        override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
            // Works only once scrolling has stopped.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return
            val lm = rv.layoutManager as? LinearLayoutManager ?: return
            val snapView = snapHelper?.findSnapView(lm)
            var pos = snapView?.let { lm.getPosition(it) } ?: RecyclerView.NO_POSITION
            val scrollY = lm.findFirstVisibleItemPosition()
            val firstVisiView = lm.findViewByPosition(scrollY)
            val curY = firstVisiView?.top ?: 0
            // If item 0 is first visible with its top at or below the list top, the list is
            // smoothly scrolled to 0 and position 0 counts as selected, whatever the snap view
            // was.
            if ((scrollY == 0) && curY >= 0) {
                rv.post {
                    lm.smoothScrollToPosition(rv, RecyclerView.State(), 0)
                }
                pos = 0
            }

            if (pos != RecyclerView.NO_POSITION &&
                (pos != lastSelectedPos || confirmPlace?.childs?.getOrNull(pos) !== selectPlace)
            ) {
                lastSelectedPos = pos
                // getOrNull skips positions outside the current childs list.
                val place = confirmPlace?.childs?.getOrNull(pos)
                if (place != null) {
                    dealSelect(place)
                }
            }
        }
    }

    fun getData(): AreaPlace? = confirmPlace

    /**
     * With null, both fields become null and the views keep showing the previous place.
     */
    fun setData(data: AreaPlace?) {
        this.confirmPlace = data
        this.selectPlace = data
        data?.let { applyData(it) }
    }

    fun hide() {
        visibility = GONE
    }

    fun setTipText(areaPlace: AreaPlace) {
        // A non-empty excludedVehicleType shows the notice icon and the stricter message; either
        // way the text depends on searchType.
        if (areaPlace.excludedVehicleType.isNotEmpty()) {
            binding.ivNoticeTag.visibility = View.VISIBLE
            binding.tvNoticeTxt.text =
                if (areaPlace.searchType == SelectionMode.PICK_UP) "当前区域管控严格，请选择以下指定地点上车"
                else "当前区域管控严格，请选择以下指定地点下车"
        } else {
            binding.ivNoticeTag.visibility = View.GONE
            binding.tvNoticeTxt.text =
                if (areaPlace.searchType == SelectionMode.PICK_UP) "请选择当前所在区域的推荐上车点"
                else "请选择当前所在区域的推荐下车点"
        }
    }

    fun setupListeners(config: AreaPlaceCallbacks.() -> Unit) {
        // Callbacks left unset in config are stored as null, so each call replaces all four.
        val builder = AreaPlaceCallbacks().apply(config)
        onCloseClick = builder.onClose
        onNextClick = builder.onNext
        chooseOtherClick = builder.chooseOther
        onItemSelect = builder.itemSelect
    }

    fun show() {
        visibility = VISIBLE
    }

}
