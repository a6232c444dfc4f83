/*
 * Maps network responses to BizResult. A CommonResponse with code 200 becomes a success carrying
 * its data, any other code becomes a failure built from the response code and message, and other
 * response types go to the default strategy. Other exceptions are parsed by the default strategy
 * and then logged to a local file.
 */
package app.bridge

import com.alretia.lib_network.data.CommonResponse
import com.alretia.lib_network.data.ResponseCode
import com.alretia.libbase.util.LogUtil
import component.biz.BizCode
import component.biz.BizException
import component.biz.BizResult
import component.biz.copy
import os.android.network.api.DefaultRequestStrategy

class CommonResponseHandler : DefaultRequestStrategy() {

    override fun <OriginResp, Resp> onRequest(o: OriginResp): BizResult<Resp> {
        return if (o is CommonResponse<*>) {
            if (o.code == ResponseCode.SUCCESS) {
                // The cast is unchecked, so a data type other than Resp fails only where the
                // caller uses the value.
                @Suppress("UNCHECKED_CAST")
                BizResult.success(o.data as Resp)
            } else {
                // BizCode.unknown is copied with the server's code and msg, e.g. code 401 keeps
                // 401 and its message.
                BizResult.failure(BizException(BizCode.unknown.copy(code = o.code, msg = o.msg), null))
            }
        } else super.onRequest(o)
    }

    override fun <Resp> parseOtherException(e: Exception): BizResult<Resp> {
        val error = super.parseOtherException<Resp>(e)
        LogUtil.e("HttpLog", "onRequestFailure: $error", writeIntoLocalFile = true)
        return error
    }

}
