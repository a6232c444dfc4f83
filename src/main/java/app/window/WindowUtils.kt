/*
 * Reads the window's pixel width and height, and changes how a Window is laid out around the
 * system bars. Each size getter reads window metrics on API 32 and above, or the default display's
 * metrics below that. The context defaults to the application context.
 */
package app.window

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.Window
import android.view.WindowManager
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import os.android.OsAndroidComponent

object WindowUtils {
    fun getWindowWidth(context: Context = OsAndroidComponent.applicationContext): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // SDK_INT above 31 means API 32 or newer uses currentWindowMetrics, and getWindowHeight
        // repeats this threshold.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
            wm.currentWindowMetrics.bounds.width()
        } else {
            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            wm.defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.widthPixels
        }
    }

    fun getWindowHeight(context: Context = OsAndroidComponent.applicationContext): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
            wm.currentWindowMetrics.bounds.height()
        } else {
            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            wm.defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.heightPixels
        }
    }

    fun immersive(window: Window, enable: Boolean) {
        // Passing !enable means enable=true lets content draw behind the system bars; the inset
        // listener below is installed whatever enable is.
        WindowCompat.setDecorFitsSystemWindows(window, !enable)
        // Pad the decor view's bottom by the system bars' inset and consume the insets
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { v, insets ->
            val systemBarInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(0, 0, 0, systemBarInsets.bottom)
            // Returning CONSUMED stops the insets reaching child views, so only the decor view's
            // bottom padding reacts to them.
            WindowInsetsCompat.CONSUMED
        }
    }

    fun statusBarDarkTheme(window: Window, isDark: Boolean) {
        // A true value selects light-appearance status bars, which draw dark icons.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = isDark
    }
}
