/*
 * Holds one run of text with optional styling, where each null property leaves that attribute
 * unset.
 */
package os.android.spannable

import androidx.annotation.ColorInt

/**
 * Every property is mutable and takes part in equality.
 */
data class TextSpanStyle(
  var text: String,
  var fontSize: Int? = null,
  @ColorInt
  var fontColor: Int? = null,
  var typeface: Int? = null,
  @ColorInt
  var backgroundColor: Int? = null,
  var strikeThrough: Boolean? = null,
  var underline: Boolean? = null,
  var subscript: Boolean? = null,
  var superscript: Boolean? = null,
  var link: LinkCallback? = null
)
