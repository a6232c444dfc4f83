/*
 * Provides extension functions that build a Spannable from a String and apply TextSpanStyle
 * properties as standard Android spans over a character range. The string overloads pick the range
 * either by the first occurrence of style.text or by every regex match, and they all call the
 * range overload. The first regex match creates the SpannableString, and later matches add spans
 * to that same object. Images are added as ImageSpan, and a private sample shows how to map match
 * positions in tagged text onto the text with its tags removed.
 */
package os.android.spannable

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.graphics.drawable.toBitmap

/**
 * Only the first occurrence of target.text is styled. If it does not occur, the returned
 * SpannableString has no spans.
 */
fun String.updateTextStyle(target: TextSpanStyle): Spannable {
    return SpannableString(this).updateTextStyle(this, target)
}

fun String.updateTextStyle(start: Int, end: Int, style: TextSpanStyle): Spannable {
    return SpannableString(this).updateTextStyle(start, end, style)
}

fun String.updateTextStyle(
    regex: Regex,
    style: TextSpanStyle
): Spannable {
    var spannable: Spannable? = null

    // A match range is inclusive, so last + 1 gives the exclusive end that setSpan needs. For
    // example, a match over indices 2..4 styles [2, 5). With no match, a plain SpannableString is
    // returned.
    regex.findAll(this).toList().forEach { contents ->
        contents.range.also {
            val start = it.first
            val end = it.last + 1
            spannable = if (spannable == null) {
                this.updateTextStyle(start, end, style)
            } else {
                spannable!!.updateTextStyle(start, end, style)
            }
        }
    }
    return spannable ?: SpannableString(this)
}

fun String.updateTextStyle(
    regex: Regex,
    styleFactory: (oldPaT: String, i: Int, s: Int, e: Int) -> TextSpanStyle
): Spannable {
    var spannable: Spannable? = null
    // The factory receives the full source string, the match index counted from 0, and the
    // exclusive range. This lets each match get its own style.
    regex.findAll(this).toList().withIndex().forEach { (i, contents) ->
        contents.range.also {
            val start = it.first
            val end = it.last + 1
            val target = styleFactory(this, i, start, end)
            spannable = if (spannable == null) {
                this.updateTextStyle(start, end, target)
            } else {
                spannable!!.updateTextStyle(start, end, target)
            }
        }
    }
    return spannable ?: SpannableString(this)
}

fun Spannable.updateTextStyle(allText: String, target: TextSpanStyle): Spannable {
    // Empty text, an empty target.text, or a target.text that does not occur leaves the spannable
    // unchanged.
    if (!TextUtils.isEmpty(allText) && target.text.isNotEmpty() && allText.contains(target.text)) {
        val start = allText.indexOf(target.text)
        val end = start + target.text.length
        this.updateTextStyle(start, end, target)
    }
    return this
}

/**
 * Each non-null style property adds its own span over [start, end); a Boolean flag does so only
 * when true. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from being styled. Calling
 * this again on the same range adds more spans on top of the existing ones.
 */
fun Spannable.updateTextStyle(start: Int, end: Int, style: TextSpanStyle): Spannable {
    //文字颜色
    style.fontColor?.let { color ->
        setSpan(ForegroundColorSpan(color.toInt()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    //文字大小
    style.fontSize?.let { size ->
        setSpan(
            AbsoluteSizeSpan(size.toInt(), false),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    //样式
    style.typeface?.let { typeface ->
        setSpan(StyleSpan(typeface.toInt()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    //背景色
    style.backgroundColor?.let { color ->
        setSpan(
            BackgroundColorSpan(color.toInt()),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    //删除样式
    if (style.strikeThrough == true) {
        setSpan(StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    //下划线
    if (style.underline == true) {
        setSpan(UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    //下标
    if (style.subscript == true) {
        setSpan(SubscriptSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    //上标
    if (style.superscript == true) {
        setSpan(SuperscriptSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    //添加跳转事件
    style.link?.let { link ->
        val span = object : ClickableSpan() {
            /** 防止快速点击 */
            private var lastClickTime = 0L
            private val intervalClickTime = 1000L

            override fun onClick(widget: View) {
                // Clicks within 1000 ms of the last accepted click are ignored. lastClickTime
                // starts at 0, so the first click always goes through.
                if (System.currentTimeMillis() - lastClickTime > intervalClickTime) {
                    lastClickTime = System.currentTimeMillis()
                    style.link?.onClick(widget)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                // This overrides the default link look. It uses fontColor when it is set,
                // otherwise the paint's link color, and the underline comes from style.underline,
                // which is off when that is null.
                ds.color = style.fontColor?.toInt() ?: ds.linkColor
                ds.isUnderlineText = style.underline ?: false
            }
        }
        setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A ClickableSpan only receives clicks when the TextView has LinkMovementMethod. A
        // highlight color of 0 is fully transparent, so no tint shows when the link is pressed.
        link.getTextView()?.movementMethod = LinkMovementMethod.getInstance()
        link.getTextView()?.highlightColor = 0
    }
    return this
}

fun Spannable.insertImage(
    context: Context,
    start: Int,
    end: Int,
    drawable: Drawable,
    verticalAlignment: Int = ImageSpan.ALIGN_BOTTOM
): Spannable {
    // The drawable is first turned into a Bitmap with toBitmap, and then the Bitmap overload is
    // called.
    return this.insertImage(context, start, end, drawable.toBitmap(), verticalAlignment)
}

fun Spannable.insertImage(
    context: Context,
    start: Int,
    end: Int,
    bitmap: Bitmap,
    verticalAlignment: Int = ImageSpan.ALIGN_BOTTOM
): Spannable {
    setSpan(
        ImageSpan(context, bitmap, verticalAlignment),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return this
}

private fun test() {
    val oldStr = "<em>一</em>千零<em>一</em>夜"
    //去掉标签后的文本
    var newStr = oldStr.replace("<em>", "").replace("</em>", "")

    var finalSpanned: Spannable? = null
    "<em>(.)*?</em>".toRegex().findAll(oldStr).toList().withIndex().forEach { (i, value) ->
        var text: String = value.value
        text = text.replace("<em>", "").replace("</em>", "")
        // Each earlier match removed "<em>" (4 chars) and "</em>" (5 chars) from the text, so 9 is
        // subtracted per match. For example, the second match starts at 12 in oldStr, and 12 - 9 =
        // 3 points to the second "一" in "一千零一夜".
        val finalStart = value.range.first - 1 * i * 4 - 1 * i * 5

        val finalOldEnd = finalStart + text.length

        finalSpanned = if (finalSpanned == null) {
            newStr.updateTextStyle(
                finalStart,
                finalOldEnd,
                style = TextSpanStyle(
                    text = text,
                    fontColor = Color.RED
                )
            )
        } else {
            finalSpanned!!.updateTextStyle(
                finalStart,
                finalOldEnd,
                style = TextSpanStyle(
                    text = text,
                    fontColor = Color.RED
                )
            )
        }
    }
}
