/*
 * Wraps the standard single-permission request contract so its result goes to the callback carried
 * in the input instead of being returned.
 */
package os.android.permission

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission

class PermissionContract : ActivityResultContract<AsyncPermission, Unit>() {
    private var asyncPermission: AsyncPermission? = null
    private val requestPermission = RequestPermission()

    override fun createIntent(context: Context, input: AsyncPermission): Intent {
        // Kept so parseResult can reach the callback; a later createIntent replaces it.
        asyncPermission = input
        return requestPermission.createIntent(context, input.permission)
    }

    /**
     * After this, parseResult calls nothing.
     */
    fun destroy() {asyncPermission = null}

    override fun parseResult(resultCode: Int, intent: Intent?) {
        asyncPermission?.callback?.invoke(
            requestPermission.parseResult(resultCode, intent)
        )
    }
}
