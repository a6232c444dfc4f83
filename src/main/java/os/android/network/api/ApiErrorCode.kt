/*
 * Defines fixed error codes for HTTP requests as BizCode subclasses. HTTP errors reuse their
 * status number. Client-side failures (parsing, connectivity, SSL, timeouts) use negative codes
 * from -10002 to -10006.
 */
package os.android.network.api

import component.biz.BizCode

/**
 * data is handed to BizCode unchanged and defaults to null.
 */
class ApiErrorCode(code: Int, msg: String, data: Any? = null) :
    BizCode(code, msg, data) {
    companion object {
        //请求操作未授权
        val http401 = ApiErrorCode(401, "操作未授权")

        //请求被拒绝
        val http403 = ApiErrorCode(403, "请求被拒绝")

        //请求资源或接口不存在
        val http404 = ApiErrorCode(404, "资源不存在")

        //服务器执行超时
        val http408 = ApiErrorCode(408, "服务器执行超时")

        //服务器内部执行异常
        val http500 = ApiErrorCode(500, "服务器异常")

        //服务器不可用
        val http503 = ApiErrorCode(503, "服务器不可用")

        //解析异常
        val parseError = ApiErrorCode(-10002, "解析错误")

        //网络不稳定
        val networkError = ApiErrorCode(-10003, "网络错误")

        //请求失败
        val httpError = ApiErrorCode(-10004, "连接服务器失败")

        //证书出错
        val sslError = ApiErrorCode(-10005, "证书出错")

        //连接超时
        val timeoutError = ApiErrorCode(-10006, "连接超时")

        /**
         * Collects every predefined code in one list, built on first access.
         */
        val all by lazy {
            listOf(
                http401,
                http403,
                http404,
                http408,
                http500,
                http503,
                parseError,
                networkError,
                httpError,
                sslError,
                timeoutError
            )
        }
    }
}
