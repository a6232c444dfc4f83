/*
 * Where the banners get their activities: the list for one country and one banner placement.
 */
package grab.activity.data

import component.biz.BizResult

interface ActivityDataSource {
    suspend fun getActivityList(countryCode: String, activityType: ActivityType): BizResult<List<ActivityBean>>
}
