/*
 * Parcelable favourite place record that turns itself into a favourites database entity owned by
 * whichever user is signed in when the conversion runs.
 */
package com.alretia.modulemap.entity

import android.os.Parcelable
import com.alretia.modulemap.data.favorites.database.FavoritesPoiEntity
import grab.user.UserManager
import kotlinx.parcelize.Parcelize

@Parcelize
data class FavoritesInfo(
    val poiId: String,
    val markedForDeletion: Boolean,
    val lastModifyTime: Long,
    val remark: String?,
    val cityId: Int,
    val data: String
): Parcelable {
    /**
     * Stores remark as name and always writes markedForDeletion as false; userId is null when
     * no user is signed in.
     */
    fun toFavoritesPoiTable(): FavoritesPoiEntity {
        return FavoritesPoiEntity(
            name = remark, poiId = poiId, cityId = cityId, data = data,
            userId = UserManager.userInfo?.userId, markedForDeletion = false,
            timestamp = lastModifyTime
        )
    }
}
