/*
 * Runs one runtime-permission request flow for an activity, with subclasses supplying the
 * permission names and the user-facing prompts. request first asks the PermissionManager about
 * every name, then shows the subclass's rationale prompt, then either shows the
 * disabled-permission prompt or asks the manager to request what is still missing. Every exit path
 * calls onRequestComplete exactly once before returning the same result.
 */
package os.android.permission

import androidx.fragment.app.FragmentActivity

abstract class PermissionRequester {
    abstract val permissionNames: Array<String>


    /**
     * 如果没有权限了，给一个用户友好的提示让其授权，如果返回true代表要请求权限
     */
    abstract suspend fun noticeRequestPermission(activity: FragmentActivity): Boolean

    /**
     * 注意到用户把应用权限禁用了,弹框提示用户去设置里开启权限
     */
    abstract suspend fun noticeRequestBeDisable(
        activity: FragmentActivity,
        disableList: List<String>
    )

    /**
     * 无论成功还是失败都会调用
     */
    open fun onRequestComplete(activity: FragmentActivity, isGranted: Boolean) {}

    /**
     * The result is true when every permission is already granted, or when every permission that
     * was requested comes back granted and none is disabled.
     */
    suspend fun request(activity: FragmentActivity, permissionManager: PermissionManager): Boolean {
        var isGranted = true
        val disableList = ArrayList<String>()
        //检查需要的权限
        val permissions = permissionNames.map { name ->
            val result = permissionManager.checkPermission(activity, name)
            if (!result.isGranted) {
                isGranted = false
            }
            if (result.isDisable) {
                disableList.add(name)
            }
            result
        }

        if (isGranted) {
            //全部拥有权限
            onRequestComplete(activity, true)
            return true
        }

        val request = noticeRequestPermission(activity)
        if (!request) {
            onRequestComplete(activity, false)
            return false
        }

        // If any permission was already disabled, no system request is made. The flow goes
        // straight to the disabled-permission prompt and reports failure.
        if (disableList.isNotEmpty()) {
            //被禁用了
            noticeRequestBeDisable(activity, disableList)
            onRequestComplete(activity, false)
            return false
        } else {
            //没被禁用
            //请求权限
            val results = permissionManager.requestPermissions(
                activity,
                permissions.filter { !it.isGranted }.map { it.name }.toTypedArray()
            )
            // Names that became disabled during this request are added to the list, which is empty
            // at this point.
            disableList.addAll(results.filter { it.isDisable }.map { it.name })
            if (disableList.isEmpty()) {
                // Success needs every returned result to be granted. An empty result list counts
                // as granted.
                isGranted = results.firstOrNull { !it.isGranted } == null
                onRequestComplete(activity, isGranted)
                return isGranted
            } else {
                //授权过程中出现被禁用了
                noticeRequestBeDisable(activity, disableList)
                onRequestComplete(activity, false)
                return false
            }
        }
    }
}
