/*
 * Overlays a loading, empty or error view on top of screen content, choosing the layout for each
 * from XML attributes or a default. All three child views are inflated once at construction and
 * start hidden. Each show method makes the whole layout visible and exactly one child visible,
 * while showContent hides the layout itself. The error view's retry button forwards clicks to
 * onRetryClick.
 */
package com.alretia.grab.module.trip.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import com.pridatro.lib.common.R.drawable
import com.alretia.grab.module.trip.R
import kotlin.jvm.JvmOverloads

class UiStateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var emptyView: View? = null
    private var errorView: View? = null
    private var loadingView: View? = null

    private var errorIcon: ImageView? = null
    private var errorMessage: TextView? = null

    private var retryButton: MaterialButton? = null

    /**
     * Read at click time, so it can be assigned any time after construction; while null, a retry
     * click does nothing.
     */
    var onRetryClick: (() -> Unit)? = null

    init {
        initViews(context, attrs)
    }

    /**
     * The attributes are optional, so getResourceId falls back to the default layout for any state
     * that is not set.
     */
    private fun initViews(context: Context, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)

        val a = context.obtainStyledAttributes(attrs, R.styleable.UiStateLayout)

        val emptyLayout = a.getResourceId(R.styleable.UiStateLayout_emptyLayout, R.layout.layout_empty_default)

        val errorLayout = a.getResourceId(R.styleable.UiStateLayout_errorLayout, R.layout.layout_error_default)

        val loadingLayout = a.getResourceId(R.styleable.UiStateLayout_loadingLayout, R.layout.layout_loading_default)

        // Inflating with attachToRoot false lets this layout supply the child's layout params, and
        // the child is then added by hand, hidden.
        emptyView = inflater.inflate(emptyLayout, this, false).apply {
            isVisible = false
            addView(this)
        }

        errorView = inflater.inflate(errorLayout, this, false).apply {
            isVisible = false
            addView(this)
            errorIcon = this.findViewById<ImageView>(R.id.iv_uisate_error)
            errorMessage = this.findViewById<TextView>(R.id.tv_uistate_error)
            val button = this.findViewById<MaterialButton>(R.id.btn_uistate_retry)
            // Reads onRetryClick only when clicked, not when the listener is set.
            button.setOnClickListener { onRetryClick?.invoke() }
            retryButton = button
        }

        loadingView = inflater.inflate(loadingLayout, this, false).apply {
            isVisible = false
            addView(this)
        }

        // Called only after all three resource ids are read, because the TypedArray cannot be used
        // once recycled.
        a.recycle()
    }

    /**
     * Child visibility is left as it was, since the next show call sets all three children again.
     */
    fun showContent() {
        isVisible = false
    }

    fun showEmpty() {
        isVisible = true
        emptyView?.isVisible = true
        loadingView?.isVisible = false
        errorView?.isVisible = false
    }

    fun showError(errorType: ErrorType) {
        isVisible = true
        errorView?.isVisible = true
        loadingView?.isVisible = false
        emptyView?.isVisible = false

        // Updates the icon and message on every call, so one error view can serve any ErrorType.
        errorIcon?.setImageResource(errorType.iconResId)
        errorMessage?.text = context.getString(errorType.messageResId)

    }

    fun showLoading() {
        isVisible = true
        loadingView?.isVisible = true
        errorView?.isVisible = false
        emptyView?.isVisible = false
    }

    /**
     * Pairs a message string with an icon drawable for each kind of error that showError can
     * display.
     */
    sealed class ErrorType(@param:StringRes val messageResId: Int, @param:DrawableRes val iconResId: Int) {
        object CarServicesError : ErrorType(R.string.get_car_services_error, drawable.ic_grab_error)
    }
}
