/*
 * One activity (campaign) shown on a home screen banner: its title, its image (and the one for
 * big screens) and the page it opens.
 */
package grab.activity.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ActivityBean(
    val title: String? = null,
    val imgUrl: String? = null,
    val imgUrlBigScreen: String? = null,
    val detailUrl: String? = null,
) : Parcelable
