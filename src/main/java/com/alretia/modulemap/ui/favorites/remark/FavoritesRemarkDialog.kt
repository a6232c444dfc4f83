/*
 * Shows a bottom dialog for adding or editing the remark of a favourite place, next to its
 * original name. create packs the original name and the current remark into an Option, and
 * onCreate fills the views from it. Pressing save hands the trimmed input to onSaveListener before
 * dismissing, while the close icon dismisses without saving. Unlike the delete dialog, create sets
 * no cancel flags on the Option.
 */
package com.alretia.modulemap.ui.favorites.remark

import android.content.Context
import android.os.Bundle
import android.view.View
import com.pridatro.lib.common.R
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.libbase.ext.dp2px_f
import com.alretia.libbase.ext.res2Color
import com.alretia.modulemap.databinding.MapFavoritesRemarkFragmentDialogBinding
import kotlinx.parcelize.Parcelize
import os.android.dialog.DialogOption
import ui.dialog.BasicDialog
import ui.dialog.bottom
import xml.ui.view.OnSingleClickListener
import xml.ui.view.onSingleClick

class FavoritesRemarkDialog(
    context: Context,
    option: Option,
) : BasicDialog(
    context = context,
    option = option.bottom()
) {

    private lateinit var binding: MapFavoritesRemarkFragmentDialogBinding
    var onSaveListener: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 这里进行弹窗布局样式的设置
        binding = MapFavoritesRemarkFragmentDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivClose.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                dismiss()
            }
        })
        binding.btnSave.onSingleClick(object : OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                // Surrounding whitespace is trimmed, so input of only spaces reaches the listener
                // as an empty string, and nothing here blocks an empty save.
                val input = binding.etInput.text.toString().trim()
                onSaveListener?.invoke(input)
                dismiss()
            }
        })
        binding.tvOriginalNameValue.background = ShapeBuilder()
            .setCornerRadius(255, dp2px_f(8f))
            .setColor(R.color.black_05.res2Color())
            .build()
        (option as? Option)?.run {
            binding.tvOriginalNameValue.text = originName
            // An empty remark, which create passes by default, selects the add-mode title and save
            // label and leaves the input blank. A non-empty remark is pre-filled into the input
            // and switches to the edit-mode title and save-changes label.
            if (remark.isNullOrEmpty()) {
                binding.tvTitle.text = "收藏地点"
                binding.btnSave.text = "保存"
            } else {
                binding.etInput.setText(this.remark)
                binding.tvTitle.text = "编辑收藏"
                binding.btnSave.text = "保存修改"
            }
        }

    }

    @Parcelize
    data class Option(val originName: String? = null, val remark: String? = null) : DialogOption()

    companion object {
        fun create(
            context: Context, originName: String? = "", remark: String? = "",
        ): FavoritesRemarkDialog {
            return FavoritesRemarkDialog(context, Option(originName, remark))
        }
    }
}
