/*
 * Wraps the standard multiple-permission request contract, handing the map of name to granted
 * state to the callback carried in the input.
 */
package os.android.permission

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions

class MultiplePermissionContract : ActivityResultContract<AsyncMultiplePermission,Unit>(){
    private var asyncPermission: AsyncMultiplePermission?=null
    private val requestPermission= RequestMultiplePermissions()

    override fun createIntent(context: Context, input: AsyncMultiplePermission): Intent {
        // Held until parseResult; only the most recent input's callback is called.
        asyncPermission=input
        return requestPermission.createIntent(context,input.permissions)
    }

    /**
     * Once cleared, results are dropped.
     */
    fun destroy() {asyncPermission=null}

    override fun parseResult(resultCode: Int, intent: Intent?) {
        asyncPermission?.callback?.invoke(requestPermission.parseResult(resultCode,intent))
    }
}
