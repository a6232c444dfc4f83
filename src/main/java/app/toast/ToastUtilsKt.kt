/*
 * Show long or short toasts, defaulting to the current activity and falling back to the
 * application context when curActivity is null.
 */
package app.toast

import android.content.Context
import android.widget.Toast
import os.android.OsAndroidComponent

fun showLongToast(
  info: CharSequence?,
  context: Context = OsAndroidComponent.provider.curActivity
    ?: OsAndroidComponent.applicationContext
) {
  // Null or empty text shows nothing.
  if (info.isNullOrEmpty()) return
  Toast.makeText(context, info, Toast.LENGTH_LONG).show()
}

fun showShortToast(
   info: CharSequence?,
   context: Context = OsAndroidComponent.provider.curActivity
     ?: OsAndroidComponent.applicationContext
) {
  if (info.isNullOrEmpty()) return
  Toast.makeText(context, info, Toast.LENGTH_SHORT).show()
}
