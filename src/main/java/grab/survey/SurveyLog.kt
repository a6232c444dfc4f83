package grab.survey

import com.alretia.libbase.util.LogUtil

/**
 * Writes survey debug and error logs under the "Survey" tag, with file saving enabled.
 */
object SurveyLog {

    private const val TAG = "Survey"

    fun d(message: String) {
        LogUtil.d(TAG, message, logToFile = true)
    }

    fun e(message: String, e: Throwable? = null) {
        LogUtil.e(TAG, message, e, saveLog = true)
    }
}
