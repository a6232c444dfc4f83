/*
 * A link target that handles the click and supplies the TextView that receives click handling.
 */
package os.android.spannable

import android.view.View
import android.widget.TextView

interface LinkCallback {
    fun onClick(view: View)
    fun getTextView(): TextView?
}
