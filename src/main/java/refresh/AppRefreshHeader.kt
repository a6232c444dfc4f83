/*
 * The app's default pull-to-refresh header, set for every SmartRefreshLayout in GrabApplication:
 * the library's classic header (arrow, state text and last-update time).
 */
package refresh

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.header.ClassicsHeader

class AppRefreshHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ClassicsHeader(context, attrs)
