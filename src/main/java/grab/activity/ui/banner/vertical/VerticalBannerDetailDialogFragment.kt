/*
 * Shows an activity banner's image in a dialog that closes when the user taps outside the image or
 * on the close icon. The companion create stores the ActivityBean in an Option through
 * applyConfigArgument. onViewCreated reads that Option back, wires the click handlers and has
 * Glide load the image as a GIF or a bitmap into the content view. The binding is created in
 * onCreateView and is used only after that.
 */
package grab.activity.ui.banner.vertical

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.VerticalBannerDetailDialogBinding
import app.dialog.ConfigDialogFragment
import app.image.BitmapImageViewTarget
import app.image.GifImageViewTarget
import com.bumptech.glide.Glide
import grab.activity.data.ActivityBean
import kotlinx.parcelize.Parcelize
import os.android.dialog.DialogOption
import ui.dialog.bottom
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick

class VerticalBannerDetailDialogFragment :
    ConfigDialogFragment<VerticalBannerDetailDialogFragment.Option>() {
    private object NoOpClickListener : OnSingleClickListener {
        override fun onSingleClick(view: View?) {}
    }

    @Parcelize
    class Option(
        val activity: ActivityBean,
    ) : DialogOption() {
        public override fun clone(): Any = super.clone()
    }

    private lateinit var binding: VerticalBannerDetailDialogBinding

    override fun onOptionCreated(option: Option) {
        option.bottom()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Assigns the lateinit binding that onViewCreated depends on; the fragment lifecycle
        // always calls onCreateView before onViewCreated.
        binding = VerticalBannerDetailDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no option, none of the click handlers are set, so even the close icon does nothing.
        val option = option ?: return
        binding.root.onSingleClick {
            dismiss()
        }
        binding.ivClose.onSingleClick { dismiss() }
        // The empty listener makes the image consume its own taps, so tapping the picture does not
        // reach the root handler and does not close the dialog.
        binding.ivContent.onSingleClick(NoOpClickListener)
        val requestManager = Glide.with(requireContext())
        val imgUrl = option.activity.imgUrl.orEmpty()
        // The suffix check is case-sensitive: "banner.gif" goes to the GIF branch, while
        // "banner.GIF" or a null URL (turned into an empty string) goes to the bitmap branch.
        if (imgUrl.endsWith(".gif")) {
            val requestBuilder = requestManager.asGif().load(option.activity.imgUrl)
            val viewTarget = GifImageViewTarget(binding.ivContent, true, false)
            requestBuilder.into(viewTarget)
        } else {
            val requestBuilder = requestManager.asBitmap().load(option.activity.imgUrl)
            val viewTarget = BitmapImageViewTarget(binding.ivContent, true, false)
            requestBuilder.into(viewTarget)
        }
    }

    companion object {
        fun create(activity: ActivityBean): VerticalBannerDetailDialogFragment {
            return VerticalBannerDetailDialogFragment().applyConfigArgument(
                Option(activity)
            )
        }
    }
}
