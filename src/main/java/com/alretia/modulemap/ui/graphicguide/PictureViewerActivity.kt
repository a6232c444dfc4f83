/*
 * Shows a horizontally swiped, full-screen set of images that starts at the index it was given.
 * The images are parceled in the launching intent and read lazily on first use. A text indicator
 * tracks the page as "current/total". Tapping an image closes the viewer.
 */
package com.alretia.modulemap.ui.graphicguide

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.alretia.libbase.base.BaseActivity
import com.alretia.modulemap.databinding.PictureViewerBinding
import com.alretia.modulemap.entity.PoiImage
import com.alretia.modulemap.ui.adapter.PoiPhotoAdapter

@Route(path = "/map/pictureViewer")
class PictureViewerActivity : BaseActivity<PictureViewerBinding>() {
    companion object {
        const val TAG = "GraphicGuideActivity"
        const val IMAGES_PARAM = "images"
        const val POSITION_PARAM = "position"
    }

    private val param by lazy {
        // The typed overload is used on API 33 and above. Older versions use the generic form.
        // Either yields null when the extra is absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra(IMAGES_PARAM, PoiImage::class.java)
        } else {
            intent.getParcelableArrayListExtra<PoiImage>(IMAGES_PARAM)
        }
    }

    private var currentPosition: Int = 0

    override fun inflateViewBinding(inflater: LayoutInflater): PictureViewerBinding {
        return PictureViewerBinding.inflate(inflater)
    }

    override fun onBeforeViews() {
        isFitsSystemWindows = false
        super.onBeforeViews()
    }

    private lateinit var imageAdapter: PoiPhotoAdapter
    override fun onAfterViews() {
        // Defaults to the first image when no position is passed.
        currentPosition = intent.getIntExtra(POSITION_PARAM,0)
        setupViews()
    }

    fun setupViews() {
        imageAdapter = PoiPhotoAdapter()
        binding.viewPager.adapter = imageAdapter
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL

        imageAdapter.setItems(param ?: emptyList())
        // Set after the items are assigned, so the target page exists when it is selected.
        binding.viewPager.currentItem = currentPosition
        // Hidden for zero or one image, where a counter adds nothing.
        binding.tvIndicator.visibility = if (imageAdapter.itemCount > 1) View.VISIBLE else View.GONE
        // Shown as one-based. Example: index 2 of 5 images reads "3/5".
        binding.tvIndicator.text = "${currentPosition + 1}/${param?.size ?: 0}"
        // Any tap on an image closes the viewer.
        imageAdapter.onChildItemClickListener = { _ ->
            finish()
        }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Keeps currentPosition in step with swipes so the indicator text stays correct.
                currentPosition = position
                binding.tvIndicator.text = "${currentPosition + 1}/${param?.size ?: 0}"
            }
        })

    }


}
