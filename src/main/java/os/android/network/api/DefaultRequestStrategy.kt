/*
 * Supplies the default request handling. The pre-check and after-step behave as in
 * RequestStrategy, and a raw response is returned as a success. Exceptions become failures
 * carrying an ApiErrorCode or BizCode: Retrofit HttpExceptions are mapped by status code, and
 * others by their type.
 */
package os.android.network.api

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import component.biz.BizCode
import component.biz.BizException
import component.biz.BizResult
import component.biz.copy
import component.biz.toBizException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import org.apache.http.conn.ConnectTimeoutException
import org.json.JSONException
import retrofit2.HttpException

/**
 *  默认请求处理器
 *  1,可在before 阶段请求服务器前校验网络状态
 *  2,对返回的异常进行统一处理
 */
open class DefaultRequestStrategy : RequestStrategy() {

    override fun <Resp> onAfterRequest(result: BizResult<Resp>): BizResult<Resp> {
        return super.onAfterRequest(result)
    }

    override fun <Resp> onBeforeRequest(): BizResult<Resp>? {
        return super.onBeforeRequest()
    }

    /**
     * No conversion happens: the raw response is cast to Resp, so Resp must match the block's
     * return type.
     */
    override fun <OriginResp, Resp> onRequest(response: OriginResp): BizResult<Resp> {
        return BizResult.success(response as Resp)
    }

    override fun <Resp> onRequestFailure(e: Exception): BizResult<Resp> {
        return when (e) {
            is HttpException -> parseHttpException(e)
            else -> parseOtherException(e)
        }
    }

    open fun <Resp> parseHttpException(httpException: HttpException): BizResult<Resp> {
        // Looks up a BizCode by HTTP status, passing httpError as the fallback. The status is then
        // appended to its message: if 404 resolves to http404, the message becomes 资源不存在[404].
        // copy changes only msg.
        val bizCode = BizCode.findBizCode(httpException.code(), ApiErrorCode.httpError)
        val message = "${bizCode.msg}[${httpException.code()}]"
        return BizResult.failure(bizCode.copy(msg = message).toBizException(httpException))
    }

    open fun <Resp> parseOtherException(e: Exception): BizResult<Resp> {
        // A BizException is returned as the failure unchanged rather than mapped again.
        if (e is BizException) return BizResult.failure(e)
        val bizCode = when (e) {

            //  解析异常
            is JsonParseException,
            is JSONException,
            is ParseException,
            is MalformedJsonException -> ApiErrorCode.parseError

            //网络连接异常
            is ConnectException -> ApiErrorCode.networkError

            // 证书错误
            is SSLException -> ApiErrorCode.sslError

            // 连接超时
            is ConnectTimeoutException,
            is SocketTimeoutException,
            is UnknownHostException -> ApiErrorCode.timeoutError
            else -> BizCode.unknown
        }
        // The original exception is passed along with the chosen code when building the failure.
        return BizResult.failure(bizCode.toBizException(e))
    }
}
