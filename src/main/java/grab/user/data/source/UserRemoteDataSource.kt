/*
 * Declares the remote user calls the repository relies on, each returning a BizResult. The login,
 * fetch and modify calls all yield UserInfo, which the repository caches on success.
 */
package grab.user.data.source

import component.biz.BizResult
import grab.user.data.model.LoginRequest
import grab.user.data.model.UserInfo
import grab.user.data.model.UserInfoRequest
import grab.user.data.model.UserUpdateRequest
import os.android.mvi.data.source.RemoteDataSource

/**
 * User remote data source
 */
interface UserRemoteDataSource : RemoteDataSource {

    /**
     * 登录并获取用户信息
     */
    suspend fun login(loginRequest: LoginRequest): BizResult<UserInfo>

    /**
     * 获取用户信息
     */
    suspend fun fetchUserInfo(userInfoRequest: UserInfoRequest): BizResult<UserInfo>

    /**
     * Returns the updated UserInfo, which the repository stores locally when successful.
     */
    suspend fun modifyUserInfo(updateRequest: UserUpdateRequest): BizResult<UserInfo>

    /**
     * Returns an Int payload that the repository passes through without caching.
     */
    suspend fun checkFeedbackHistory(): BizResult<Int>

}
