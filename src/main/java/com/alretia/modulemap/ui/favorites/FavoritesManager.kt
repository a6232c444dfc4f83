/*
 * Adds favorite places, edits their remark names and removes them, using dialogs that a coroutine
 * waits on through suspendCancellableCoroutine before it writes through the favorites repository.
 * Each dialog's listeners resume the waiting coroutine at most once, and the complete listener
 * resumes it only if no earlier choice already did. After a successful save, edit or delete, a
 * PoiFavoriteEvent goes out on uiEvent so that collectors can refresh their state. Every entry
 * point suspends and needs a Context that can show a dialog.
 */
package com.alretia.modulemap.ui.favorites

import android.content.Context
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.lib_network.interceptor.ServerTimeSync
import com.alretia.libbase.util.LogUtil
import com.alretia.libbase.util.ToastHelper.showShort
import com.alretia.modulemap.data.FavoritesPoiRepository
import com.alretia.modulemap.data.favorites.database.FavoritesPoiEntity
import com.alretia.modulemap.data.repository.GrabMapRepository
import com.alretia.modulemap.entity.AreaPlace
import com.alretia.modulemap.entity.toAreaPlace
import com.alretia.modulemap.ui.favorites.remark.FavoritesDeleteAlertDialog
import com.alretia.modulemap.ui.favorites.remark.FavoritesRemarkDialog
import com.alretia.modulemap.ui.favorites.remark.RemarkActionDialog
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import os.android.mvi.ui.UiEvent
import os.android.network.api.onFailureShowToast

object FavoritesManager {
    const val TAG = "FavoritesManager"

    sealed interface Event : UiEvent {
        class PoiFavoriteEvent(val isSave: Boolean, val poiId: String) : Event
    }

    /**
     * No replay or buffer is set, so emit suspends until every current collector has taken the
     * event, and an event emitted while nothing collects is lost.
     */
    private val _uiEvent: MutableSharedFlow<Event> by lazy { MutableSharedFlow<Event>() }
    val uiEvent: SharedFlow<Event> = _uiEvent.asSharedFlow()

    private val repo by lazy {
        FavoritesPoiRepository.instance
    }

    /** 查询是否存在 */
    suspend fun exist(poiId: String): Boolean = repo.exists(poiId).data.let {
        (it?.size ?: 0) >= 1
    }

    suspend fun option(context: Context, table: FavoritesPoiEntity) {
        // The dialog resumes with 1 for edit, 0 for delete and 2 when it closes with no choice; 2
        // matches no branch below, so nothing happens.
        val option = withContext(EmptyCoroutineContext) {
            suspendCancellableCoroutine<Int> { cont ->
                val remarkDialog = RemarkActionDialog.create(context).apply {
                    onEditListener = { cont.resume(1) }
                    onDeleteListener = { cont.resume(0) }
                    // The isActive check stops a second resume after edit or delete has already
                    // resumed the coroutine, since resuming twice throws.
                    addOnCompleteListener { if (cont.isActive) cont.resume(2) }
                }
                remarkDialog.show()
            }
        }
        when (option) {
            0 -> handleDelete(context, table)
            1 -> handleEdit(context, table)
        }
    }

    /**
     * A dialog closed without saving gives null, so the function returns before touching the
     * repository.
     */
    private suspend fun handleEdit(context: Context, table: FavoritesPoiEntity) {
        // 保存 备注名
        val remark = withContext(EmptyCoroutineContext) {
            suspendCancellableCoroutine<String?> { cont ->
                FavoritesRemarkDialog.create(context, table.poi?.name, table.name).apply {
                    onSaveListener = {
                        cont.resume(it)
                    }
                    addOnCompleteListener {
                        if (cont.isActive) cont.resume(null)
                    }
                    show()
                }
            }
        } ?: return
        val result = repo.updateRemark(table, remark)
        if (result.isSuccess) {
            FavoritesTracker().opPOI(FavoritesTracker.FavoritesScene.update, "SearchMapPointActivity", table.poi, remark)
            showShort("信息已修改")
            // isSave is true because the place stays a favorite and only its remark has changed.
            _uiEvent.emit(Event.PoiFavoriteEvent(true, table.poiId))
        } else showShort("信息修改失败")
    }

    /**
     * Returns the entity that remove found, or null when the user dismisses the confirmation.
     */
    private suspend fun handleDelete(context: Context, table: FavoritesPoiEntity): FavoritesPoiEntity? {
        return withContext(EmptyCoroutineContext) {
            suspendCancellableCoroutine<String?> { cont ->
                var remark = table.name
                // The confirmation shows the remark name, or the POI name when the remark is null
                // or empty.
                if (remark.isNullOrEmpty()) remark = table.poi?.name
                FavoritesDeleteAlertDialog.create(context, remark).apply {
                    onDeleteListener = {
                        cont.resume(table.poiId)
                    }
                    addOnCompleteListener {
                        if (cont.isActive) cont.resume(null)
                    }
                    show()
                }
            }
        }?.let {
            remove(it)
        }
    }

    /**
     * 删除收藏
     */
    suspend fun remove(poiId: String): FavoritesPoiEntity? {
        // The entity is looked up first and then returned on every path, including when the exists
        // query or the delete fails.
        val favoritesPoi = repo.find(poiId).data // 先找到被收藏的poi
        val existResult=repo.exists(poiId)
        // A failed exists query ends the call silently, with no toast.
        if (existResult.isFailure)return favoritesPoi
        val exists = existResult.data
        if (exists.isNullOrEmpty() || favoritesPoi == null) {
            showShort("没有收藏，不能取消")
            return favoritesPoi
        }

        val result = repo.delete(favoritesPoi)
        if (result.onFailureShowToast("取消收藏失败").isFailure) {
            return favoritesPoi
        }
        _uiEvent.emit(Event.PoiFavoriteEvent(false, poiId))
        showShort("已取消收藏")
        return favoritesPoi
    }

    /**
     * 地点收藏
     */
    suspend fun save(context: Context, itinerary: Itinerary): FavoritesPoiEntity? {
        LogUtil.d(TAG, "save poi:$itinerary", false, true)
        // Only a search result whose poi_id equals the itinerary's place_id is accepted; with no
        // match, the user gets a toast and the call returns null.
        val result = GrabMapRepository.instance.poiSearchByPlaceId(itinerary.place_id, "zh")
        val dbAreaPlace = result.places?.firstOrNull {
            it.poi_id == itinerary.place_id
        }
        if (dbAreaPlace == null) {
            showShort("收藏失败，请稍后再试")
            return null
        }
        return save(context, dbAreaPlace.toAreaPlace())
    }

    /**
     * 地点收藏或取消收藏
     */
    suspend fun saveOrRemove(context: Context, isFavorite: Boolean, place: AreaPlace): FavoritesPoiEntity? {
        // A true isFavorite means the place should be saved; otherwise its stored entity is found
        // and the delete confirmation is shown.
        if (isFavorite) return save(context, place)

        val result = repo.find(place.poi_id) //先找到被收藏的poi
        val favoritesPoi = result.data
        if (result.isFailure || favoritesPoi == null) return null

        return handleDelete(context, favoritesPoi)
    }

    suspend fun save(context: Context, place: AreaPlace): FavoritesPoiEntity? {
        // 保存 备注名
        val remark = withContext(EmptyCoroutineContext) {
            // Unlike handleEdit, the saved text is held in a local and resumed only from the
            // complete listener, so that listener always resumes exactly once; closing without
            // saving gives null.
            suspendCancellableCoroutine<String?> { cont ->
                FavoritesRemarkDialog.create(context, place.name).apply {
                    var remark: String? = null
                    onSaveListener = {
                        remark = it
                    }
                    addOnCompleteListener {
                        cont.resume(remark)
                    }
                    show()
                }
            }
        } ?: run {
            showShort("已取消");return null
        }
        val result = repo.find(place.poi_id, true)
        val favoritesEntity = result.data
        // An existing row is updated with the new name, markedForDeletion cleared and the current server
        // time; otherwise a new entity is built from the place.
        val saveResult = if (result.isSuccess && favoritesEntity != null) {
            repo.update(favoritesEntity.copy(name = remark, markedForDeletion = false, timestamp = ServerTimeSync.timeServer))
        } else {
            repo.save(FavoritesPoiEntity.create(place, remark))
        }
        if (saveResult.onFailureShowToast("收藏失败，请稍后再试").isFailure) return null
        showShort("收藏成功")
        _uiEvent.emit(Event.PoiFavoriteEvent(true, place.poi_id))
        // 加载数据
        return repo.find(place.poi_id).data
    }
}
