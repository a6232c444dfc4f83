/*
 * Implements the token source by building a new GrabTokenHttpApi client on every call and running
 * fetchGrabToken inside the request helper, which produces the returned BizResult.
 */
package grab.user.data.source

import component.biz.BizResult
import grab.user.data.api.GrabTokenHttpApi
import grab.user.data.model.AuthTokenRequest
import os.android.network.api.request

class GrabTokenRemoteDataSource : TokenRemoteDataSource {

    override suspend fun fetchGrabToken(
        authTokenRequest: AuthTokenRequest,
    ): BizResult<String> {
        return GrabTokenHttpApi.create()
            .request {
                fetchGrabToken(authTokenRequest)
            }
    }
}
