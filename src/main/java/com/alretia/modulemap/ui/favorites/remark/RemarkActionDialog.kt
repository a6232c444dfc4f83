/*
 * Shows a bottom-anchored dialog offering edit and delete. Tapping either option runs the matching
 * optional callback, which callers assign before showing, and then dismisses the dialog.
 */
package com.alretia.modulemap.ui.favorites.remark

import android.content.Context
import android.os.Bundle
import com.alretia.modulemap.databinding.FavoritesOptionDialogBinding
import os.android.dialog.DialogOption
import ui.dialog.BasicDialog
import ui.dialog.bottom
import xml.ui.view.onSingleClick

class RemarkActionDialog(context: Context) : BasicDialog(context, DialogOption().bottom()) {
    /**
     * Set in onCreate, so it must not be read before the dialog has been created.
     */
    private lateinit var binding: FavoritesOptionDialogBinding
    var onDeleteListener: (() -> Unit)? = null //删除
    var onEditListener: (() -> Unit)? = null //编辑


    companion object {
        const val CANCEL = 2
        const val EDIT = 1
        const val DELETE = 0
        fun create(context: Context):RemarkActionDialog{
            return RemarkActionDialog(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FavoritesOptionDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        //修改
        binding.tvEdit.onSingleClick {
            // With no listener set, the tap only dismisses. The callback always runs before
            // dismiss().
            onEditListener?.invoke()
            dismiss()
        }
        //删除
        binding.tvDelete.onSingleClick {
            onDeleteListener?.invoke()
            dismiss()
        }
    }


}
