/*
 * Lists the feedback problem categories, each pairing a numeric code with a display label, and
 * finds the first category matching a predicate.
 */
package app.feedback

import com.alretia.libbase.ext.res2String
import com.alretia.moduleprofile.R

/**
 * Labels are computed once, when the enum class is first loaded.
 */
enum class ProblemType(val problemType: Int, val problem: String) {
    /**
     * 功能异常
     */
    DYSFUNCTION(1, res2String(R.string.dysfunction)),

    /**
     * 商品建议
     */
    PRODUCT_RECOMMENDATIONS(2, res2String(R.string.product_suggestion)),

    /**
     * 其他问题
     */
    OTHER(3, res2String(R.string.other));

    companion object {
        /**
         * Tests entries in declaration order and returns the first match, or null when none match.
         */
        fun realValuesOf(predicate: (ProblemType) -> Boolean): ProblemType? {
            entries.forEach {
                if (predicate(it)) return it
            }
            return null
        }
    }
}
