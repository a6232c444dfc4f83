/*
 * Shows a centred update prompt for a given version info and mirrors the shared download state of
 * VersionUpdateServiceImpl on its confirm button. onCreateView inflates the binding. onViewCreated
 * then draws a first State from the option and the service's current value, and collects the
 * service's download flow so each emission is merged into the held state and redrawn by
 * updateState. The confirm button reads that held state to choose between stopping a running
 * download and starting one. The create factory builds an option whose cancel flags follow the
 * force-update flag.
 */
package com.quatenex.update

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.dialog.ConfigDialogFragment
import app.util.dimen.dip2px
import databinding.VersionUpdateBinding
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import os.android.dialog.DialogOption
import ui.dialog.center
import xml.ui.view.scrollable
import kotlin.math.min

class VersionUpdateDialog : ConfigDialogFragment<VersionUpdateDialog.Option>() {

    private lateinit var binding: VersionUpdateBinding

    private val progressColor: Int by lazy { resources.getColor(R.color.version_update_progress) }
    private val progressBgColor: Int by lazy { resources.getColor(R.color.version_update_progress_bg) }

    /**
     * This is the last state drawn. The click listener reads its downloadState, and flow emissions
     * copy it, so title, content and canCancel survive each progress update.
     */
    private var state = State(true, "", "")

    data class State(
        val canCancel: Boolean,
        val title: CharSequence,
        val content: CharSequence,
        val downloadState: DownloadState? = null
    )

    /**
     * The state is stored before drawing so the click handler and later copies see it. Each branch
     * sets the button colours again because one button is reused across all states. For example,
     * Downloading with progress 37 sets button state 1, progress 37 and a label built from "37%".
     */
    private fun updateState(state: State) {
        this.state = state
        binding.tvContent.text = state.content
        binding.btnConfirm.maxProgress = 100
        binding.btnConfirm.minProgress = 0
        binding.btnConfirm.showBorder = false
        binding.tvTitle.text = state.title
        when (val type = state.downloadState) {
            is DownloadState.Downloading -> {
                binding.btnConfirm.progressColor = progressColor
                binding.btnConfirm.progressBgColor = progressBgColor
                binding.btnConfirm.setTextColor(Color.WHITE)
                binding.btnConfirm.textCoverColor = Color.WHITE
                binding.btnConfirm.state = 1
                binding.btnConfirm.progress = type.progress
                binding.btnConfirm.currentText = resources.getString(
                    R.string.version_update_progress_desc,
                    "${type.progress}%"
                )
            }
            is DownloadState.Failure -> {
                // On failure the progress and background share one colour and the text takes the
                // progress colour. The button state and progress value are left as the previous
                // state set them.
                binding.btnConfirm.progressColor = progressBgColor
                binding.btnConfirm.progressBgColor = progressBgColor
                binding.btnConfirm.setTextColor(progressColor)
                binding.btnConfirm.textCoverColor = progressColor
                binding.btnConfirm.currentText = resources.getString(R.string.version_update_install_failure)
            }
            else -> {
                // A null or any other download state shows the idle update label with button state
                // 0.
                binding.btnConfirm.progressColor = progressColor
                binding.btnConfirm.progressBgColor = progressBgColor
                binding.btnConfirm.setTextColor(Color.WHITE)
                binding.btnConfirm.textCoverColor = Color.WHITE
                binding.btnConfirm.state = 0
                binding.btnConfirm.currentText = resources.getString(R.string.version_update_btn)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VersionUpdateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an option no collector, content or click handler is installed, and the inflated
        // layout stays as is.
        val versionInfo = option?.versionInfo ?: return
        // Collection runs in the fragment's lifecycle scope. The binding is already assigned in
        // onCreateView before this runs, so updateState can touch views.
        lifecycleScope.launch {
            VersionUpdateServiceImpl.downloadState.collect {
                updateState(state.copy(downloadState = it))
            }
        }
        binding.tvContent.scrollable(true)
        // The first draw uses the service's current value, so reopening mid-download shows
        // progress at once. Newlines become <br> because HTML parsing collapses plain line breaks.
        // A null or empty title falls back to the default string, and a null force flag counts as
        // cancelable.
        updateState(
            State(
                !(versionInfo.isForceUpdate ?: false),
                versionInfo.versionTitle?.takeIf { it.isNotEmpty() } ?: resources.getString(R.string.version_update_title),
                Html.fromHtml(versionInfo.versionContent?.replace("\n", "<br>") ?: "", Html.FROM_HTML_MODE_COMPACT),
                VersionUpdateServiceImpl.downloadState.value
            )
        )
        // Tapping during a download stops it and keeps the dialog open. Otherwise it starts the
        // update and closes the dialog, except when the update is forced.
        binding.btnConfirm.setOnClickListener {
            if (state.downloadState is DownloadState.Downloading) {
                VersionUpdateServiceImpl.stop()
                return@setOnClickListener
            }
            VersionUpdateServiceImpl.startUpdate(requireActivity(), versionInfo)
            if (versionInfo.isForceUpdate == true) return@setOnClickListener
            dismiss()
        }
    }

    /**
     * Carries the version info through the dialog configuration as a parcelable. clone is widened
     * to public and defers to the superclass copy.
     */
    @Parcelize
    class Option(val versionInfo: VersionInfo) : DialogOption(), Parcelable {
        public override fun clone(): Any = super.clone()
    }
    /**
     * Centres the dialog, then caps its width at the pixel value for 400 dp, keeping the smaller
     * of the two.
     */
    override fun onOptionCreated(option: Option) {
        option.center(requireContext())
        option.width = min(option.width, dip2px(400f, requireContext()))
    }

    companion object {
        /**
         * A forced update disables both outside-touch and back-key cancelling. A null
         * isForceUpdate is treated as not forced, so both stay enabled.
         */
        fun create(versionInfo: VersionInfo): VersionUpdateDialog {
            val option = Option(versionInfo)
            option.isCanceledOnTouchOutside = !(versionInfo.isForceUpdate ?: false)
            option.isCanCancelForBackKey = option.isCanceledOnTouchOutside
            return VersionUpdateDialog().applyConfigArgument(option)
        }
    }
}
