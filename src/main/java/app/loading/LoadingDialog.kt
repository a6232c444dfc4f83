/*
 * Shows a loading overlay from a data-bound layout driven by a private LoadingViewModel, whose
 * LiveData the show methods fill. Only showLoading calls show(), so it must come first;
 * showSuccess and showError just change the visible content. hide dismisses after a delay.
 */
package app.loading

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater

import androidx.annotation.ColorInt
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner

import com.alretia.lib.base.R
import com.alretia.lib.base.databinding.DialogLoadingBinding

import xml.ui.R as UiR

class LoadingDialog(context: Context, cancelable: Boolean = false) : Dialog(context) {
    private val binding: DialogLoadingBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_loading, null, false)
    private val viewModel: LoadingViewModel = LoadingViewModel()
    private val handler = Handler(Looper.getMainLooper())

    init {
        setContentView(binding.root)
        binding.viewModel = viewModel
        binding.lifecycleOwner = context as? LifecycleOwner
        setCancelable(cancelable)

        // Transparent background behind the dialog's content
        window?.setBackgroundDrawable(ColorDrawable(0))
    }

    /**
     * Resets state and animation each time, so a dialog reused after success or error loads again.
     */
    fun showLoading(message: String = "", @ColorInt color: Int = 0xFF000000.toInt()) {
        viewModel.state.value = true
        viewModel.message.value = message
        viewModel.color.value = color
        viewModel.animationRes.value = UiR.raw.loading
        handler.removeCallbacksAndMessages(null)
        show()
    }

    fun showSuccess(message: String = "加载成功", @ColorInt color: Int = 0xFF00FF00.toInt()) {
        viewModel.state.value = false
        viewModel.message.value = message
        viewModel.color.value = color
    }

    fun showError(message: String = "加载失败", @ColorInt color: Int = 0xFFFF0000.toInt()) {
        viewModel.state.value = false
        viewModel.message.value = message
        viewModel.color.value = color
    }


    /**
     * Posting to the main looper allows calls from any thread; the 1000 ms default keeps a result
     * message readable before dismissal.
     */
    fun hide(delay: Long = 1000) {
        handler.postDelayed({ dismiss() }, delay)
    }
}
