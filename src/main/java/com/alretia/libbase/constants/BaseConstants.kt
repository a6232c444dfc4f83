/*
 * Groups app-wide constants: a storage key default, agreement page addresses, permission scope
 * strings and request codes.
 */
package com.alretia.libbase.constants

object BaseConstants {
    // 存储数据使用的key默认值
    const val DEFAULT_PRIVACY_JS = "default_privacy_js"


    const val URL_PRIVACY_POLICY =
        "https://cdn.example/prod/privateAgreementsDure250713.html"
    const val URL_USER_AGREEMENT =
        "https://cdn.example/prod/userAgreementsDure250713.html"

    /**
     * Space-separated scopes; GRAB_POI_SCOPE repeats this list without its first entry.
     */
    const val GRAB_ALL_SCOPE = "transport.rides poi-partner poi.get_places"
    //只允许获取周边信息
    const val GRAB_POI_SCOPE = "poi-partner poi.get_places"

    // 从地图页 跳转到行程页 的请求码
    const val MAP_TO_TRIP_REQUEST_CODE = 0x1002

    //从首页表格 跳转到 行程页 的请求码
    const val TRIP_LIST_TO_TRIP_REQUEST_CODE = 0x1003
}
