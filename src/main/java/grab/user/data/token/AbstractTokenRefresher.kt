package grab.user.data.token

import grab.user.UserLogger
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout

/**
 * Subclasses supply doRefresh and getToken. Concurrent refreshToken calls share one refresh run,
 * each run is bounded by refreshTimeout, and expiry checks are passed on to strategy.
 */
abstract class AbstractTokenRefresher(
    private val strategy: RefreshStrategy,
    private val refreshTimeout: Duration = 10.seconds
) : TokenProvider {

    /**
     * Holds the refresh in flight, or null when there is none. All callers share it, and it
     * changes only through compareAndSet, so when several callers find it empty or finished, only
     * one new job is installed.
     */
    private val currentRefreshJob = AtomicReference<Deferred<Boolean>?>(null)

    /**
     * Shared refresh jobs run here rather than in a caller's scope, so one caller leaving does not
     * end the run for the others.
     */
    private val refreshScope = CoroutineScope(SupervisorJob())


    /**
     * 子类必须实现的刷新逻辑
     * @return true 刷新成功false刷新失败
     */
    abstract suspend fun doRefresh(reqVars: Map<String, Any?>?, scene: String): Boolean

    abstract override fun getToken(): String?


    /**
     * 获取或启动刷新任务，确保只有一个刷新任务在执行。
     * 使用原子 CAS 操作，避免锁检查。
     */
    private suspend fun getOrStartRefreshJob(
        reqVars: Map<String, Any?>?,
        refreshId: String
    ): Deferred<Boolean> = coroutineScope {

        val traceId = "[${getTokenType().desc}.refreshToken] $refreshId"

        // Another caller's compareAndSet can win between the read and the swap. When that happens
        // the loop runs again, and the next pass sees that caller's active job and joins it.
        while (true) {
            val existingJob = currentRefreshJob.get()
            if (existingJob != null && existingJob.isActive) {
                UserLogger.d("$traceId 已有刷新任务在执行，直接等待其完成…")
                return@coroutineScope existingJob
            }

            // The job is created lazily, so a job that loses the compareAndSet race never runs
            // doRefresh; only the winner calls start.
            val newJob = refreshScope.async(Dispatchers.IO, start = CoroutineStart.LAZY) {
                executeRefresh(reqVars, refreshId)
            }

            if (currentRefreshJob.compareAndSet(existingJob, newJob)) {
                newJob.start()
                UserLogger.d("$traceId 成功启动新的刷新任务。")

                // When the job finishes, the slot is cleared only if it still holds this job, so a
                // newer job installed by another caller is not removed.
                newJob.invokeOnCompletion {
                    while (true) {
                        if (currentRefreshJob.compareAndSet(newJob, null)) {
                            break
                        }
                        if (currentRefreshJob.get() == newJob) {
                            continue
                        }
                        break
                    }
                }
                return@coroutineScope newJob
            } else {
                UserLogger.d("$traceId 其他刷新任务已抢先启动")
                newJob.cancel()
            }
        }

        error("Unreachable code in getOrStartRefreshJob")
    }

    /**
     * 内部执行刷新逻辑，统一异常处理和超时控制。
     */
    internal suspend fun executeRefresh(reqVars: Map<String, Any?>?, refreshId: String): Boolean {
        val traceId = "[${getTokenType().desc}.executeRefresh] $refreshId"
        // Every timeout or exception becomes false, so callers only ever see a Boolean.
        return try {
            // For example, with the default 10 seconds, a doRefresh that takes 12 seconds is
            // cancelled and the result is false.
            withTimeout(refreshTimeout) {
                doRefresh(reqVars, refreshId)
            }
        } catch (e: TimeoutCancellationException) {
            UserLogger.e("$traceId 刷新超时 (${refreshTimeout.inWholeSeconds}s)", e)
            false
        } catch (e: Exception) {
            UserLogger.e("$traceId 刷新异常", e)
            false
        }
    }

    /**
     * The expiry check is delegated entirely to the injected strategy.
     */
    override fun isTokenExpired(vid: Int, responseStr: String): Boolean {
        return strategy.isTokenExpired(vid, responseStr)
    }
    override suspend fun refreshToken(reqVars: Map<String, Any?>?, scene: String): Boolean {
        // The dash-free random UUID tags each call's log lines, so callers waiting on one shared
        // job can still be told apart. The winning caller's id is also what doRefresh receives in
        // its scene parameter.
        val refreshId =
            "[scene=$scene] " +
                    "[id:${UUID.randomUUID().toString().replace("-", "")}]"
        val traceId = "[${getTokenType().desc}.refreshToken] $refreshId"

        UserLogger.d("$traceId 尝试刷新 Token...")

        // 获取或启动唯一的刷新任务
        // getOrStartRefreshJob 已经处理了启动逻辑，这里只需要获取结果

        val refreshJob = getOrStartRefreshJob(reqVars, refreshId)

        return try {
            UserLogger.d("$traceId 等待刷新任务完成…")
            // 只有这里 await 会抛出 CancellationException
            val result = refreshJob.await()
            UserLogger.d("$traceId 刷新任务完成，结果=$result")
            result
        } catch (e: CancellationException) {
            UserLogger.e("$traceId 等待任务被取消", e)
            currentCoroutineContext().ensureActive()
            false
        }
    }
}
