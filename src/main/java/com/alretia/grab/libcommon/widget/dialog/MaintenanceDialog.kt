/*
 * The maintenance notice that order creation shows when the service is suspended (biz code 418):
 * the notice's title, its text and the time the service resumes, with one button that closes it.
 * It can be closed with the back key only when the notice is closeable. Its complete listeners run
 * when it goes away (ConfigDialogFragment).
 */
package com.alretia.grab.libcommon.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.ConfigDialogFragment
import app.ui.status.CenterDialogBinding
import ui.dialog.center
import xml.ui.dialog.CenterDialogFragment

class MaintenanceDialog : ConfigDialogFragment<CenterDialogFragment.Option>() {
    private lateinit var binding: CenterDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = CenterDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val option = option ?: return
        binding.tvTitle.text = option.title
        binding.tvContent.text = option.content
        binding.tvCancel.visibility = View.GONE
        binding.lineBtn.visibility = View.GONE
        binding.tvConfirm.text = option.rightBtnText
        binding.tvConfirm.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onOptionCreated(option: CenterDialogFragment.Option) {
        option.center(requireContext())
    }

    companion object {
        fun newInstance(title: String, endTime: String, text: String, closeable: Boolean): MaintenanceDialog =
            MaintenanceDialog().applyConfigArgument(
                CenterDialogFragment.Option(
                    title = title,
                    content = if (endTime.isEmpty()) text else "$text\n$endTime",
                    leftBtnText = "",
                    rightBtnText = "我知道了",
                ).also {
                    it.isCanCancelForBackKey = closeable
                    it.isCanceledOnTouchOutside = false
                }
            )
    }
}
