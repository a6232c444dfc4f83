/*
 * Keeps favorite POIs in the local database as the primary store and mirrors changes to the
 * server. Saves and remark edits hit localDS first, then syncRemote pushes the change through
 * remoteDS and only logs the outcome. Delete reverses that order: the server answer decides
 * between a soft and a hard local delete. syncToServer makes a logged-in user's local table match
 * the server's list.
 */
package com.alretia.modulemap.data.favorites

import com.alretia.lib_network.interceptor.ServerTimeSync
import com.alretia.libbase.util.LogUtil
import com.alretia.modulemap.data.FavoritesPoiRepository
import com.alretia.modulemap.data.favorites.database.FavoritesPoiEntity
import com.alretia.modulemap.data.favorites.datasource.FavoritesPoiLocalDataSource
import com.alretia.modulemap.data.favorites.datasource.FavoritesRemoteDataSource
import component.biz.BizResult
import grab.user.UserManager
import kotlinx.coroutines.CancellationException

/**
 * 收藏信息 Repository 实现：注入 localDS 与 remoteDS，本地 DB 管理，并在合适时机调用远端网络。
 */
class  FavoritesPoiRepositoryImpl(
    private val localDS: FavoritesPoiLocalDataSource = FavoritesPoiLocalDataSource(),
    private val remoteDS: FavoritesRemoteDataSource = FavoritesRemoteDataSource()
) : FavoritesPoiRepository {
    override suspend fun save(entity: FavoritesPoiEntity): BizResult<Boolean> {
        val saveResult = localDS.save(entity)
        if(saveResult.isFailure) return logAndReturnFalse("新增收藏失败")

        // The remote outcome is only logged inside syncRemote, so true means saved locally even
        // when the server call failed.
        val remoteSyn = syncRemote("新增收藏"){remoteDS.collectionFavorites(entity.toFavoritesInfo(serverTime))}

        return BizResult.success(true)
    }

    override suspend fun update(entity: FavoritesPoiEntity): BizResult<Boolean> {
        return localDS.update(entity)
    }

    /**
     * 修改收藏备注
     */
    override suspend fun updateRemark(old:FavoritesPoiEntity,remark: String): BizResult<Boolean> {

        // The remark is stored as name; timestamp takes the server clock rather than the device clock.
        val updateResult = update(old.copy(name = remark, timestamp = serverTime))
        if(updateResult.isFailure) return logAndReturnFalse("修改收藏备注失败")
        // Re-reading the row sends the server what the database actually stored rather than the
        // in-memory copy.
        val new = localDS.find(old.poiId).data?:return logAndReturnFalse("修改备注后未查询到该收藏")

        val remoteSyn = syncRemote("修改备注"){remoteDS.updateFavorites(new.toFavoritesInfo(serverTime))}

        return BizResult.success(true)
    }

    /**
     * The server is asked first; if it does not confirm, the row is kept with markedForDeletion = true,
     * otherwise it is removed from the table.
     */
    override suspend fun delete(entity: FavoritesPoiEntity): BizResult<Boolean> {
        //远端删除
        var deleteSuccess =  syncRemote("删除收藏"){remoteDS.deleteFavorites(entity.poiId)}

        //远端不成功则软删除本地数据，远端成功则真实删除本地数据
        if(!deleteSuccess) return update(entity.copy(markedForDeletion = true, timestamp = serverTime))
        return localDS.delete(entity.poiId)

    }


    override suspend fun find(poiId: String,includeSoftDeleted:Boolean): BizResult<FavoritesPoiEntity?> {
        return localDS.find(poiId,includeSoftDeleted)
    }

    override suspend fun exists(vararg poiId: String): BizResult<List<String>> {
        return localDS.exists(*poiId)
    }


    override suspend fun getList(page: Int, rows: Int):BizResult< List<FavoritesPoiEntity>> {
        return localDS.getList(page,rows)
    }
    /**
     * 当前服务器时间
     */
    private val serverTime: Long
        get() =  ServerTimeSync.timeServer

    override suspend fun syncToServer() {

        //用户未登录  不调用接口
        if(!UserManager.hasLogin()){
            log("用户未登录，暂不同步")
            return
        }
        try{
            log("开始同步收藏数据")

            //认领游客数据
            val claiedResult = localDS.claimVisitorData()
            log("认领游客数据完成，认领条数=${claiedResult.data}")


            //查询本地数据
            val favoritesInfos = localDS.findAll().data?.map { it.toFavoritesInfo() }?: emptyList()
            log("查询本地收藏完成，总条数=${favoritesInfos.size}")

            val syncToServerResult = remoteDS.syncToServer(favoritesInfos)

            // On a server failure the local data is left untouched.
            if(!syncToServerResult.isSuccess){
                log("同步失败，服务器返回失败状态:$syncToServerResult")
                return
            }

            // Local rows are cleared and refilled from the response, so the server list becomes
            // the local state; a null response leaves the table empty.
            val deleteAllResult = localDS.deleteAll()
            log("本地数据已删除，总条数=${deleteAllResult.data?:0}")

            val syncs = syncToServerResult.data?.map { it.toFavoritesPoiTable() }?: emptyList()
            val insertAllResult = localDS.insertAll(syncs)
            log("从服务器同步${syncs.size}条数据插入完成")
        }catch (e:Throwable){
            // Any throwable, including database errors, is logged and swallowed, so callers never
            // see a failure.
            log("同步异常",e)
        }

    }


    companion object{
        private const val TAG = "FavoritesPoiRepositoryImpl"

    }
    //打印日志
    private fun log(msg:String,tr:Throwable? = null ){
        if(tr != null){
            LogUtil.e(TAG,msg,tr, logToFile = true)
        }else{
            LogUtil.d(TAG,msg, logToFile = true)
        }
    }

    //打印日志 并返回false
    private fun logAndReturnFalse(msg:String): BizResult<Boolean>{
        log(msg)
        // Failure is reported as a successful result carrying false, so callers must check the
        // value, not isFailure.
        return BizResult.success(false)
    }


    //同步远端数据
    private suspend fun syncRemote(operator:String, block: suspend () -> BizResult<*>):Boolean{
        // Gives true only when block completes and its result isSuccess; a thrown Exception is
        // logged and becomes false.
        return try {
            val result = block()
            val success = result.isSuccess
            log("$operator " + if(success) "同步成功" else "同步失败")
            success
        }catch (e:CancellationException){
            throw e
        }catch (e:Exception){
            log("$operator 异常",e)
            false
        }
    }
}
