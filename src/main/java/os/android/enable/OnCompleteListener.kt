/*
 * Single-method callback invoked when some operation has finished.
 */
package os.android.enable

fun interface OnCompleteListener {

    fun onComplete()

}
