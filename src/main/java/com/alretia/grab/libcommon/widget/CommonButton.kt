/*
 * Android button whose text color, rounded gradient background and optional border are built from
 * state lists keyed by disabled, selected, pressed and default states. Construction reads the
 * custom styleable attributes into one shared ButtonParams holder plus a few fields, then applies
 * text color and background unless the layout supplied its own. Every public setter writes into
 * that holder and calls handleBackgroundFromColors, which rebuilds the whole background from the
 * current values, so setters can be chained in any order. Gradient layers are only produced once
 * an orientation is known, either from the gradientOrientation attribute or from an overload that
 * takes one.
 */
package com.alretia.grab.libcommon.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatButton
import com.pridatro.lib.common.R
import com.alretia.grab.libcommon.utils.ShapeBuilder
import com.alretia.libbase.ext.getColorOrString
import com.alretia.libbase.ext.getColorsFromString

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so both layout inflation
 * and code can create the button.
 */
class CommonButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
): AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * Selected-state text color, where 0 means none; while it is nonzero, the overridden
     * setTextColor(Int) wraps every plain color into a state list.
     */
    private var textColorSelected = 0
    private val params = ButtonParams()
    /**
     * Border color for the selected state, where 0 means unset; it is merged into
     * params.strokeColor each time the border layer is built.
     */
    private var strokeColorSelected = 0
    /**
     * Corner radius in pixels, shared by the gradient and border layers; it starts at
     * button_max_radius and can be replaced by the radius attribute or by setCornerRadius.
     */
    private var cornerRadius = 0f
    /**
     * True when android:background is present and non-empty in the raw attribute set; hasBackgroundInXml
     * combines it with a non-null background.
     */
    private var backgroundInXml = false
    /**
     * True when android:textColor is present and non-empty in the raw attribute set; hasColorInXml
     * combines it with non-null textColors.
     */
    private var colorInXml = false


    init {
        // 设置居中
        gravity = Gravity.CENTER
        // 获取默认属性
        cornerRadius = resources.getDimension(R.dimen.button_max_radius)
        // The default radius must be set before this call so the radius attribute can fall back to
        // it, and the attributes must be read before any color or background is derived from them.
        initAttrs(context, attrs)

        // 根据获取到的属性，设置颜色和默认值
        if (!hasColorInXml()) {
            handleTextColor()
        }
        if (textColorSelected != 0) {
            // Going through setTextColorSelected merges the selected color into whatever text
            // colors are in effect at this point.
            setTextColorSelected(textColorSelected)
        }
        if (!hasBackgroundInXml()) {
            // With isFirst true, the border layer is added only when the stroke width read from
            // attributes is positive.
            handleBackgroundFromColors(true)
        }
    }

    /**
     * The first matching state set wins, so a disabled button shows the disable color even when
     * selected, and selected beats pressed; the empty normal set matches everything and must stay
     * last.
     */
    private fun getColorStateList(
        disable: Int,
        selected: Int,
        pressed: Int,
        normal: Int
    ): ColorStateList {
        val stateList =
            arrayOf(DISABLE_STATE, SELECTED_STATE, PRESSED_STATE, NORMAL_STATE)
        val colors = intArrayOf(disable, selected, pressed, normal)
        return ColorStateList(stateList, colors)
    }


    /**
     * Keeps the disabled and pressed colors of the existing list and uses its default as normal,
     * replacing only the selected entry. For example, a list with pressed blue and default gray,
     * given red, yields pressed blue, selected red and normal gray.
     */
    private fun getSelectedColor(color: ColorStateList, selectedColor: Int): ColorStateList {

        val defaultColor = color.defaultColor
        val disable = color.getColorForState(DISABLE_STATE, defaultColor)
        val pressed = color.getColorForState(
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_pressed), defaultColor)
        val normal = defaultColor
        return getColorStateList(disable, selectedColor, pressed, normal)
    }

    /**
     * Before drawing, replaces the selected entry of the stroke list with strokeColorSelected, so
     * a border set by attribute or setter still picks up the selected color; repeated calls write
     * the same value again.
     */
    private fun getStrokeDrawable(): GradientDrawable {

        if (strokeColorSelected != 0 && params.strokeColor != null) {
            params.strokeColor = getSelectedColor(params.strokeColor!!, strokeColorSelected)
        }
        /**
         * @desc: 描边的shape
         */
        return GradientDrawable().apply {
            cornerRadius = this@CommonButton.cornerRadius
            // Only a stroke is set and no fill color, so this layer outlines the state-list fill
            // beneath it in the LayerDrawable.
            setStroke(params.strokeWidth, params.strokeColor)
        }
    }


    /**
     * With isFirst, the border needs both a positive width and a color; on later updates a color
     * alone is enough, so a width of 0 or -1 still adds the layer. Example: a missing strokeWidth
     * attribute gives -1, so at construction only the state list is used.
     */
    private fun handleBackgroundFromColors(isFirst: Boolean) {
        val isDefault = isFirst && params.strokeWidth > 0 && params.strokeColor != null
        val isUpdate = !isFirst && params.strokeColor != null
        // 只有需要描边时才叠加描边层
        if (isUpdate || isDefault) {
            // The state-list fill is drawn first and the border second, on top of it.
            background = LayerDrawable(arrayOf(getStateListDrawable(), getStrokeDrawable()))
        } else {
            background = getStateListDrawable()
        }
    }

    private fun handleTextColor() {
        if (params.textColor != null) {
            setTextColor(params.textColor)
        }
    }

    private fun hasBackgroundInXml(): Boolean {
        return background != null && backgroundInXml
    }

    private fun hasColorInXml(): Boolean {
        return textColors != null && colorInXml
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        val types = context.obtainStyledAttributes(attrs, R.styleable.CommonButton)
        colorInXml =
            null != attrs?.getAttributeValue(NAMESPACE_ANDROID, TEXT_COLOR)
            && attrs.getAttributeValue(NAMESPACE_ANDROID, TEXT_COLOR).isNotEmpty()
        backgroundInXml = null != attrs?.getAttributeValue(NAMESPACE_ANDROID, BACKGROUND)
                                 && attrs.getAttributeValue(NAMESPACE_ANDROID, BACKGROUND).isNotEmpty()
        // A missing attribute gives -1 and leaves orientation null, which makes
        // getGradientDrawable return null for every state until an orientation is supplied.
        val gradientOri = types.getInt(R.styleable.CommonButton_gradientOrientation, -1)
        if (gradientOri >= 0) {
            params.orientation = getOrientation(gradientOri)
        }
        // A missing strokeWidth yields -1, which the first background build treats as having no
        // border.
        params.strokeWidth =
            types.getDimension(R.styleable.CommonButton_strokeWidth, -1f).toInt()
        params.strokeColor = types.getColorStateList(R.styleable.CommonButton_strokeColor)
        strokeColorSelected = types.getColor(R.styleable.CommonButton_strokeColorSelected, 0)
        params.textColor = types.getColorStateList(R.styleable.CommonButton_textColor)
        textColorSelected = types.getColor(R.styleable.CommonButton_textColorSelected, 0)
        // 这里用颜色的字符串
        val normal = types.getColorOrString(R.styleable.CommonButton_backgroundColors_normal)
        val pressed = types.getColorOrString(R.styleable.CommonButton_backgroundColors_pressed)
        val disable = types.getColorOrString(R.styleable.CommonButton_backgroundColors_disable)
        val selected = types.getColorOrString(R.styleable.CommonButton_backgroundColors_selected)
        // 圆角大小
        cornerRadius = types.getDimension(R.styleable.CommonButton_radius, cornerRadius)
        // The typed array is recycled here; the params below are filled only from values already
        // extracted from it.
        types.recycle()
        // 设置一下背景颜色组
        params.normalColors = normal.getColorsFromString()
        params.pressedColors = pressed.getColorsFromString()
        params.disableColors = disable.getColorsFromString()
        params.selectedColors = selected.getColorsFromString()
        // Pressed and disabled fall back to the normal colors, while a missing selected value
        // stays null.
        if (params.pressedColors == null) params.pressedColors = params.normalColors
        if (params.disableColors == null) params.disableColors = params.normalColors
    }

    /**
     * Returns null for null or empty colors, or when no orientation has been set.
     */
    fun getGradientDrawable(colors: IntArray?): GradientDrawable? {
        if (colors == null || colors.isEmpty()) {
            return null
        }
        // 设置渐变方向，可以自己扩展
        val orientation =
            params.orientation ?: return null
        // Builder模式设置各种属性值
        return ShapeBuilder()
            .setGradientColors(colors)
            .setOrientation(orientation)
            .setCornerRadius(radius = cornerRadius)
            .build()
    }

    /**
     * Maps the integer from the gradientOrientation attribute: 1 gives BL_TR, 2 gives TL_BR, 3
     * gives TOP_BOTTOM, and 0 or any other value gives LEFT_RIGHT.
     */
    fun getOrientation(orientation: Int): GradientDrawable.Orientation {
        return when (orientation) {
            1 -> GradientDrawable.Orientation.BL_TR
            2 -> GradientDrawable.Orientation.TL_BR
            3 -> GradientDrawable.Orientation.TOP_BOTTOM
            else -> GradientDrawable.Orientation.LEFT_RIGHT
        }
    }

    /**
     * States are added in the same priority order as getColorStateList, because the first matching
     * entry wins; a new drawable is built on every call.
     */
    fun getStateListDrawable(): StateListDrawable {
        val stateListDrawable = StateListDrawable()
        stateListDrawable.addState(DISABLE_STATE, getGradientDrawable(params.disableColors))
        stateListDrawable.addState(SELECTED_STATE, getGradientDrawable(params.selectedColors))
        stateListDrawable.addState(PRESSED_STATE, getGradientDrawable(params.pressedColors))
        stateListDrawable.addState(NORMAL_STATE, getGradientDrawable(params.normalColors))
        return stateListDrawable
    }

    /**
     * 设置背景渐变色，可以设定正常、按下、不可用状态
     *
     * @param normalColors 未使用时
     * @param pressedColors 按下
     * @param disableColors 不可用
     * @return this
     */
    fun setBackgroundColors(
        @ColorInt normalColors: IntArray,
        @ColorInt pressedColors: IntArray,
        @ColorInt disableColors: IntArray,
    ): CommonButton {
        // The orientation is left unchanged, so these colors only draw if an orientation was set
        // earlier.
        params.normalColors = normalColors
        params.pressedColors = pressedColors
        params.disableColors = disableColors
        handleBackgroundFromColors(false)
        return this
    }

    /**
     * 设置背景渐变色，可以设定正常、按下、不可用状态和方向
     *
     * @param normalColors 未使用时
     * @param pressedColors 按下
     * @param disableColors 不可用
     * @param orientation 渐变方向
     * @return this
     */
    fun setBackgroundColors(
        @ColorInt normalColors: IntArray,
        @ColorInt pressedColors: IntArray,
        @ColorInt disableColors: IntArray,
        orientation: GradientDrawable.Orientation?,
    ): CommonButton {
        params.normalColors = normalColors
        params.pressedColors = pressedColors
        params.disableColors = disableColors
        // A null orientation keeps the current one.
        if (orientation != null) params.orientation = orientation
        handleBackgroundFromColors(false)
        return this
    }

    /**
     * 设置背景渐变色
     *
     * @param normalColors 颜色列表
     * @return this
     */
    fun setBackgroundColors(@ColorInt normalColors: IntArray): CommonButton {
        params.normalColors = normalColors
        // Pressed and disabled end up referencing the same array as normal, so all three states
        // look alike.
        params.pressedColors = params.normalColors
        params.disableColors = params.pressedColors
        handleBackgroundFromColors(false)
        return this
    }

    /**
     * 设置背景渐变色
     *
     * @param normalColors 颜色列表
     * @param orientation 渐变方向
     * @return this
     */
    fun setBackgroundColors(
        @ColorInt normalColors: IntArray,
        orientation: GradientDrawable.Orientation?,
    ): CommonButton {
        params.normalColors = normalColors
        params.pressedColors = params.normalColors
        params.disableColors = params.pressedColors
        if (orientation != null) params.orientation = orientation
        handleBackgroundFromColors(false)
        return this
    }

    /**
     * 设置按钮圆角大小
     *
     * @param radius
     * @return this
     */
    fun setCornerRadius(radius: Int): CommonButton {
        // The background is rebuilt because both layers read cornerRadius only when they are
        // created.
        cornerRadius = radius.toFloat()
        handleBackgroundFromColors(false)
        return this
    }

    /**
     * 设置背景颜色
     *
     * @param normalColor
     * @return this
     */
    fun setNormalColor(@ColorInt normalColor: Int): CommonButton {
        // A single color still goes through the gradient path, so it needs an orientation to
        // render.
        params.normalColors = intArrayOf(normalColor)
        params.pressedColors = params.normalColors
        params.disableColors = params.pressedColors
        handleBackgroundFromColors(false)
        return this
    }

    /**
     * 设置背景渐变色
     *
     * @param normalColors 颜色列表
     * @return this
     */
    fun setNormalColors(@ColorInt normalColors: IntArray): CommonButton {
        params.normalColors = normalColors
        params.pressedColors = params.normalColors
        params.disableColors = params.pressedColors
        handleBackgroundFromColors(false)
        return this
    }

    /**
     * 设置选中颜色
     *
     * @param selectedColor
     * @return this
     */
    fun setSelectedColor(@ColorInt selectedColor: Int): CommonButton {
        // Only the selected state changes; the normal, pressed and disabled arrays are kept.
        params.selectedColors = intArrayOf(selectedColor)
        handleBackgroundFromColors(false)
        return this
    }

    fun setSelectedColors(
        @ColorInt selectedColors: IntArray,
        orientation: GradientDrawable.Orientation?,
    ): CommonButton {
        params.selectedColors = selectedColors
        orientation?.also { params.orientation = it }
        handleBackgroundFromColors(false)
        return this
    }

    fun setSelectedColors(@ColorInt selectedColors: IntArray): CommonButton {
        params.selectedColors = selectedColors
        handleBackgroundFromColors(false)
        return this
    }

    fun setStroke(width: Int): CommonButton {
        // An unchanged width does nothing. Otherwise the border takes the current
        // params.textColor, which stays null unless text colors came from the textColor attribute
        // or setTextColorSelected, and in that case no border layer is added.
        if (params.strokeWidth != width) {
            params.strokeWidth = width;
            params.strokeColor = params.textColor;
            handleBackgroundFromColors(false);
        }
        return this@CommonButton
    }


    fun setStroke(width: Int, @ColorInt normal: Int, @ColorInt selected: Int): CommonButton {
        params.strokeWidth = width;
        // Disabled and pressed reuse the normal color, so only selection changes the border.
        params.strokeColor = getColorStateList(normal, selected, normal, normal);
        handleBackgroundFromColors(false);
        return this@CommonButton
    }

    fun setStroke(
        width: Int,
        @ColorInt disable: Int,
        @ColorInt selected: Int,
        @ColorInt pressed: Int,
        @ColorInt normal: Int,
    ): CommonButton {
        params.strokeWidth = width;
        params.strokeColor = getColorStateList(disable, selected, pressed, normal);
        handleBackgroundFromColors(false);
        return this@CommonButton
    }

    fun setStroke(width: Int, colorStateList: ColorStateList?): CommonButton {
        params.strokeWidth = width;
        // A null list means the rebuild adds no border layer.
        params.strokeColor = colorStateList;
        handleBackgroundFromColors(false);
        return this@CommonButton
    }

    fun setStrokeColorSelected(@ColorInt selected: Int): CommonButton {
        // Nothing happens until a stroke color exists.
        if (params.strokeColor != null) {
            strokeColorSelected = selected
            params.strokeColor = getSelectedColor(params.strokeColor!!, selected)
            handleBackgroundFromColors(false);
        }
        return this@CommonButton
    }

    override fun setTextColor(color: Int) {
        // For example, white with textColorSelected red becomes a list with white for disabled,
        // pressed and normal and red for selected; it is applied through the ColorStateList
        // overload, which is not overridden here.
        if (textColorSelected != 0) {
            // 把状态列表设置进去
            setTextColor(
                getColorStateList(color, textColorSelected, color, color)
            );
        } else {
            super.setTextColor(color);
        }
    }

    fun setTextColorSelected(@ColorInt selectedTextColor: Int): CommonButton {
        textColorSelected = selectedTextColor;
        // textColors is the view's current list, so the selected color is merged into the colors
        // already applied.
        params.textColor = getSelectedColor(textColors, selectedTextColor);
        handleTextColor();
        return this@CommonButton
    }

    /**
     * Mutable holder read by every rebuild; the setters store arrays and lists by reference
     * without copying.
     */
    inner class ButtonParams {
        var normalColors: IntArray? = null
        var pressedColors: IntArray? = null
        var disableColors: IntArray? = null
        var selectedColors: IntArray? = null
        var strokeColor: ColorStateList? = null
        var strokeWidth: Int = 0
        var textColor: ColorStateList? = null
        var orientation: GradientDrawable.Orientation? = null
    }

    /**
     * State sets shared by the text, stroke and background lists; the negated value matches a
     * not-enabled view, and the empty set matches any state.
     */
    companion object {
        private const val BACKGROUND = "background"
        private const val NAMESPACE_ANDROID = "http://schemas.android.com/apk/res/android"
        private const val TEXT_COLOR = "textColor"
        private val SELECTED_STATE = intArrayOf(android.R.attr.state_selected)
        private val PRESSED_STATE = intArrayOf(android.R.attr.state_pressed)
        private val DISABLE_STATE = intArrayOf(-android.R.attr.state_enabled)
        private val NORMAL_STATE = intArrayOf()
    }


}
