package os.android.permission

// Global result for all permission requests.
data class PermissionResult(
    val name: String,
    val isGranted: Boolean,
    val isDisable: Boolean
)
