/*
 * Runs the network-bound start-up work in the background, in a fixed order: it pulls and saves the
 * common config, fetches and caches service areas, and then asks the GRAB token provider to
 * refresh its token. Any exception but cancellation stops the chain at that step and logs the
 * message. The worker then enqueues a fresh copy of itself, delayed 10 s doubling per retry, whose
 * input carries a retry count one higher, and the current run reports failure.
 */
package com.alretia.grabandroid

import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.alretia.lib_network.common.CommonConfigManager
import com.alretia.modulemap.data.areaservices.repository.AreaServicesRepositoryImpl
import com.alretia.libbase.util.LogUtil

import grab.user.data.token.TokenProviderRegistry
import grab.user.data.token.TokenType

import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

class AppInitWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    private val TAG = "AppInitWorker"

    override suspend fun doWork(): Result {
        // The count defaults to 0 for the first run, which is scheduled by the application. For
        // example, runs with counts 0, 1 and 2 do the work, while a run with count 3 returns
        // failure at once without any network call.
        val retryCount = inputData.getInt("RETRY_COUNT", 0)
        if (retryCount >= 3) { // 最多重试2次
            return Result.failure()
        }
        return try { // 主动刷新accessToken，不依赖app是否可见
            CommonConfigManager.getConfigAndSave()
            AreaServicesRepositoryImpl.instance.fetchAndCacheServiceAreas()
            TokenProviderRegistry.get(TokenType.GRAB).let { provider ->
                provider.refreshToken(scene = "App启动主动刷新token")
            }
            Result.success()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtil.e(TAG, "配置拉取失败: ${e.message}")
            val workRequest =
                OneTimeWorkRequest.Builder(AppInitWorker::class.java)
                    .setInputData(workDataOf("RETRY_COUNT" to retryCount + 1))
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
                    .setInitialDelay(10L shl retryCount, TimeUnit.SECONDS)
                    .build()
            WorkManager.getInstance(applicationContext).enqueue(workRequest)
            Result.failure()
        }
    }

}
