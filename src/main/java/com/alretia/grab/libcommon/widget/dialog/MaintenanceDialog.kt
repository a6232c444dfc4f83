/*
 * The app notice (app_notice_dialog): the notice's title, the time it names and its text, with one
 * button that closes it. Order creation shows it when the service is suspended (biz code 418), the
 * home screen for the notice it pulls at its start. It can be closed with the back key only when
 * the notice is closeable. Its complete listeners run when it goes away (ConfigDialogFragment).
 */
package com.alretia.grab.libcommon.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.ConfigDialogFragment
import ui.binding.AppNoticeDialogBinding
import ui.dialog.center
import xml.ui.dialog.CenterDialogFragment

class MaintenanceDialog : ConfigDialogFragment<CenterDialogFragment.Option>() {
    private lateinit var binding: AppNoticeDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = AppNoticeDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val option = option ?: return
        binding.tvNoticeTitle.text = option.title
        binding.tvNoticeTime.text = requireArguments().getString(KEY_END_TIME)
        binding.tvContent.text = option.content
        binding.tvKnowBtn.text = option.rightBtnText
        binding.tvKnowBtn.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onOptionCreated(option: CenterDialogFragment.Option) {
        option.center(requireContext())
    }

    companion object {
        private const val KEY_END_TIME = "endTime"

        fun newInstance(title: String, endTime: String, text: String, closeable: Boolean): MaintenanceDialog =
            MaintenanceDialog().applyConfigArgument(
                CenterDialogFragment.Option(
                    title = title,
                    content = text,
                    leftBtnText = "",
                    rightBtnText = "我知道了",
                ).also {
                    it.isCanCancelForBackKey = closeable
                    it.isCanceledOnTouchOutside = false
                }
            ).also { it.requireArguments().putString(KEY_END_TIME, endTime) }
    }
}
