/*
 * dp to pixels as a Float, for the corner radii of the home screen's banner (card corners and image
 * corners).
 */
package dimen

import android.content.Context

fun dip2px(dp: Int, context: Context): Float = dp * context.resources.displayMetrics.density
