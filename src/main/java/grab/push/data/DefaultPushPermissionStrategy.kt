/*
 * Suppresses the push-permission tip once the user has chosen not to be reminded for this strategy
 * class, and allows it in every other case.
 */
package grab.push.data

import com.alretia.libbase.util.LogUtil
import kotlinx.parcelize.Parcelize

@Parcelize
open class DefaultPushPermissionStrategy : PushPermissionTipsStrategy() {

    private val repo by lazy { PushRepository.create() }

    override fun isNeedTips(): Boolean {
        if (repo.getNotReminder(this)) {//是否已经选择不再提醒
            LogUtil.d(tag, "用户已选择不再提醒", false, true)
            return false
        }


        if (lastTipsTime == 0L) {
            LogUtil.d(tag, "首次,展示", false, true)
            return true
        }
        return true

    }
}
