/*
 * A confirm dialog with a title, a message and a positive and a negative button (layout
 * dialog_custom). A tap answers its host through the fragment result "custom_dialog_request_key":
 * "custom_dialog_result_key" is true for the positive button and false for the negative one; then
 * the dialog closes.
 */
package com.alretia.grab.libcommon.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.pridatro.lib.common.R

class CustomDialogFragment : DialogFragment() {

    /**
     * The view is inflated without attaching it (false), because the fragment manager puts the
     * returned view into the dialog itself; attaching it here as well would add it twice.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_custom, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws when the dialog has no arguments, so it must be created through
        // newInstance, which sets all four strings; a missing key gives null text, which shows as
        // empty.
        val args = requireArguments()
        view.findViewById<TextView>(R.id.dialog_title).text = args.getString(TITLE)
        view.findViewById<TextView>(R.id.dialog_message).text = args.getString(CONTENT)
        view.findViewById<TextView>(R.id.dialog_positive_button).apply {
            text = args.getString(POSITIVE)
            // Both buttons get the same listener type and differ only in the number they are built
            // with.
            setOnClickListener(WidgetClickListener(this@CustomDialogFragment, 0))
        }
        view.findViewById<TextView>(R.id.dialog_negative_button).apply {
            text = args.getString(NEGATIVE)
            setOnClickListener(WidgetClickListener(this@CustomDialogFragment, 1))
        }
    }

    /**
     * The result is posted on parentFragmentManager under REQUEST_KEY, so the host must listen for
     * that key on the manager the dialog was shown in. dismiss comes after the result has been
     * posted.
     */
    private fun answer(positive: Boolean) {
        parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to positive))
        dismiss()
    }

    companion object {
        private const val REQUEST_KEY = "custom_dialog_request_key"
        private const val RESULT_KEY = "custom_dialog_result_key"
        private const val TITLE = "title"
        private const val CONTENT = "content"
        private const val POSITIVE = "positiveText"
        private const val NEGATIVE = "negativeText"

        /**
         * The texts go into arguments rather than fields, so they survive when the fragment is
         * recreated, for example after a rotation.
         */
        fun newInstance(title: String, content: String, positiveText: String, negativeText: String) =
            CustomDialogFragment().apply {
                arguments = bundleOf(TITLE to title, CONTENT to content, POSITIVE to positiveText, NEGATIVE to negativeText)
            }

        /**
         * The view parameter is unused; only which of the two methods is called decides whether
         * the answer is true or false.
         */
        @JvmStatic
        fun onPositiveClick(target: CustomDialogFragment, view: View) = target.answer(true)

        @JvmStatic
        fun onNegativeClick(target: CustomDialogFragment, view: View) = target.answer(false)
    }
}
