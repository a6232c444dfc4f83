/*
 * Shows a bottom dialog that loads an agreement page in a WebView and keeps its agree button
 * disabled during a short countdown. The URL comes from a JSON AgreementState stored in MMKV. The
 * WebView's aspect ratio is picked from the screen shape when the view is inflated. A
 * CountDownTimer updates the button label each second; the remaining time is saved with instance
 * state, resumed on restore, and the timer is cancelled when the view is destroyed. Back and
 * outside taps cannot close it, only the enabled button.
 */
package com.alretia.modulemap.widget

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialog.ConfigDialogFragment
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.alretia.libbase.data.AgreementState
import com.alretia.libbase.ext.gson
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.R
import com.alretia.modulemap.databinding.DialogWelcomeBinding
import os.android.dialog.DialogOption
import ui.dialog.bottom

class AgreementDialog : ConfigDialogFragment<DialogOption>() {

    companion object {
        private const val KEY_REMAINDER_TIME = "remainderTime"

        fun create(): AgreementDialog {
            return AgreementDialog().applyConfigArgument(DialogOption())
        }
    }

    private fun initDialog() {
        val cornerRadius =
            resources.getDimensionPixelSize(R.dimen.dialog_corner_radius).toFloat()
        val background = GradientDrawable().apply {
            setCornerRadius(cornerRadius)
            setColor(Color.WHITE)
        }

        binding.clContent.setBackground(background)
        // A missing key leaves agreementJson null, so agreementState is null and loadUrl receives an empty
        // string.
        val agreementJson: String? = MMKV.defaultMMKV().decodeString("beta_agreement", null)
        val agreementState: AgreementState? =
            agreementJson?.let { gson(true).fromJson(it, AgreementStateToken().type) }
        LogUtil.d(msg = "welcome dialog url===\$${agreementState?.agreementUrl}")
        binding.webview.loadUrl(agreementState?.agreementUrl ?: "")

    }

    private val initialCountDown = 3000L
    private val countDownInterval = 1000L
    private var countDownTimer: CountDownTimer? = null
    private var remainderTime: Long = initialCountDown
    /**
     * Assigned in onCreateView; every other use in this class runs after that.
     */
    lateinit var binding: DialogWelcomeBinding

    /**
     * A named TypeToken subclass keeps AgreementState's type available to Gson at runtime.
     */
    class AgreementStateToken : TypeToken<AgreementState>()

    /**
     * Rounds the remaining milliseconds to the nearest whole second. For example, 2980 ms gives
     * (2980 + 500) / 1000 = 3, and 1400 ms gives 1.
     */
    private fun getCountDownTime(): Long {
        return (remainderTime + countDownInterval / 2) / countDownInterval
    }

    private fun startCountDown(button: Button) {
        // Cancels any earlier timer first so only one timer updates the button. The new timer
        // counts down from the current remainderTime, not from 3000 ms.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(
            remainderTime, countDownInterval
        ) {
            override fun onTick(millisUntilFinished: Long) {
                remainderTime = millisUntilFinished
                updateButtonState(button, getCountDownTime())
            }

            override fun onFinish() {
                updateButtonState(button, 0)
            }
        }.start()
    }

    private fun updateButtonState(button: Button, seconds: Long) {
        // Only a count of zero enables the button. For a nonzero count, the label takes its number
        // from getCountDownTime, not from the seconds argument.
        val isEnabled = seconds == 0L
        button.isEnabled = isEnabled
        button.text = if (isEnabled) {
            getString(R.string.dialog_agree_text_countdown_final)
        } else {
            getString(R.string.dialog_agree_text_countdown, getCountDownTime())
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return DialogWelcomeBinding.inflate(inflater).also {
            binding = it
            // Configure layout and WebView immediately
            val params =
                binding.webview.layoutParams as ConstraintLayout.LayoutParams
            val configuration = resources.configuration
            val ratio =
                configuration.screenWidthDp.toFloat() / configuration.screenHeightDp

            // Wider screens get a flatter WebView. 800×400 dp gives a ratio of 2.0 and "W,0.30:1",
            // 360×780 dp gives 0.46 and "W,1.1:1", and anything in between is square.
            val dimensionRatio = when {
                ratio > 1.5 -> "W,0.30:1"
                ratio < 0.5 -> "W,1.1:1"
                else -> "W,1:1"
            }

            LogUtil.d("[Dialog]", ("dimensionRatio: $dimensionRatio"))
            params.dimensionRatio = dimensionRatio
            binding.webview.layoutParams = params

            binding.webview.webViewClient = TransparentWebViewClient()

        }.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops timer ticks from touching the binding after the view is gone.
        countDownTimer?.cancel()
    }

    override fun onOptionCreated(option: DialogOption) {
        option.bottom()
        option.isCanCancelForBackKey = false//无法返回
        option.isCanceledOnTouchOutside = false//点外面不消失
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(
            KEY_REMAINDER_TIME, remainderTime
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDialog()

        binding.btnAgree.setOnClickListener {
            dismiss()
        }

        countDownTimer?.cancel()
        updateButtonState(binding.btnAgree, remainderTime)
        startCountDown(binding.btnAgree)
    }

    /**
     * Runs after onViewCreated, so the timer started there is replaced by one that resumes from
     * the saved time. With no saved state it starts again from 3000 ms.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        remainderTime =
            savedInstanceState?.getLong(KEY_REMAINDER_TIME) ?: initialCountDown
        updateButtonState(binding.btnAgree, remainderTime)
        startCountDown(binding.btnAgree)
    }

    class TransparentWebViewClient : WebViewClient() {
        /**
         * After each page loads, clears the page background so the dialog's rounded white
         * background shows through.
         */
        override fun onPageFinished(
            view: WebView?,
            url: String?
        ) {
            // 确保网页背景透明
            view?.evaluateJavascript(
                "document.body.style.backgroundColor='transparent'", null
            )
            super.onPageFinished(view, url)
        }
    }
}
