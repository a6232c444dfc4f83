/*
 * Displays a swipeable image banner of ActivityBean items for one activity type, with images and
 * the container's visibility driven by BannerVM. The country code, activity type and corner style
 * come from the create arguments on first start and from the saved state afterwards. onCreate
 * collects the view model's state to replace the banner data and toggle visibility, and collects
 * its events to open a web page when an item is tapped. onViewCreated sets up the image adapter,
 * whose binding reads screenType and cornerType. The host calls updateCountryCode,
 * updateScreenType and showOrHideBanner later to refresh data, swap image sources or hide the
 * banner.
 */
package grab.activity.ui.banner.horizontal

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.util.LogUtil
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import app.binding.BannerFragmentBinding
import app.image.RoundedCornersTransformation
import dimen.dip2px
import app.window.WindowUtils
import grab.activity.data.ActivityBean
import grab.activity.data.ActivityType
import grab.activity.ui.banner.BannerVM
import kotlinx.coroutines.launch
import os.android.OsAndroidComponent
import os.android.mvi.ui.UiEventConsumer
import os.android.mvi.ui.UiEventDispatcher
import xml.ui.view.onSingleClick
import xml.ui.view.viewVisible

class HorizontalBannerFragment : Fragment() {
    private lateinit var binding: BannerFragmentBinding
    private var countryCode: String? = null
    /**
     * Replaced in onCreate before vm is first read, because the view model factory captures this
     * value when the lazy vm is created.
     */
    private var activityType = ActivityType.horizontalBanner
    private var cornerType: CornerType = CornerType.top

    private val vm: BannerVM by viewModels {
        BannerVM.BannerViewModelFactory(activityType)
    }
    /**
     * The banner shows only when both this host flag and the view model's own visible flag are
     * true.
     */
    private var isShowBanner: Boolean = true

    /**
     * Selects which image URL each page loads; big uses the big-screen image.
     */
    private var screenType: ScreenType = ScreenType.normal

    /**
     * Sets the visibility of the parent container rather than the root, so the host's whole slot
     * collapses. It does nothing before the view exists or once the fragment is detached, and also
     * when the root has no ViewGroup parent.
     */
    private fun updateBannerVisible() {
        if (!isAdded || !this::binding.isInitialized) {
            return
        }
        val uiState = vm.uiState.value
        (binding.root.parent as? ViewGroup)?.visibility =
            viewVisible(uiState.visible && isShowBanner)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments, so values kept by onSaveInstanceState survive
        // recreation.
        countryCode = if (savedInstanceState == null) {
            arguments?.getString(KEY_COUNTRY_CODE)
        } else {
            savedInstanceState.getString(KEY_COUNTRY_CODE)
        }
        activityType = ActivityType.valueOf(
            if (savedInstanceState != null) savedInstanceState.getInt(
                KEY_ACTIVITY_TYPE
            ) else arguments?.getInt(KEY_ACTIVITY_TYPE)
        )
        // A missing argument falls back to top; any stored id other than 0 maps to all.
        cornerType = CornerType.valueOf(
            if (savedInstanceState != null) savedInstanceState.getInt(
                KEY_CORNER_TYPE
            ) else arguments?.getInt(KEY_CORNER_TYPE) ?: CornerType.top.id
        )
        LogUtil.d(
            TAG,
            "onCreate: countryCode:$countryCode activityType:$activityType",
            print = true
        )
        lifecycleScope.launch {
            // Collection runs only while STARTED. Fragment onStart follows onViewCreated, so
            // binding and the adapter are already set up here.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    vm.uiState.collect {
                        LogUtil.d(
                            TAG,
                            "activityType:${activityType} banner state update: $it",
                            print = true
                        )
                        updateBannerVisible()
                        // Replaces the adapter's whole list on each state emission.
                        binding.banner.adapter?.setDatas(it.list)
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only OpenDetailEvent is handled. It opens the web route with the item's detail
                // URL and an empty title, and a null or empty URL is ignored.
                UiEventDispatcher(vm.uiEvent).apply {
                    addConsumer(UiEventConsumer(BannerVM.Event.OpenDetailEvent::class.java) {
                        val detailUrl = it.activity.detailUrl
                        if (!detailUrl.isNullOrEmpty()) {
                            RouterManager.navigate(
                                requireContext(),
                                "/grab/web",
                                mapOf(
                                    "webUrl" to detailUrl, "webTitle" to ""
                                )
                            )
                        }
                    })
                }.collect()
            }
        }

        // The fragment is added during onCreate, so this sends the first Refresh request for the
        // loaded country code.
        updateCountryCode(countryCode)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = BannerFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_COUNTRY_CODE, countryCode)
        outState.putInt(KEY_ACTIVITY_TYPE, activityType.id)
        outState.putInt(KEY_CORNER_TYPE, cornerType.id)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With top corners the card itself stays square and only the images' top corners are
        // rounded. With all, the card is rounded by 16dp.
        binding.root.radius = if (cornerType == CornerType.top) {
            0f
        } else {
            dip2px(16, requireContext())
        }

        // The adapter starts with the list that is current now; later lists arrive through
        // setDatas in the state collector.
        binding.banner.addBannerLifecycleObserver(this).setAdapter(
            object : BannerImageAdapter<ActivityBean>(
                vm.uiState.value.list
            ) {
                override fun onBindView(
                    holder: BannerImageHolder?,
                    bean: ActivityBean?,
                    position: Int,
                    size: Int
                ) {
                    if (bean == null) {
                        return
                    }

                    // In big mode imgUrlBigScreen is used even when it is null, which then loads
                    // an empty string.
                    val imageUrl: String?
                    if (screenType == ScreenType.big) {
                        imageUrl = bean.imgUrlBigScreen
                    } else {
                        imageUrl = bean.imgUrl
                    }

                    holder?.itemView?.run {
                        holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP

                        val loadUrl = imageUrl ?: ""

                        // The suffix check is case-sensitive, so "a.GIF" goes down the bitmap
                        // path.
                        val requestBuilder = if (loadUrl.endsWith(".gif")) {
                            Glide.with(this).asGif().load(loadUrl)
                        } else {
                            Glide.with(this).asBitmap().load(loadUrl)
                        }
                        if (cornerType == CornerType.top) {
                            // CenterCrop runs first, so the 16dp rounding applies to the cropped
                            // image that fills the view.
                            requestBuilder.transform(
                                MultiTransformation(
                                    CenterCrop(), RoundedCornersTransformation(
                                        topLeft = dip2px(16, requireContext()),
                                        topRight = dip2px(16, requireContext())
                                    )
                                )
                            ).into(holder.imageView)
                        } else {
                            requestBuilder.transform(
                                MultiTransformation(
                                    CenterCrop(), RoundedCornersTransformation(
                                        topLeft = dip2px(16, requireContext()),
                                        topRight = dip2px(16, requireContext()),
                                        bottomRight = dip2px(16, requireContext()),
                                        bottomLeft = dip2px(16, requireContext())
                                    )
                                )
                            ).into(holder.imageView)
                        }
                    }

                    // The click only sends an intent; navigation happens when the view model emits
                    // OpenDetailEvent, which is handled in onCreate.
                    holder?.itemView?.onSingleClick {
                        vm.sendUiIntent(BannerVM.Intent.OpenDetail(bean))
                    }
                }
            })
        binding.banner.setIndicator(CircleIndicator(requireContext()))
    }

    /**
     * May be called before the view exists; the flag is then applied by the next state update.
     */
    fun showOrHideBanner(isShowBanner: Boolean) {
        this.isShowBanner = isShowBanner
        updateBannerVisible()
    }

    /**
     * The code is always stored, but a Refresh is sent only while the fragment is added.
     */
    fun updateCountryCode(countryCode: String?) {
        LogUtil.d(
            TAG,
            "updateCountryCode: $countryCode activityType:${activityType}",
            print = true
        )
        this.countryCode = countryCode

        if (!isAdded) {
            return
        }
        vm.sendUiIntent(BannerVM.Intent.Refresh(countryCode))
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateScreenType(screenType: ScreenType) {
        this.screenType = screenType
        if (!isAdded) {
            return
        }
        binding.banner.adapter.notifyDataSetChanged()
    }

    companion object {
        private const val KEY_COUNTRY_CODE = "countryCode"
        private const val KEY_ACTIVITY_TYPE = "activityType"
        private const val TAG = "HorizontalBannerFragment"
        private const val KEY_CORNER_TYPE = "cornerType"
        /**
         * Stores ids rather than the value classes so the Bundle holds plain ints, which onCreate
         * maps back with valueOf.
         */
        fun create(
            activityType: ActivityType, countryCode: String?, cornerType: CornerType
        ): HorizontalBannerFragment {
            return HorizontalBannerFragment().apply {
                arguments = bundleOf(
                    KEY_COUNTRY_CODE to countryCode,
                    KEY_ACTIVITY_TYPE to activityType.id,
                    KEY_CORNER_TYPE to cornerType.id
                )
            }
        }
    }

    @JvmInline
    value class CornerType private constructor(val id: Int) {
        companion object {
            val top = CornerType(0)
            val all = CornerType(1)

            fun valueOf(type: Int): CornerType {
                return if (type == top.id) {
                    top
                } else {
                    all
                }
            }
        }
    }

    @JvmInline
    value class ScreenType private constructor(val id: Int) {
        companion object {
            /**
             * Classifies the window by its width-to-height ratio. For example, 1080x2400 gives
             * 0.45, which is normal, and 1600x2560 gives 0.625, which is big. Any landscape window
             * (ratio above 1) is big.
             */
            fun create(): ScreenType {
                // 屏幕宽高比例
                val windowWidth = WindowUtils.getWindowWidth(OsAndroidComponent.applicationContext)
                val windowHeight = WindowUtils.getWindowHeight(OsAndroidComponent.applicationContext)
                val p = windowWidth.toFloat() / windowHeight
                val type = if (p > 0.5) big else normal

                LogUtil.d(
                    TAG,
                    "ScreenType：$type p:${p},windowWidth:${windowWidth} windowHeight:${windowHeight}",
                    print = true
                )
                return type
            }

            val normal = ScreenType(0)
            val big = ScreenType(1)
            /**
             * Only id 1 maps to big; every other value, including unknown ids, falls back to
             * normal.
             */
            fun valueOf(type: Int): ScreenType {
                return if (type == big.id) {
                    big
                } else {
                    normal
                }
            }
        }
    }
}
