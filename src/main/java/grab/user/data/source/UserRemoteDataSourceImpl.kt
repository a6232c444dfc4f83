/*
 * Sends each user operation through the lazily created HTTP API via the shared request helper, so
 * every call returns its reply wrapped in a BizResult.
 */
package grab.user.data.source

import component.biz.BizResult
import grab.user.data.api.UserHttpApi
import grab.user.data.model.LoginRequest
import grab.user.data.model.UserInfo
import grab.user.data.model.UserInfoRequest
import grab.user.data.model.UserUpdateRequest
import os.android.network.api.request

class UserRemoteDataSourceImpl : UserRemoteDataSource {
    /**
     * The client is built on first use and then reused; Kotlin's default lazy makes that creation
     * happen once even across threads.
     */
    private val userHttpApi by lazy { UserHttpApi.create() }

    override suspend fun login(request: LoginRequest): BizResult<UserInfo> =
        userHttpApi.request { login(request) }

    override suspend fun fetchUserInfo(request: UserInfoRequest): BizResult<UserInfo> =
        userHttpApi.request { fetchUserInfo(request) }

    override suspend fun modifyUserInfo(request: UserUpdateRequest): BizResult<UserInfo> =
        userHttpApi.request { modifyUserInfo(request) }

    /**
     * Unlike the other calls, this one sends no request body and yields an Int rather than user
     * info.
     */
    override suspend fun checkFeedbackHistory(): BizResult<Int> =
        userHttpApi.request { checkFeedbackHistory() }
}
