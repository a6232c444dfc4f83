/*
 * Shows a named place and a vertical list of its images. Both are injected from the routing extras
 * before the views are built. The list and a draggable vertical progress bar drive each other.
 * Scrolling updates the bar, and dragging the bar scrolls the list. Once the list is scrolled past
 * 5%, a to-top button appears and a double tap on the title area jumps back to the first item.
 * Tapping an image opens the picture viewer at that image.
 */
package com.alretia.modulemap.ui.graphicguide

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.base.BaseActivity
import com.alretia.modulemap.databinding.GraphicGuideBinding
import com.alretia.modulemap.entity.PoiImage
import com.alretia.modulemap.ui.adapter.PoiImageAdapter
import com.alretia.modulemap.ui.favorites.PickupDialogTracker
import kotlin.jvm.JvmField
import kotlin.math.max

@Route(path = "/map/graphicGuide")
class GraphicGuideActivity : BaseActivity<GraphicGuideBinding>() {
    /**
     * Set only by updateProgressFromRecyclerView once progress passes 5%. It gates the double-tap
     * jump in scrollToTop.
     */
    private var enableJumpTop = false
    companion object {
        const val TAG = "GraphicGuideActivity"
        const val GRAPHIC_GUIDE_IMAGE = "images"
        const val GRAPHIC_GUIDE_NAME = "name"

        /** "To top": the first image at the top, at once. */
        @JvmStatic
        fun handleCreateClick(activity: GraphicGuideActivity, view: View) {
            activity.binding.recyclerView.scrollToPosition(0)
        }

        /** The blank title strip scrolls back to the top. */
        @JvmStatic
        fun handleBlankGuideClick(activity: GraphicGuideActivity, view: View) {
            activity.scrollToTop()
        }

        /** The place name row scrolls back to the top. */
        @JvmStatic
        fun handleNestedClick(activity: GraphicGuideActivity, view: View) {
            activity.scrollToTop()
        }
    }

    @Autowired(name = GRAPHIC_GUIDE_NAME)
    @JvmField
    var name: String? = null

    @Autowired(name = GRAPHIC_GUIDE_IMAGE)
    @JvmField
    var images: ArrayList<PoiImage>? = null

    override fun inflateViewBinding(inflater: LayoutInflater): GraphicGuideBinding {
        return GraphicGuideBinding.inflate(inflater)
    }

    override fun onBeforeViews() {
        // Must run before super.onBeforeViews and setupViews, because they read name and images.
        // Without it both stay null, and the title and list show empty.
        ARouter.getInstance().inject(this);
        isFitsSystemWindows = false
        super.onBeforeViews()
    }

    private fun initTitleBar() {
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                finish()
            }
        })
        binding.blankTitleView.setOnClickListener(GraphicGuideClickListener(this, 1))
        binding.labeledLocationContainer.setOnClickListener(GraphicGuideClickListener(this, 2))
    }

    private lateinit var imageAdapter: PoiImageAdapter
    override fun onAfterViews() {
        initTitleBar()
        setupViews()
    }

    /**
     * Time of the previous tap in milliseconds. It starts at 0, so the first tap never counts as a
     * double tap.
     */
    private var lastTapTime = 0L

    // 两次点击间隔不超过500毫秒时回到顶部
    fun scrollToTop(){
        // Example: taps at 1000 ms and 1400 ms differ by 400, which is at most 500, so this is a
        // double tap. lastTapTime is updated on every tap, so each further quick tap also
        // qualifies.
        val doubleClick = (System.currentTimeMillis() - lastTapTime) <= 500
        if(enableJumpTop && doubleClick){
            binding.recyclerView.scrollToPosition(0)
        }
        lastTapTime = System.currentTimeMillis()
    }

    fun setupViews() {
        binding.tvPickupLocation.text = name?:""
        imageAdapter = PoiImageAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Skipped while the user drags the bar, so the scroll the drag causes does not
                // push progress back into the bar mid-drag.
                if (!binding.verticalProgressBar.isDragging) {
                    // RecyclerView滚动时更新进度条显示
                    updateProgressFromRecyclerView()
                }
            }
        })
        // Passes the adapter's whole list and the tapped index. The viewer reads them under its
        // own IMAGES_PARAM and POSITION_PARAM keys.
        imageAdapter.onChildItemClickListener = { position, _ ->
            RouterManager.navigate(
                binding.recyclerView.context,
                "/map/pictureViewer",
                mapOf(
                    PictureViewerActivity.IMAGES_PARAM to imageAdapter.items,
                    PictureViewerActivity.POSITION_PARAM to position
                )
            )
        }
        imageAdapter.onFooterClickListener = { PickupDialogTracker().clickFeedback(it) }
        imageAdapter.setItems(images?: emptyList())
        binding.recyclerView.adapter = imageAdapter
        binding.tvToTop.setOnClickListener(GraphicGuideClickListener(this, 0))

        binding.verticalProgressBar.onProgressChangeListener = { progress ->
            scrollRecyclerViewByProgress(progress)
        }
    }

    private fun scrollRecyclerViewByProgress(progress: Float) {
        // 计算滚动距离：根据进度计算目标滚动位置与当前位置的差值
        val range = max(binding.recyclerView.computeVerticalScrollRange() - binding.recyclerView.height, 1)
        val targetScroll = (progress * range).toInt()
        val currentScroll = binding.recyclerView.computeVerticalScrollOffset()
        val dy = targetScroll - currentScroll
        binding.recyclerView.scrollBy(0, dy)
    }

    private fun updateProgressFromRecyclerView() {
        val range =
            max(binding.recyclerView.computeVerticalScrollRange() - binding.recyclerView.height, 1)
        val offset = binding.recyclerView.computeVerticalScrollOffset()
        // Uses the same range formula as scrollRecyclerViewByProgress, so the two directions
        // agree. Example: offset 500 of range 2000 gives 0.25, which is 25%, so the to-top button
        // shows. Exactly 5% or less hides it and disables the jump.
        val newProgress = offset.toFloat() / range
        // 更新进度条显示
        binding.verticalProgressBar.setProgress(newProgress)
        val percent = 100 * newProgress
        if (percent > 5f){
            enableJumpTop = true
            binding.tvToTop.visibility = View.VISIBLE
        }else{
            enableJumpTop = false
            binding.tvToTop.visibility = View.GONE
        }
    }
}
