/*
 * Shows a centred confirmation dialog before a favourite is deleted, quoting its remark. create
 * builds the Option, and the caller assigns onDeleteListener. Confirming calls that listener and
 * then dismisses the dialog, while the close button only dismisses it.
 */
package com.alretia.modulemap.ui.favorites.remark

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.libbase.ext.dp2px_f
import com.alretia.modulemap.databinding.FavoritesDeleteTipDialogBinding
import kotlinx.parcelize.Parcelize
import os.android.dialog.DialogOption
import ui.dialog.BasicDialog
import ui.dialog.center
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick

class FavoritesDeleteAlertDialog(
    context: Context,
    option: Option,
) : BasicDialog(
    context = context,
    option = option.center(context)
) {

    private lateinit var binding: FavoritesDeleteTipDialogBinding
    /**
     * If this is left null, the confirm button just dismisses the dialog without any delete
     * callback.
     */
    var onDeleteListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 这里进行弹窗布局样式的设置
        binding = FavoritesDeleteTipDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.background = ShapeBuilder()
            .setColor(Color.WHITE)
            .setCornerRadius(255, dp2px_f(18f)).build()
        binding.tvClose.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                dismiss()
            }
        })
        binding.tvSure.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                onDeleteListener?.invoke()
                dismiss()
            }
        })
        // The remark is wrapped in double quotes, so with create's default empty remark the label
        // shows only the pair of quotes.
        binding.tvOriginalName.text = "\"${(option as? Option)?.remark}\""
    }

    @Parcelize
    data class Option(val remark: String? = null) : DialogOption()

    companion object {
        fun create(
            context: Context, remark: String? = "",
        ): FavoritesDeleteAlertDialog {
            return FavoritesDeleteAlertDialog(
                context, Option(remark).apply {
                    isCanceledOnTouchOutside = false
                    isCanCancelForBackKey = false
                }
            )
        }
    }
}
