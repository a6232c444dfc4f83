/*
 * Wraps an integer banner placement id in an inline value class, names three fixed placements and
 * maps raw ids back onto them.
 */
package grab.activity.data

@JvmInline
value class ActivityType(val id: Int) {
    companion object {
        val horizontalBanner = ActivityType(2)
        val verticalBanner = ActivityType(3)
        val horizontalBannerMapBottom = ActivityType(4)

        // Unknown or missing ids fall back to horizontalBanner.
        fun valueOf (integer: Int?) : ActivityType {
            // For example, 3 yields verticalBanner, while 2, 7 and null all yield
            // horizontalBanner.
            return when(integer) {
                verticalBanner.id -> verticalBanner
                horizontalBannerMapBottom.id -> horizontalBannerMapBottom
                else -> horizontalBanner
            }
        }
    }

}
