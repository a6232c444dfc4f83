/*
 * Shows a vertically flipping banner of activity titles built from the view model's state, and
 * opens a detail dialog or a web page when a title is tapped. onCreate restores the country code
 * and starts two collectors tied to the STARTED state: one rebuilds the banner and its visibility
 * on each state emission, the other handles OpenDetailEvent. It then asks the view model to
 * refresh. A tap sends an OpenDetail intent that comes back as an event. Visibility is applied to
 * the parent container and combines the state's flag with a flag set by the host.
 */
package grab.activity.ui.banner.vertical

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.util.LogUtil
import grab.activity.data.ActivityBean
import grab.activity.data.ActivityType
import grab.activity.ui.banner.BannerVM
import app.binding.VerticalBannerFragmentBinding
import app.binding.VerticalBannerItemBinding
import app.dialog.showAllowingStateLoss
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import os.android.LogTrace
import os.android.mvi.ui.UiEventConsumer
import os.android.mvi.ui.UiEventDispatcher
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick
import xml.ui.view.viewVisible

class VerticalBannerFragment : Fragment() {

    /**
     * The factory binds this view model to the verticalBanner activity type.
     */
    private val vm by viewModels<BannerVM> {
        BannerVM.BannerViewModelFactory(
            ActivityType.verticalBanner
        )
    }

    /**
     * Assigned in onCreateView; showOrHideBanner can run earlier, so updateBannerVisible checks
     * isInitialized before touching it.
     */
    private lateinit var binding: VerticalBannerFragmentBinding
    /**
     * Read from arguments on first creation and from saved state on recreation, and changed later
     * by updateCountryCode.
     */
    private var countryCode: String? = null


    companion object {
        private const val TAG = "VerticalBannerFragment"

        private const val KEY_COUNTRY_CODE = "countryCode"

        fun create(countryCode: String?): VerticalBannerFragment {
            val result = VerticalBannerFragment()
            // A null code is stored as is and read back as null.
            result.arguments = bundleOf(KEY_COUNTRY_CODE to countryCode)
            return result
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the current value rather than the original argument, so a code set through
        // updateCountryCode survives recreation.
        outState.putString(KEY_COUNTRY_CODE, countryCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state wins over arguments because it holds any code set after creation.
        countryCode = if (savedInstanceState == null) {
            arguments?.getString(KEY_COUNTRY_CODE)
        } else {
            savedInstanceState.getString(KEY_COUNTRY_CODE)
        }

        LogUtil.d(TAG, "onCreate: $countryCode", writeToFile = true)


        lifecycleScope.launch {
            // Collection stops below STARTED and restarts when the fragment starts again, so the
            // latest state is applied on return.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                vm.uiState.collect {
                    LogUtil.d(TAG, "banner state update: $it", writeToFile = true)
                    // Visibility is applied before the item views are rebuilt.
                    updateBannerVisible()
                    updateBanner(it.list)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Routes each event from uiEvent to the consumer registered for its class.
                UiEventDispatcher(vm.uiEvent).apply {
                    addConsumer(
                        UiEventConsumer(BannerVM.Event.OpenDetailEvent::class.java) {
                            // An activity without an image opens its detailUrl in the web route
                            // with an empty title; if detailUrl is also empty, the tap does
                            // nothing.
                            if (it.activity.imgUrl.isNullOrEmpty()) {
                                val detailUrl = it.activity.detailUrl
                                if (!detailUrl.isNullOrEmpty()) {
                                    RouterManager.navigate(
                                        requireContext(),
                                        "/grab/web",
                                        mapOf("webUrl" to detailUrl, "webTitle" to "")
                                    )
                                }
                                return@UiEventConsumer
                            }

                            val fm = childFragmentManager
                            // The tag lets a dialog already in the child manager be found and
                            // dismissed, so the new one does not stack over it.
                            val old =
                                fm.findFragmentByTag("bannerDetail") as? VerticalBannerDetailDialogFragment
                            if (old != null) {
                                LogTrace.d(
                                    "DialogFragment",
                                    "isStateSaved:${old.isStateSaved}," +
                                        "isVisible:${old.isVisible}," +
                                        "isHidden:${old.isHidden}," +
                                        "isRemoving:${old.isRemoving}," +
                                        "isAdded:${old.isAdded}," +
                                        "old:${old}"
                                )

                                // An existing dialog is replaced by a new instance that holds
                                // the tapped activity; an added one is dismissed first.
                                if (old.isAdded) {
                                    old.dismissAllowingStateLoss()
                                }
                            }

                            // Reached on every tap with an image; any earlier dialog has been
                            // dismissed above.
                            val new = VerticalBannerDetailDialogFragment.create(it.activity)

                            LogTrace.d(
                                "DialogFragment",
                                "isVisible:${new.isVisible}" +
                                    " isHidden:${new.isHidden}" +
                                    " isStateSaved:${fm.isStateSaved}" +
                                    " new:${new}"
                            )

                            // A plain show commits a fragment transaction, which the
                            // FragmentManager rejects once state is saved, so the
                            // state-loss variant is used then.
                            if (fm.isStateSaved) {
                                new.showAllowingStateLoss(fm, "bannerDetail")
                            } else {
                                new.show(fm, "bannerDetail")
                            }
                        }
                    )
                }.collect()
            }
        }

        // The fragment is added by onCreate, so this sends the first Refresh intent.
        updateCountryCode(countryCode)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = VerticalBannerFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    // Downloads the image into Glide's cache ahead of display
    private suspend fun preLoadImg(url: String?) {
        // Null or empty URLs are skipped without switching threads.
        if (url.isNullOrEmpty()) {
            return
        }
        // Glide's submit().get() blocks until the file is ready, so it runs on the IO dispatcher;
        // failures are only printed and never reach the caller.
        withContext(Dispatchers.IO) {
            try {
                Glide.with(requireContext())
                    .asFile()
                    .load(url)
                    .submit()
                    .get()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Flips only when there are at least two items. With 1 item and isStart true, isNeedAnim is
     * false and any running flip stops. With 3 items and isStart true, flipping starts unless it
     * is already running.
     */
    private fun startOrStopAnim(isStart: Boolean) {
        // Reads the latest state value; when called from the collector, this is the list just
        // rendered.
        val size = vm.uiState.value.list.size
        val isNeedAnim = size > 1
        val isFlipping = binding.banner.isFlipping
        LogUtil.d(
            TAG,
            "startOrStopAnim isStart:$isStart isNeedAnim:$isNeedAnim isFlipping:$isFlipping",
            writeToFile = true
        )
        if (isNeedAnim && isStart) {
            // need anim
            if (!isFlipping) {
                binding.banner.startFlipping()
            }
        } else {
            // no need anim
            if (isFlipping) {
                binding.banner.stopFlipping()
            }
        }
        LogUtil.d(TAG, "startOrStopAnim end isFlipping:${binding.banner.isFlipping}", writeToFile = true)
    }

    private fun updateBanner(list: List<ActivityBean>) {
        // Every emission rebuilds all item views from scratch.
        binding.banner.removeAllViews()

        val inflater = LayoutInflater.from(requireContext())

        list.forEach { act ->
            val item = VerticalBannerItemBinding.inflate(inflater, binding.banner, false)
            binding.banner.addView(item.root)

            item.tvContent.text = act.title ?: ""
            // Each listener captures its own activity, so a tap sends the intent for that item.
            item.tvContent.onSingleClick(object : OnSingleClickListener {
                override fun onSingleClick(view: View?) {
                    vm.sendUiIntent(BannerVM.Intent.OpenDetail(act))
                }
            })

            // Each image preload runs in its own coroutine in lifecycleScope, separate from the
            // STARTED collectors.
            lifecycleScope.launch {
                preLoadImg(act.imgUrl)
            }
        }

        // Restarts flipping for the new item count after the rebuild.
        startOrStopAnim(true)
    }

    override fun onPause() {
        super.onPause()
        // Stops flipping while the fragment is not in the foreground.
        startOrStopAnim(false)
    }

    override fun onResume() {
        super.onResume()
        startOrStopAnim(true)
    }

    /**
     * Lets the host hide or show the banner on top of the state's own visible flag.
     */
    fun showOrHideBanner(isShowBanner: Boolean) {
        this.isShowBanner = isShowBanner
        updateBannerVisible()
    }

    /**
     * Defaults to true, so until the host calls showOrHideBanner the state alone decides
     * visibility.
     */
    private var isShowBanner = true

    private fun updateBannerVisible() {
        if (!isAdded || !this::binding.isInitialized) {
            return
        }
        val uiState = vm.uiState.value
        // Sets the visibility of the container holding the root, not the root itself. With visible
        // true and isShowBanner false, the container is hidden.
        binding.root.parent?.let {
            if (it is ViewGroup) {
                it.visibility = viewVisible(uiState.visible && isShowBanner)
            }
        }
    }

    fun updateCountryCode(countryCode: String?) {
        LogUtil.d(TAG, "updateCountryCode: $countryCode", writeToFile = true)
        this.countryCode = countryCode

        // Before the fragment is added, the code is only stored and no Refresh is sent.
        if (!isAdded) {
            return
        }
        vm.sendUiIntent(BannerVM.Intent.Refresh(countryCode))
    }
}
