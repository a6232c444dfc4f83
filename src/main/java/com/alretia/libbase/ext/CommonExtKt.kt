/*
 * Top-level helpers shared across the app. Most of them resolve resources, show toasts and start
 * activities through the process-wide context in AppContextHolder, so they need no Context from
 * the caller; launches from that context carry FLAG_ACTIVITY_NEW_TASK. The collectWithLifecycle
 * variants launch in the owner's lifecycleScope and re-collect each time it reaches STARTED. They
 * hand values to the collector classes, and one Ref holder is shared across those restarts so a
 * value already delivered is not repeated. The null-safe converters return defaults for missing or
 * malformed input.
 */
package com.alretia.libbase.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.annotation.NonNull
import androidx.annotation.RequiresApi
import androidx.collection.arrayMapOf
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.db.AppDatabase
import com.alretia.libbase.util.LogUtil
import appcontext.AppContextHolder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

/**
 * 两个字符串均不为空且相等
 */
fun isEqualStr(str1: String?, str2: String?): Boolean {

    // Null and empty both count as "not equal", so two empty strings give false; only non-empty
    // strings reach the content comparison.
    return if (str1.isNullOrEmpty() || str2.isNullOrEmpty()) {
        false
    } else {
        TextUtils.equals(str1, str2)
    }
}

/**
 * 获取字符串资源文件中的字符串
 */
fun getStringExt(resId: Int): String {
    // These lookups use the application context held by AppContextHolder, never an activity's
    // resources.
    return AppContextHolder.getApplicationContext().resources.getString(resId)
}

fun getIntArrayExt(resId: Int): IntArray {
    return AppContextHolder.getApplicationContext().resources.getIntArray(resId)
}

fun getStringArrayExt(resId: Int): Array<String> {
    return AppContextHolder.getApplicationContext().resources.getStringArray(resId)
}

/**
 * 获取颜色
 */
fun getColorExt(resId: Int): Int {
    return ContextCompat.getColor(AppContextHolder.getApplicationContext(), resId)
}

/**
 * 获取Drawable
 */
fun getDrawableExt(resId: Int): Drawable? {
    return ContextCompat.getDrawable(AppContextHolder.getApplicationContext(), resId)
}

//获取尺寸
fun getDimensionExt(resId: Int): Float {
    return AppContextHolder.getApplicationContext().resources.getDimension(resId)
}

@RequiresApi(Build.VERSION_CODES.CUPCAKE)
fun EditText.openKeyboard() {
    // The view must be made focusable before requestFocus, otherwise a view that is not focusable
    // in touch mode refuses focus and showSoftInput has no focused target.
    isFocusable = true
    isFocusableInTouchMode = true
    requestFocus()
    val imm =
        AppContextHolder.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, 0)
}

@RequiresApi(Build.VERSION_CODES.CUPCAKE)
fun Activity.hideOffKeyboard() {
    // Nothing is hidden when no view has focus or when the focused view is not attached to a
    // window (no window token).
    val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    //如果启用了输入法 并且 当前获取了焦点
    if (imm.isActive && currentFocus != null) {
        //如果当前焦点 View 已附加到窗口
        if (currentFocus?.windowToken != null) {
            //隐藏
            imm.hideSoftInputFromWindow(
                currentFocus?.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }
}

/**
 * 横向屏
 */
fun isLandscape(context: Context): Boolean {

    return context.resources.configuration.orientation ==
            Configuration.ORIENTATION_LANDSCAPE
}

/**
 * 隐藏虚拟键盘
 */
fun View.hideKeyboard() {
    // runCatching swallows any failure from the service lookup or the cast; flags 0 hides the
    // keyboard unconditionally.
    runCatching {
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }
}

//隐藏状态栏
fun hideStatusBar(activity: Activity) {
    val winParams = activity.window.attributes
    // OR sets only the fullscreen bit and keeps the other flags; assigning the attributes back to
    // the window is what applies the change.
    winParams.flags = winParams.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
    activity.window.attributes = winParams
}

//显示状态栏
fun showStatusBar(activity: Activity) {
    val winParams = activity.window.attributes
    // AND with the inverted mask clears only the fullscreen bit.
    winParams.flags = winParams.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
    activity.window.attributes = winParams
}

/**
 * 安全地查找并返回一个 Activity。
 *
 * 我们需要手动递归查找 Activity 实例，
 * 因为传入的 Context 可能被包装成 ContextWrapper。
 */
fun Context.findActivity(): Activity? {
    var context = this
    // Activity is itself a ContextWrapper, so the check inside the loop catches it; the loop ends
    // with null once baseContext is no longer a wrapper.
    while (context is ContextWrapper) { // 如果当前Context是ContextWrapper，则不断向上查找
        if (context is Activity) { // 找到Activity，返回
            return context
        }
        context = context.baseContext
    }
    return null // 如果没有找到Activity，返回null
}

/**
 * 安全地查找并返回一个 FragmentActivity。
 *
 * 我们需要手动递归查找 FragmentActivity 实例，
 * 因为传入的 Context 可能被包装成 ContextWrapper。
 * @receiver Context
 * @return FragmentActivity?
 */
fun Context.findFragmentActivity(): FragmentActivity? {
    var context = this
    while (context is ContextWrapper) { // 如果当前Context是ContextWrapper，则不断向上查找
        if (context is FragmentActivity) { // 找到FragmentActivity，返回

            return context
        }
        context = context.baseContext
    }
    return null// 如果没有找到FragmentActivity，返回null
}


fun Context.isActivityDestroyed(): Boolean {
    val activity = findActivity()
    // A Context with no Activity behind it, such as the application context, counts as destroyed,
    // so callers treat it as unusable for UI.
    return activity == null || activity.isFinishing || activity.isDestroyed
}


/**
 * 根据秒数倒计时
 */
fun countDownCoroutines(
    total: Int,
    onTick: (Int) -> Unit,
    onFinish: () -> Unit,
    scope: CoroutineScope = GlobalScope
): Job {
    // Emits total down to 1, with a one-second delay after each value: total = 3 ticks 3, 2, 1,
    // and onFinish runs about three seconds later. A total of 0 or less emits nothing and finishes
    // at once. The first flowOn runs the timer on Default; the second moves onEach and
    // onCompletion to Main. onCompletion also fires when the returned Job is cancelled. With the
    // default GlobalScope, only cancelling that Job stops it.
    return flow {
        for (i in total downTo 1) {
            emit(i)
            delay(1000)
        }
    }.flowOn(Dispatchers.Default)
        .onCompletion { onFinish() }
        .onEach { onTick(it) }
        .flowOn(Dispatchers.Main)
        .launchIn(scope)
}

fun longToast(msg: String) {
    Toast.makeText(AppContextHolder.getApplicationContext(), msg, Toast.LENGTH_LONG).show()
}

fun shortToast(msg: String) {
    Toast.makeText(AppContextHolder.getApplicationContext(), msg, Toast.LENGTH_SHORT).show()
}

/**
 * 以新任务方式启动 Activity
 */
fun toStartActivity(@NonNull clz: Class<*>) {
    val intent = Intent(AppContextHolder.getApplicationContext(), clz)
    // The flag is needed because the application context is not an Activity.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    AppContextHolder.getApplicationContext().startActivity(intent)
}

/**
 * 以新任务方式携带参数启动 Activity
 */
fun toStartActivity(@NonNull clz: Class<*>, @NonNull bundle: Bundle) {
    val intent = Intent(AppContextHolder.getApplicationContext(), clz)
    intent.putExtras(bundle)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    AppContextHolder.getApplicationContext().startActivity(intent)
}

fun toStartActivity(activity: Activity, @NonNull clz: Class<*>, requestCode: Int, @NonNull bundle: Bundle) {
    // Only the target component comes from the application context; the result goes back to this
    // activity with requestCode.
    activity.startActivityForResult(
        Intent(AppContextHolder.getApplicationContext(), clz).putExtras(bundle),
        requestCode
    )
}

fun toStartActivity(fragment: Fragment, @NonNull clz: Class<*>, requestCode: Int, @NonNull bundle: Bundle) {
    fragment.startActivityForResult(
        Intent(AppContextHolder.getApplicationContext(), clz).putExtras(bundle),
        requestCode
    )
}

fun toStartActivity(activity: Activity, @NonNull intent: Intent, requestCode: Int) {
    activity.startActivityForResult(intent, requestCode)
}

/**
 * 根据 type 是 Activity 还是 Fragment 启动页面，其它类型忽略
 */
fun toStartActivity(@NonNull type: Any, @NonNull clz: Class<*>, requestCode: Int, @NonNull bundle: Bundle) {
    // Any other type is ignored without an error.
    if (type is Activity) {
        toStartActivity(type, clz, requestCode, bundle)
    } else if (type is Fragment) {
        toStartActivity(type, clz, requestCode, bundle)
    }
}


fun <T> Flow<T>.collectWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    block: suspend (T) -> Unit
) {
    lifecycleOwner.lifecycleScope.launch {
        // Created once per launch, outside repeatOnLifecycle, so it survives every stop/start
        // restart. distinctUntilChanged only filters within one collection, so after a restart a
        // StateFlow re-emits its value; if that value equals the last one delivered,
        // DistinctValueCollector drops it.
        val lastValue = Ref.ObjectRef<T?>()
        // Collection is cancelled when the owner falls below STARTED and restarted on the next
        // start; the launch ends when the owner is destroyed.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {

            distinctUntilChanged().collect(DistinctValueCollector(lastValue, block))
        }
    }

}

/**
 * 不去重，收集每一个值
 */
fun <T> Flow<T>.collectWithLifecycleRaw(
    lifecycleOwner: LifecycleOwner,
    block: suspend (T) -> Unit
): Job {
    return lifecycleOwner.lifecycleScope.launch {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // With no shared holder, each restart delivers whatever the flow re-emits, such as a
            // StateFlow's current value again.
            collect(RawValueCollector(block))
        }
    }
}


/**
 * 空容错序列
 */
fun CharSequence?.safe(defaultValue: String = ""): CharSequence {
    return this ?: defaultValue
}

/**
 * 空容错 [String]
 */
fun String?.safe(defaultValue: String = ""): String {
    return this ?: defaultValue
}

/**
 * 字符串转 Int，失败时返回 0
 */
fun String?.safeInt(): Int {
    return safeIntWithDefault(0)
}

/**
 * 字符串转 Int，为空或格式错误时返回默认值
 */
fun String?.safeIntWithDefault(defaultValue: Int): Int {
    // toInt throws NumberFormatException for blank text, decimals like "1.5" and values beyond Int
    // range like "3000000000"; all of these return defaultValue.
    if (this == null) return defaultValue
    return try {
        toInt()
    } catch (e: NumberFormatException) {
        defaultValue
    }
}

/**
 * 字符串转 Long，为空或格式错误时返回默认值
 */
fun String?.safeLong(defaultValue: Long = 0L): Long {
    if (this == null) return defaultValue
    return try {
        // The same rule applies to Long: a non-numeric or out-of-range text returns defaultValue.
        toLong()
    } catch (e: NumberFormatException) {
        defaultValue
    }
}


fun Float?.safe(def: Float = 0f): Float {
    return this ?: def
}

fun Int?.safeInt(def: Int = 0): Int {
    return this ?: def
}

fun Long?.safeLong(def: Long = 0): Long {
    return this ?: def
}

fun Boolean?.safe(def: Boolean = false): Boolean {
    return this ?: def
}


/**
 * 空容错 [T]
 */
fun <T> T?.safe(block: () -> T): T {
    // block runs only when the receiver is null, so a costly default is evaluated lazily.
    return this ?: block()
}


fun isEqualIntExt(int: Int, position: Int): Boolean {
    return int == position
}

/**
 * 跳转到客服中心
 */
suspend fun jumpToServiceCenter(context: Context, countryCode: String?, title: String) {
    // A null or empty countryCode falls back to "SGP".
    val sCode = countryCode.orEmpty().ifEmpty { "SGP" }

    // The database read runs on IO; the caller resumes on its own dispatcher for the navigation.
    val config = withContext(Dispatchers.IO) {
        AppDatabase.getDatabase(context).commonConfigDao().getLatestConfig()
    }
    // The first entry whose countrySn matches is used; with no stored config or no match, the
    // function returns without navigating.
    config?.country_phone_regex?.find { it.countrySn == sCode }?.let {
        val bundle = arrayMapOf<String, String?>()
        bundle["webUrl"] = it.serviceUrl
        bundle["webTitle"] = title
        LogUtil.d("跳转至客服中心", "当前打开的地区国家:${it}")
        // The web page route receives its URL and title under the webUrl and webTitle keys.
        RouterManager.navigate(context, "/grab/web", bundle)

    }


}


fun <T> Flow<T>.collectWithLifecycleAllowNull(
    lifecycleOwner: LifecycleOwner, collector: suspend (T) -> Unit
) {
    lifecycleOwner.lifecycleScope.launch {
        // This uses the same shared holder as collectWithLifecycle, but AllowNullValueCollector
        // delivers a repeated null again while still skipping equal non-null values.
        val lastValue = Ref.ObjectRef<T?>()
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            distinctUntilChanged().collect(
                AllowNullValueCollector(
                    lastValue, collector
                )
            )
        }
    }
}
