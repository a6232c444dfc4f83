/*
 * Declares the remote call that exchanges an AuthTokenRequest for a grab token string wrapped in a
 * BizResult.
 */
package grab.user.data.source

import component.biz.BizResult
import grab.user.data.model.AuthTokenRequest
import os.android.mvi.data.source.RemoteDataSource

interface TokenRemoteDataSource : RemoteDataSource {

    suspend fun fetchGrabToken(
        authTokenRequest: AuthTokenRequest,
    ): BizResult<String>
}
