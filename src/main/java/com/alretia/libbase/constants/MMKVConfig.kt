/*
 * Lists the string keys for persisted values; changing a key strands any value already saved under
 * it.
 */
package com.alretia.libbase.constants

object MMKVConfig {
    //用户已同意的协议
    const val USER_AGREED_PROTOCOL = "agree_start_protocol"

    //用户最近一次定位的经纬度
    const val USER_LAST_LOCATION = "user_last_location"

    //用户是否第一次使用
    const val USER_IS_FIRST_USE = "is_first_to_use"

    //第一次登录
    const val FIRST_LOGIN = "first_login"

    const val BETA_AGREEMENT = "beta_agreement"

    //维护通知
    const val MAINTENANCE_NOTICE = "maintenance_notice"
    const val COUNTRY_CITY_PICKER = "countryCityPicker"

    const val SELECT_COUNTRY_CODE = "select_country_code"

    const val OAID = "oaid"

    /**
     * The trailing underscore lets a suffix be appended, yielding one key per suffix.
     */
    const val NOT_BOARDED_JOB = "NotBoardedJob_"
}
