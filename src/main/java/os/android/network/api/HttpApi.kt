package os.android.network.api

import os.android.mvi.data.source.RemoteDataSource

/**
 * http请求
 *
 */
interface HttpApi : RemoteDataSource
