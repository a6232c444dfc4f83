/*
 * Tracks the signed-in user: invoking the object with the Application, once, attaches an
 * AccountChangeChecker to the process lifecycle and loads saved state into the repository.
 * loginSuccess and logout change token or repository state on a main-thread scope, then broadcast
 * a UserEvent; the getters read the repository on each access.
 */
package grab.user

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.alretia.hw.auth.HwAuthAccount
import grab.user.data.model.UserInfo
import grab.user.data.repository.UserRepository
import grab.user.data.repository.UserRepositoryImpl
import grab.user.data.token.TokenProviderRegistry
import grab.user.data.token.TokenType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

object UserManager : (Application) -> Unit {

    /**
     * Makes later invoke calls do nothing.
     */
    private var initialized = false
    private val repository: UserRepositoryImpl = UserRepository.instance
    /**
     * SupervisorJob stops one failed launch from cancelling the others; the handler only logs.
     */
    private val userScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
            UserLogger.e("[UserManager.userScope] coroutine error", throwable)
        })

    sealed interface UserEvent {
        data object LoginOut : UserEvent
        data object LoginSuccess : UserEvent
    }

    /**
     * With no replay or buffer, emit waits for current collectors and an event with none
     * collecting is lost.
     */
    private val _event = MutableSharedFlow<UserEvent>()
    val event: SharedFlow<UserEvent> = _event.asSharedFlow()

    val authInfo: HwAuthAccount?
        get() = repository.localAuthInfo

    val userInfo: UserInfo?
        get() = repository.localUserInfo

    fun hasLogin() = repository.hasLogin()

    fun loginSuccess() = userScope.launch {
        // 登录成功后,主动刷一下token
        TokenProviderRegistry.get(TokenType.GRAB).refreshToken(scene = "用户登录成功主动刷新Token")
        // Emitted only after refreshToken returns; a throw there skips the event.
        _event.emit(UserEvent.LoginSuccess)
        UserLogger.d("[UserManager.loginSuccess] 登录成功:userId=${userInfo?.userId}，unionId=${authInfo?.unionId}")
    }

    fun logout() = userScope.launch {
        // Skips clearing and LoginOut when nobody is logged in.
        if (!hasLogin()) return@launch
        repository.logout()
        _event.emit(UserEvent.LoginOut)
        UserLogger.d("[UserManager.logout] 用户登出")
    }

    override fun invoke(application: Application) {
        if (initialized) return
        initialized = true
        ProcessLifecycleOwner.get()
            .lifecycle
            .addObserver(AccountChangeChecker(userScope, application))
        userScope.launch {
            repository.initFromLocal()
        }
    }
}
