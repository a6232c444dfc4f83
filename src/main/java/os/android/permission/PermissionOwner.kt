/*
 * Marks a class as exposing a PermissionManager through its permission property.
 */
package os.android.permission

// If the class implement this, I can use Permission manager
interface PermissionOwner {
    val permission: PermissionManager
}
