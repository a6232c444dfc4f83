/*
 * Pairs one permission name with the callback that receives whether it was granted.
 */
package os.android.permission

data class AsyncPermission(
    val permission: String,
    val callback: (Boolean) -> Unit
)
