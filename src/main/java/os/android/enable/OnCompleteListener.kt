/*
 * Single-method callback invoked when some operation has finished.
 */
package os.android.enable

interface OnCompleteListener {

    fun onComplete()

}
