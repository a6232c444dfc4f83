/*
 * Converts color text and theme attribute values into ARGB ints. parseColor reads hex with or
 * without a leading '#' and returns the caller's default on blank or unparseable input.
 * getColorsFromString splits a comma list and keeps only the parts that parse, using the private
 * addColor helper.
 */
package com.alretia.libbase.ext

import android.content.res.TypedArray
import android.graphics.Color
import android.util.TypedValue
import androidx.annotation.ColorInt
import kotlin.jvm.JvmOverloads

@JvmOverloads
fun String?.parseColor(default: Int? = null): Int? {
    if (isNullOrBlank()) return default
    return try {
        // Text without '#' gets one prepended, so "FF0000" is read as "#FF0000".
        if (this[0] == '#') Color.parseColor(this)
        else Color.parseColor("#$this")
    } catch (e: Exception) {
        e.printStackTrace()
        default
    }
}

@JvmOverloads
fun String?.toColor(@ColorInt default: Int? = null): Int? = parseColor(default)

fun TypedArray.getColorOrString(index: Int): String? {
    val typedValue = TypedValue()
    val value = getValue(index, typedValue)
    if (!value) return this.getString(index)
    return when {
        typedValue.type == TypedValue.TYPE_STRING -> typedValue.string?.toString()
        // Color resources become eight hex digits, so 0xFFFF0000 becomes "#FFFF0000", which
        // parseColor accepts again.
        typedValue.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT ->
            "#${String.format("%08X", typedValue.data)}"
        else -> getString(index)
    }
}

private fun addColor(colors: IntArray?, part: String): IntArray {
    val c = part.trim()
    if (c.isEmpty()) return colors ?: intArrayOf()
    val color = try {
        if (c.startsWith("#")) {
            // 特殊处理 "#0" 简写
            val normalized = if (c == "#0") "#00000000" else c
            normalized.parseColor(-1000) ?: -1000
        } else {
            -1000
        }
    } catch (e: Exception) {
        -1000
    }
    // -1000 marks a skipped part, including any part without '#'. Bad entries are dropped instead
    // of failing the whole list, so "#FF0000,abc,#0" gives red and transparent.
    if (color == -1000) return colors ?: intArrayOf()
    return if (colors == null) intArrayOf(color) else colors.plus(color)
}

fun String?.getColorsFromString(): IntArray {
    if (this.isNullOrBlank()) return intArrayOf()
    var colors: IntArray? = null
    val parts = split(',')
    for (p in parts) {
        colors = addColor(colors, p)
    }
    return colors ?: intArrayOf()
}
