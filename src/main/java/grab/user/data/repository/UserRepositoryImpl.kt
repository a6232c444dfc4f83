/*
 * Keeps the user session by sending login, profile and feedback calls to the remote source and
 * caching the successful user and auth results in the local source. The read-only properties and
 * hasLogin read straight from the local source and make no remote call. Each remote call returns
 * its BizResult unchanged. The only thing the repository adds is storing data, and it does so only
 * when the result succeeds and carries a non-null payload.
 */
package grab.user.data.repository

import com.alretia.hw.auth.HwAuthAccount
import component.biz.BizResult
import grab.user.data.model.LoginRequest
import grab.user.data.model.UserInfo
import grab.user.data.model.UserInfoRequest
import grab.user.data.model.UserUpdateRequest
import grab.user.data.source.UserLocalDataSource
import grab.user.data.source.UserLocalDataSourceImpl
import grab.user.data.source.UserRemoteDataSource
import grab.user.data.source.UserRemoteDataSourceImpl

class UserRepositoryImpl(
    private val remoteSource: UserRemoteDataSource = UserRemoteDataSourceImpl(),
    private val localSource: UserLocalDataSource = UserLocalDataSourceImpl(),
) : UserRepository {

    override val localAuthInfo: HwAuthAccount?
        get() = localSource.authInfo

    override val localUserInfo: UserInfo?
        get() = localSource.userInfo

    override fun hasLogin(): Boolean {
        // A session counts only when both the user profile and the auth account are cached. If
        // only one is present, this reports logged out.
        return localSource.userInfo != null && localSource.authInfo != null
    }

    override suspend fun initFromLocal() {
        localSource.initFromLocal()
    }

    override suspend fun loginAndSaveUserInfo(
        authInfo: HwAuthAccount,
    ): BizResult<UserInfo> {
        val loginResult = remoteSource.login(LoginRequest.build(authInfo))

        if (!loginResult.isSuccess) return loginResult

        // A successful login with null data is returned as-is and nothing is cached, so the auth
        // account is not stored either.
        val userInfo = loginResult.data ?: return loginResult
        storeUserInfo(userInfo)
        // Auth info is written after user info and only for a successful login that carries data,
        // so failed logins never overwrite the cached account.
        storeAuthInfo(authInfo)

        return loginResult
    }

    override suspend fun logout() {
        localSource.clearAll()
    }

    override suspend fun refreshUserInfo(userInfoRequest: UserInfoRequest): BizResult<UserInfo> {
        val infoResult = remoteSource.fetchUserInfo(userInfoRequest)

        // A failed or empty refresh leaves the previously cached user info in place.
        if (infoResult.isSuccess) {
            infoResult.data?.let {
                storeUserInfo(it)
            }
        }

        return infoResult
    }

    override suspend fun modifyAndRefreshUserInfo(updateRequest: UserUpdateRequest): BizResult<UserInfo> {
        val infoResult = remoteSource.modifyUserInfo(updateRequest)
        // This follows the same store-on-success rule as refreshUserInfo, so the cache only ever
        // holds server-confirmed profile data.
        if (infoResult.isSuccess) {
            infoResult.data?.let {
                storeUserInfo(it)
            }
        }
        return infoResult
    }

    override suspend fun checkFeedbackHistory(): BizResult<Int> {
        return remoteSource.checkFeedbackHistory()
    }

    override suspend fun storeUserInfo(info: UserInfo) {
        localSource.storeUserInfo(info)
    }

    override suspend fun storeAuthInfo(authInfo: HwAuthAccount) {
        localSource.storeAuthInfo(authInfo)
    }
}
