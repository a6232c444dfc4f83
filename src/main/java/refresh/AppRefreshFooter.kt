/*
 * The app's default load-more footer, set for every SmartRefreshLayout in GrabApplication: the
 * library's classic footer (progress and state text, "no more data" at the end).
 */
package refresh

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.footer.ClassicsFooter

class AppRefreshFooter @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ClassicsFooter(context, attrs)
