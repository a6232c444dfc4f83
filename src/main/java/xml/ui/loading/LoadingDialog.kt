/*
 * A dialog that shows a loading layout. The companion's create wraps the tip text in an Option,
 * passes it through center, and hands it to BasicDialog. The layout is inflated and set as the
 * content only in onCreate.
 */
package xml.ui.loading

import android.content.Context
import android.os.Bundle
import kotlinx.parcelize.Parcelize
import os.android.dialog.DialogOption
import ui.dialog.center
import app.ui.status.LoadingDialogBinding
import xml.ui.dialog.BasicDialog

class LoadingDialog(context: Context, option: Option) :
    BasicDialog<LoadingDialog.Option>(context, option) {

    companion object {
        fun create(context: Context, tips: CharSequence): LoadingDialog =
            LoadingDialog(context, Option(tips).center(context))
    }

    /**
     * This is lateinit and only assigned in onCreate, so reading it before the dialog has been
     * created throws.
     */
    private lateinit var binding: LoadingDialogBinding

    @Parcelize
    data class Option(
        val tips: CharSequence,
    ) : DialogOption() {

        /**
         * Widens clone to public and delegates to the superclass implementation.
         */
        public override fun clone(): Any = super.clone()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoadingDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
