/*
 * Requests one runtime permission and reports whether it was granted, answering at once when it is
 * already held.
 */
package app.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class RequestPermissionContract : ActivityResultContract<String, Boolean>() {

    override fun createIntent(context: Context, input: String): Intent {
        // Wraps the single permission in an array and reuses the multiple-permission intent.
        return RequestMultiplePermissions.createIntent(arrayOf(input))
    }

    override fun getSynchronousResult(context: Context, input: String): SynchronousResult<Boolean>? {
        // An already granted permission short-circuits with true; null means the request must be
        // launched.
        if (ContextCompat.checkSelfPermission(context, input)
            == PackageManager.PERMISSION_GRANTED) {
            return SynchronousResult(true)
        }
        return null
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return false
        }
        // Reads the grant results by their androidx extra key; a missing array gives false.
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        // True when any entry is granted; with one permission this matches that permission, so [0]
        // gives true and [-1] gives false.
        return grantResults?.any { it == PackageManager.PERMISSION_GRANTED } == true
    }

}
