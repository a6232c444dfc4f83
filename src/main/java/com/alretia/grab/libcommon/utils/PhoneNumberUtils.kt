/*
 * Stateless helpers that validate, mask and clean phone numbers and country codes; no function
 * depends on another.
 */
package com.alretia.grab.libcommon.utils

object PhoneNumberUtils {
    /**
     * 验证手机号
     */
    fun isValidPhoneNumber(phoneNumber: String, regex: String?): Boolean {
        // 国内手机号正则：1开头，第二位3-9，后面9位数字
        var phonePatten = "^1[3-9]\\d{9}$"
        // A non-null regex replaces the default pattern entirely, and matches requires the whole
        // string to fit it.
        if (regex != null){
            phonePatten = regex
        }
        return Regex(phonePatten).matches(phoneNumber)
    }

    /**
     * 脱敏手机号
     */
    fun getMaskedPhoneNumber(phoneNumber: String): String{
        return if (phoneNumber.length > 4) {
            // Example: "12345" becomes "123**", "13812345678" becomes "138****5678", and four
            // characters or fewer come back unchanged.
            if (phoneNumber.length <= 7) {
                phoneNumber.substring(0, 3) + "*".repeat(phoneNumber.length - 3)
            } else {
                phoneNumber.substring(0, 3) + "*".repeat(4) + phoneNumber.takeLast(4)
            }
        } else {
            phoneNumber
        }
    }

    /**
     * 去除空格和"-"
     */
    fun cleanPhoneNumber(phoneNumber: String): String {
        return phoneNumber.replace(Regex("[\\s-]"), "")
    }
    /**
     * 验证国家区号
     */
    fun isValidCountryCode(countryCode: String): Boolean {
        return countryCode.matches(Regex("^\\+\\d{1,4}$"))
    }

    /**
     * 获取手机号后四位
     */
    fun getPhoneTailNumber(phoneNumber: String?): String {
        if (phoneNumber.isNullOrEmpty()) return ""

        // 正则表达式匹配末尾4位数字，不匹配时返回原号码
        val regex = """(\d{4})$""".toRegex()
        // Returns the last four characters only when all are digits; for "12ab" the input comes
        // back as is.
        return regex.find(phoneNumber)?.value ?: phoneNumber
    }
}
