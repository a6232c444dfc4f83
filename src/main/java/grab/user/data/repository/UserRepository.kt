/*
 * Defines the user-session contract that callers use for account and profile data. The cached user
 * info and auth account are plain property reads, while the operations that touch the network or
 * storage are suspend functions. Login, logout, refreshing, modifying and storing the profile, and
 * checking feedback history all go through here. Every remote call returns a nullable BizResult,
 * so callers must handle both a null value and a failed result.
 */
package grab.user.data.repository

import com.alretia.hw.auth.HwAuthAccount
import component.biz.BizResult
import grab.user.data.model.UserInfo
import grab.user.data.model.UserInfoRequest
import grab.user.data.model.UserUpdateRequest

/**
 * 用户数据仓库接口
 * 定义用户数据管理的标准操作，包括认证、信息刷新和本地存储
 */
interface UserRepository {
    /**
     * 获取本地存储的用户信息
     * @return 用户信息对象，可能为null
     */
    val localUserInfo: UserInfo?

    /**
     * 获取本地存储的认证信息
     * @return 认证信息对象，可能为null
     */
    val localAuthInfo: HwAuthAccount?

    /**
     * 检查用户是否已登录
     * @return true表示已登录，false表示未登录
     */
    fun hasLogin(): Boolean

    /**
     * 从本地加载数据
     */
    suspend fun initFromLocal()

    /**
     * 登录并保存用户信息
     * @param account 认证信息
     * @return 包含用户信息的BizResult
     */
    suspend fun loginAndSaveUserInfo(account: HwAuthAccount): BizResult<UserInfo>?

    /**
     * 登出
     */
    suspend fun logout()

    /**
     * 刷新用户信息
     * @param userInfoRequest 用户信息请求参数
     * @return 包含更新后用户信息的BizResult
     */
    suspend fun refreshUserInfo(userInfoRequest: UserInfoRequest): BizResult<UserInfo>?

    /**
     * 检查反馈历史记录
     * @return 包含整数结果的BizResult
     */
    suspend fun checkFeedbackHistory(): BizResult<Int>?

    /**
     * 修改并刷新用户信息
     * @param userUpdateRequest 用户信息更新请求体
     * @return 更新操作的BizResult
     */
    suspend fun modifyAndRefreshUserInfo(userUpdateRequest: UserUpdateRequest): BizResult<UserInfo>?

    /**
     * 存储用户信息
     * @param userInfo 要存储的用户信息对象
     */
    suspend fun storeUserInfo(userInfo: UserInfo)

    /**
     * 存储认证信息
     * @param account 要存储的认证信息对象
     */
    suspend fun storeAuthInfo(account: HwAuthAccount)

    /**
     * 伴生对象：提供单例实例的获取方式
     * 使用懒加载确保全局唯一
     */
    companion object {
        // Built on first access; Kotlin's default lazy is synchronized, so every thread gets the
        // same UserRepositoryImpl.
        val instance: UserRepositoryImpl by lazy { UserRepositoryImpl() }
    }
}
