/*
 * Builds SpannableString values that restyle part of a string, either a given substring or the
 * first run of digits, with color, absolute size and bold spans, and optionally makes those parts
 * tappable. Every builder copies fullText into a new SpannableString, finds the target range,
 * attaches spans over that exclusive range and returns the string. Only the clickable builders
 * touch the TextView, and only to install LinkMovementMethod and clear the highlight color. The
 * caller still has to assign the returned text to the view. The sp sizes all pass through spToPx,
 * and string colors go through Color.parseColor, while resource colors go through ContextCompat.
 */
package com.alretia.grab.libcommon.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * <pre>
 * Desc   :TextView 富文本样式工具类
 * </pre>
 */
object TextStyleUtils {

    // 辅助函数：将 sp 转换为 px
    private fun spToPx(sp: Int, context: Context): Int {
        // Scales sp by the display's font metrics and truncates toward zero, so 14sp at a font
        // scale factor of 3.0 gives 42px. AbsoluteSizeSpan's one-argument constructor takes
        // pixels, which is why every size is converted here first.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

    /**
     * 创建可点击的文本，并设置指定文本的颜色和大小
     * @param context 上下文
     * @param textView 要设置文本的 TextView
     * @param fullText 完整文本
     * @param targetText 要修改颜色的文本
     * @param textColorRes 文本颜色资源 ID (例如 R.color.redColor)
     * @param textSizeSp 文本大小 (单位 sp)，可选
     * @param isBold 是否加粗
     * @param onClick 点击回调
     */
    fun createClickableText(
        context: Context,
        textView: TextView,
        fullText: String,
        targetText: String,
        @ColorRes textColorRes: Int,
        textSizeSp: Int? = null,
        isBold: Boolean = false,
        onClick: () -> Unit
    ): SpannableString {
        // The span set is built on a fresh copy of fullText and returned without being assigned to
        // textView, so the caller must set it as the view's text.
        val spannableString = SpannableString(fullText)
        // Only the first occurrence gets spans, so in "a-b-a" with target "a" just range 0..1 is
        // styled. An empty targetText is found at 0 and yields zero-length spans.
        val startIndex = fullText.indexOf(targetText)
        if (startIndex == -1) return spannableString
        // The end is exclusive. A match at 4 of a 3-character target gives end 7, covering
        // characters 4 to 6, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge
        // outside the spans.
        val endIndex = startIndex + targetText.length
        // 设置点击事件和颜色
        val clickableSpan = object : ClickableSpan() {
            // Forwards the tap to the caller's lambda, which runs on the UI thread through
            // LinkMovementMethod.
            override fun onClick(widget: View) {
                onClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                // The super call applies the default link color and underline. The two lines after
                // it override both, so the resource color is resolved on every redraw and no
                // underline is drawn.
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, textColorRes)
                ds.isUnderlineText = false
            }
        }
        // 应用可点击样式
        spannableString.setSpan(
            clickableSpan,
            startIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 可选：设置文本大小
        textSizeSp?.let {
            // The size span covers exactly the clickable range, so the tappable area grows or
            // shrinks with the text.
            spannableString.setSpan(
                AbsoluteSizeSpan(spToPx(it, context)),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // 可选：设置加粗
        if (isBold) {
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // 关键：TextView 必须设置 MovementMethod
        textView.movementMethod = LinkMovementMethod.getInstance()
        // Without the LinkMovementMethod set just above, ClickableSpan never receives touches. A
        // highlight color of 0 is fully transparent ARGB, so a pressed span gets no background.
        textView.highlightColor = 0  // 去掉点击高亮背景
        return spannableString
    }

    /**
     * 创建可点击的文本，支持多个不同样式的点击段落
     * @param context 上下文
     * @param textView 要设置文本的 TextView
     * @param fullText 完整文本
     * @param configs 点击段落配置列表 [(目标文本, 文本颜色, 文本大小sp, 是否加粗, 是否下划线, 点击回调)]
     */
    fun createMultiClickableText(
        context: Context,
        textView: TextView,
        fullText: String,
        configs: List<ClickableTextConfig> = emptyList()
    ): SpannableString {
        // All matching configs add their spans to one shared string. With an empty list the plain
        // text is returned, but the view is still switched to LinkMovementMethod.
        val spannableString = SpannableString(fullText)
        configs.forEach { config ->
            val startIndex = fullText.indexOf(config.targetText)
            // A config whose target is absent is skipped, and the loop continues with the next
            // one. Two configs with the same target both land on that target's first occurrence.
            if (startIndex == -1) return@forEach
            val endIndex = startIndex + config.targetText.length
            // 设置点击事件和颜色
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Each anonymous span captures its own config, so taps on different segments
                    // call different callbacks.
                    config.onClick()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // The color comes from this config's resource ID and is resolved at draw time,
                    // so it follows theme or configuration changes.
                    ds.color = ContextCompat.getColor(context, config.textColorRes)
                    ds.isUnderlineText = config.underline
                }
            }
            // 应用可点击样式
            spannableString.setSpan(
                clickableSpan,
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 设置文本大小
            config.textSizeSp?.let {
                spannableString.setSpan(
                    AbsoluteSizeSpan(spToPx(it, context)),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // 设置加粗
            if (config.isBold) {
                spannableString.setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // 关键：TextView 必须设置 MovementMethod
        textView.movementMethod = LinkMovementMethod.getInstance()
        // These properties are set even if no config matched.
        textView.highlightColor = 0  // 去掉点击高亮背景

        return spannableString
    }

    /**
     * 创建富文本，并设置指定文本的颜色和大小
     * @param context 上下文
     * @param fullText 完整文本
     * @param targetText 要修改颜色的文本
     * @param textColor 文本颜色 (作为 HEX 字符串，例如 "#FF0000"), 可选
     * @param textSizeSp 文本大小 (单位 sp)，可选
     * @param isBold 是否加粗
     * @return SpannableString 用于设置到 TextView
     */
    fun createStyledText(
        context: Context,
        fullText: String,
        targetText: String,
        textColor: String? = null, // 传入颜色字符串，例如 "#FF0000"
        textSizeSp: Int? = null,
        isBold: Boolean = false
    ): SpannableString {
        // Each style argument is independent. With all of them left at their defaults the string
        // comes back with no spans even when the target is found.
        val spannableString = SpannableString(fullText)
        // 1. 查找目标文本的起始和结束索引
        val startIndex = fullText.indexOf(targetText)
        if (startIndex == -1) return spannableString  // 目标文本未找到
        val endIndex = startIndex + targetText.length
        // 2. 设置文本颜色
        textColor?.let {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on anything else, which aborts the whole call.
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor(it)),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // 3. 设置文本大小
        textSizeSp?.let {
            spannableString.setSpan(
                AbsoluteSizeSpan(spToPx(it, context)),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // 4. 设置字体样式为粗体
        if (isBold) {
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    /**
     * 创建多重样式的文本（颜色、大小、字体加粗）
     * @param context 上下文
     * @param fullText 完整文本
     * @param styleConfigs 配置列表 [(目标文本, 文本颜色, 文本大小sp, 是否加粗)]
     */
    fun createMultiStyledText(
        context: Context,
        fullText: String,
        styleConfigs: List<StyleConfig>
    ): SpannableString {
        // Configs are applied in list order, and ranges from different configs may overlap and
        // stack their spans.
        val spannableString = SpannableString(fullText)
        styleConfigs.forEach { config ->
            val startIndex = fullText.indexOf(config.targetText)
            // Matching uses the first occurrence of each config's targetText, as in the
            // single-target builder.
            if (startIndex == -1) return@forEach // 如果目标文本未找到，跳过
            val endIndex = startIndex + config.targetText.length
            // 设置字体颜色
            config.textColor?.let {
                // A malformed hex string throws here and discards the spans built so far.
                val colorSpan = ForegroundColorSpan(Color.parseColor(it))
                spannableString.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // 设置字体大小
            config.textSizeSp?.let {
                val sizeSpan = AbsoluteSizeSpan(spToPx(it, context))
                spannableString.setSpan(sizeSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // 设置字体加粗
            if (config.isBold) {
                val boldSpan = StyleSpan(Typeface.BOLD)
                spannableString.setSpan(boldSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        return spannableString
    }

    /**
     * 自动识别并设置文本中的数字部分的样式
     *
     * @param context 上下文
     * @param fullText 完整文本
     * @param textColor 文本颜色，可选
     * @param textSizeSp 文本大小 (单位 sp)，可选
     * @param isBold 是否加粗
     * @return SpannableString 用于设置到 TextView
     */
    fun createNumberStyledText(
        context: Context,
        fullText: String,
        textColor: String? = null, // 传入颜色字符串，例如 "#FF0000"
        textSizeSp: Int? = null,
        isBold: Boolean = false
    ): SpannableString {
        val spannableString = SpannableString(fullText)

        // 1. 查找文本中的数字部分
        val regex = Regex("\\d+")  // 匹配数字
        // Regex.find returns only the leftmost match, so in "共12件3元" only "12" (range 1..2, end 3)
        // is styled and "3" stays plain.
        val matchResult = regex.find(fullText)
        // 2. 如果找到数字，设置样式
        matchResult?.let {
            val startIndex = it.range.first
            val endIndex = it.range.last + 1  // range 是包含的，所以需要加 1

            // 3. 设置文本颜色
            textColor?.let {
                // The null check in let smart-casts textColor, so the outer parameter is used
                // directly.
                val colorSpan = ForegroundColorSpan(Color.parseColor(textColor))
                spannableString.setSpan(
                    colorSpan,
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // 4. 设置文本大小
            textSizeSp?.let {
                val sizeSpan = AbsoluteSizeSpan(spToPx(textSizeSp, context))
                spannableString.setSpan(
                    sizeSpan,
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // 5. 设置加粗样式
            if (isBold) {
                val boldSpan = StyleSpan(Typeface.BOLD)
                spannableString.setSpan(
                    boldSpan,
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannableString
    }

    /**
     * 创建富文本，并设置指定文本的颜色和大小
     * @param context 上下文
     * @param fullText 完整文本
     * @param targetText 要修改颜色的文本
     * @param textColorRes 文本颜色资源 ID, 可选
     * @param textSizeSp 文本大小 (单位 sp)，可选
     * @param isBold 是否加粗
     * @return SpannableString 用于设置到 TextView
     */
    fun createStyledText(
        context: Context,
        fullText: String,
        targetText: String,
        @ColorRes textColorRes: Int? = null, // 传入颜色资源 ID
        textSizeSp: Int? = null,
        isBold: Boolean = false
    ): SpannableString {
        // This overload takes a color resource ID and resolves it once while building. The
        // clickable builders instead resolve their colors on every draw.
        val spannableString = SpannableString(fullText)
        // 1. 查找目标文本的起始和结束索引
        val startIndex = fullText.indexOf(targetText)
        if (startIndex == -1) return spannableString  // 目标文本未找到
        val endIndex = startIndex + targetText.length
        // 2. 设置文本颜色
        textColorRes?.let {
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, it)),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // 3. 设置文本大小
        textSizeSp?.let {
            spannableString.setSpan(
                AbsoluteSizeSpan(spToPx(it, context)),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // 4. 设置字体样式为粗体
        if (isBold) {
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    /**
     * 自动识别并设置文本中的数字部分的样式
     *
     * @param context 上下文
     * @param fullText 完整文本
     * @param textColorRes 文本颜色资源 ID，可选
     * @param textSizeSp 文本大小 (单位 sp)，可选
     * @param isBold 是否加粗
     * @return SpannableString 用于设置到 TextView
     */
    fun createNumberStyledText(
        context: Context,
        fullText: String,
        @ColorRes textColorRes: Int? = null, // 传入颜色资源 ID
        textSizeSp: Int? = null,
        isBold: Boolean = false
    ): SpannableString {
        val spannableString = SpannableString(fullText)
        // 1. 查找文本中的数字部分
        val regex = Regex("\\d+")  // 匹配数字
        // This uses the same first-digit-run rule as the string-color overload. Text with no
        // digits is returned unstyled.
        val matchResult = regex.find(fullText)
        // 2. 如果找到数字，设置样式
        matchResult?.let {
            val startIndex = it.range.first
            val endIndex = it.range.last + 1  // range 是包含的，所以需要加 1
            // 3. 设置文本颜色
            textColorRes?.let {
                // ContextCompat.getColor resolves the resource against the given context's current
                // theme and configuration.
                spannableString.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, textColorRes)),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // 4. 设置文本大小
            textSizeSp?.let {
                spannableString.setSpan(
                    AbsoluteSizeSpan(spToPx(textSizeSp, context)),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // 5. 设置加粗样式
            if (isBold) {
                spannableString.setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannableString
    }

    // 自定义数据类型，用于配置文本样式
    data class StyleConfig(
        val targetText: String,
        val textColor: String? = null,
        val textSizeSp: Int? = null,
        val isBold: Boolean = false
    )
}
