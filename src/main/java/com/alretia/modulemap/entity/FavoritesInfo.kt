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
     * Stores data as poiKey and always writes markedForDeletion as false; ownerId is null when
     * UserManager returns no user info.
     */
    fun toFavoritesPoiTable(): FavoritesPoiEntity {
        return FavoritesPoiEntity(
            remark = remark, poiId = poiId, cityId = cityId, poiKey = data,
            ownerId = UserManager.getUserInfo()?.userId, markedForDeletion = false,
            lastModifyTime = lastModifyTime
        )
    }
}
