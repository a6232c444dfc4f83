/*
 * Asks the system document picker for a directory tree and returns the chosen tree's Uri, or null
 * when nothing is returned.
 */
package app.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.CallSuper
import androidx.annotation.RequiresApi

/**
 * ACTION_OPEN_DOCUMENT_TREE needs API 21, hence the annotation.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class OpenDocumentTreeContract: ActivityResultContract<Uri?, Uri?>() {
    override fun getSynchronousResult(context: Context, input: Uri?): SynchronousResult<Uri?>? {
        return null
    }

    @CallSuper
    override fun createIntent(context: Context, input: Uri?) =
        Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).also {
            if (input != null) {
                // The starting location is set only when a Uri is given; with null the picker
                // opens at its own default.
                it.putExtra(DocumentsContract.EXTRA_INITIAL_URI, input)
            }
        }

    /**
     * Any result code other than RESULT_OK, or a missing intent, yields null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        intent.takeIf { resultCode == Activity.RESULT_OK }?.data
}
