/*
 * Resource, size and JSON shorthands. Each one exists both as an extension (8f.dp2px(),
 * R.string.x.res2String()) and as a plain function (dp2px(8f), res2String(R.string.x)), since
 * callers use both forms; the extensions carry their own JVM names. Resources come from the application context in AppContextHolder.
 */
package com.alretia.libbase.ext

import android.content.res.Resources
import androidx.core.content.ContextCompat
import appcontext.AppContextHolder
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement

fun getRes(): Resources = AppContextHolder.getApplicationContext().resources

/** dp to whole pixels, rounded. */
fun dp2px(dp: Float): Int = (dp * getRes().displayMetrics.density + 0.5f).toInt()

@JvmName("dp2pxExt")
fun Float.dp2px(): Int = dp2px(this)

/** dp to pixels, unrounded. */
fun dp2px_f(dp: Float): Float = dp * getRes().displayMetrics.density

@JvmName("dp2pxFExt")
fun Float.dp2px_f(): Float = dp2px_f(this)

fun res2Color(colorRes: Int): Int = ContextCompat.getColor(AppContextHolder.getApplicationContext(), colorRes)

@JvmName("res2ColorExt")
fun Int.res2Color(): Int = res2Color(this)

fun res2String(stringRes: Int, vararg formatArgs: Any?): String =
    if (formatArgs.isEmpty()) getRes().getString(stringRes) else getRes().getString(stringRes, *formatArgs)

@JvmName("res2StringExt")
fun Int.res2String(vararg formatArgs: Any?): String = com.alretia.libbase.ext.res2String(this, *formatArgs)

fun res2StringArray(arrayRes: Int): Array<String> = getRes().getStringArray(arrayRes)

private val plainGson: Gson by lazy { Gson() }
private val nullSerializingGson: Gson by lazy { GsonBuilder().serializeNulls().create() }

/** The shared Gson; serializeNulls also writes null fields. */
fun gson(serializeNulls: Boolean = false): Gson = if (serializeNulls) nullSerializingGson else plainGson

fun Any?.toJson(): String = gson().toJson(this)

fun JsonElement?.getAsStringOrNull(): String? = if (this == null || isJsonNull) null else asString
