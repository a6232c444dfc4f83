/*
 * Shows a dialog that asks the user to turn on push notifications for one
 * PushPermissionTipsStrategy, carried in the Option argument. When the view is created it records
 * the show time. The cancel button and the confirm button each log a click event and dismiss the
 * dialog; confirm also opens the notification settings. A completion listener records a cancel
 * time unless confirm was pressed, which is why isGotoOpen must be set before dismiss. A "not
 * reminder" toggle reads and writes a per-strategy flag in the repository and redraws its icon to
 * match.
 */
package grab.push.ui

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.alretia.grab.module.trip.presentation.TripCompleteListener
import com.alretia.lib_network.eventtracker.EventLogger
import app.ui.permission.PermissionDialogBinding
import app.dialog.ConfigDialogFragment
import grab.push.R
import grab.push.data.PushPermissionTipsStrategy
import grab.push.data.PushRepository
import kotlinx.parcelize.Parcelize
import notification.NotificationHelper
import os.android.dialog.DialogOption
import ui.dialog.center
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick

class PushPermissionDialogFragment : ConfigDialogFragment<PushPermissionDialogFragment.Option>() {

    /**
     * Created on first use, so the repository is never built for a dialog that never touches it.
     */
    private val pushRepo: PushRepository by lazy { PushRepository.create() }

    companion object {
        /**
         * The strategy travels inside the Option, so code that reads option must handle null and
         * returns early when it is absent.
         */
        fun create(strategy: PushPermissionTipsStrategy): PushPermissionDialogFragment {
            return PushPermissionDialogFragment().applyConfigArgument(Option(strategy))
        }

        /** The completion listener set in onCreate (TripCompleteListener 1). */
        @JvmStatic
        fun onCreateCompleted(fragment: PushPermissionDialogFragment) {
            // 未前往开启权限时，记录取消时间
            if (!fragment.isGotoOpen) {
                fragment.option?.strategy?.let {
                    fragment.pushRepo.recordLastCannelTime(it, System.currentTimeMillis())
                }
            }
        }
    }

    /**
     * Set only by the confirm click, before dismiss, so the completion listener can tell a confirm
     * apart from other closes.
     */
    private var isGotoOpen = false
    private lateinit var binding: PermissionDialogBinding

    /**
     * 点击事件上报
     */
    private fun clickEventTrace(clickConfirm: Boolean) {
        val opt = option ?: return
        // The lambda reads the flag at tracking time: confirm with the flag off gives "0" and with
        // it on gives "1"; cancel with the flag off gives "2" and with it on gives "3".
        EventLogger.track(
            "X6019",
            "PushPermissionDialogFragment"
        ) {
            val notReminder = pushRepo.getNotReminder(opt.strategy)
            state = when {
                clickConfirm && !notReminder -> "0"
                clickConfirm && notReminder -> "1"
                !clickConfirm && !notReminder -> "2"
                else -> "3"
            }
        }
    }

    /**
     * Returns the selected icon when the flag is true and the default icon otherwise.
     */
    private fun getNotReminderResDrawable(isNotReminder: Boolean): Drawable? {
        return ContextCompat.getDrawable(
            requireContext(),
            if (isNotReminder) R.drawable.push_not_reminder_selected
            else R.drawable.push_not_reminder_select_def
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records the cancel time on every completion that was not preceded by a confirm click.
        addOnCompleteListener(TripCompleteListener(this, 1))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PermissionDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an option the method returns before any click listener is attached.
        val opt = option ?: return
        // 记录弹窗时间
        pushRepo.recordLastTipsTime(
            opt.strategy,
            System.currentTimeMillis()
        )

        binding.btnCancel.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                clickEventTrace(false)
                dismiss()
            }
        })
        binding.btnConfirm.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                // Must precede dismiss so the completion listener sees true and skips recording a
                // cancel time.
                isGotoOpen = true
                clickEventTrace(true)
                NotificationHelper.goToSetting(requireActivity())
                dismiss()
            }
        })

        // The initial icon shows the stored flag for this strategy.
        binding.tvNotReminder.setCompoundDrawablesWithIntrinsicBounds(
            getNotReminderResDrawable(pushRepo.getNotReminder(opt.strategy)),
            null, null, null
        )
        binding.tvNotReminder.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                // Toggles the stored value: a stored false writes true and shows the selected
                // icon.
                val isNotReminder = !pushRepo.getNotReminder(opt.strategy)
                pushRepo.updateNotReminder(opt.strategy, isNotReminder)
                binding.tvNotReminder.setCompoundDrawablesWithIntrinsicBounds(
                    getNotReminderResDrawable(isNotReminder),
                    null, null, null
                )
            }
        })
    }

    override fun onOptionCreated(option: Option) {
        option.center(requireContext())
    }

    @Suppress("ParcelCreator")
    @Parcelize
    class Option(val strategy: PushPermissionTipsStrategy) : DialogOption() {

        /**
         * Made public; it only delegates to the parent clone.
         */
        public override fun clone(): Any {
            return super.clone()
        }
    }
}
