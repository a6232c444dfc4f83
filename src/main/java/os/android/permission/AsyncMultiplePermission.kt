/*
 * Pairs permission names with the callback that receives each name's granted state.
 */
package os.android.permission

data class AsyncMultiplePermission(
    val permissions: Array<String>,
    val callback: (Map<String, Boolean>) -> Unit
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AsyncMultiplePermission

        // Arrays compare by reference by default, so the names are matched element by element, in
        // order.
        if (!permissions.contentEquals(other.permissions)) return false
        return callback == other.callback
    }

    override fun hashCode(): Int {
        var result = permissions.contentHashCode()
        result = 31 * result + callback.hashCode()
        return result
    }
}
