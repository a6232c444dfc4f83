/*
 * Defines a two-step contract: createIntent builds the launch intent from typed input, and
 * parseResult turns the returned result code and intent into typed output. getSynchronousResult
 * lets a subclass answer without any launch.
 */
package app.contract

import android.content.Context
import android.content.Intent

abstract class ActivityResultContract<I, O> {
    /**
     * 创建intent
     * @param context Context
     * @param input I
     * @return Intent
     */
    abstract fun createIntent(context: Context,input: I): Intent


    class SynchronousResult<T>(val value: T)
    /**
     * 获取同步结果
     * @param context Context
     * @param input I 输入
     * @return SynchronousResult<O>?
     */
    open fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? {
        /**
         * Null by default; a subclass returns a value only when it can answer without an intent.
         */
        return null
    }

    /**
     * 解析结果
     * @param resultCode Int
     * @param intent Intent?
     * @return O
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): O
}
