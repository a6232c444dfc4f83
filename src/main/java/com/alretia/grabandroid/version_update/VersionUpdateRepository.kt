/*
 * Fetches version info through VersionUpdateApi, and request turns that call into a BizResult; the
 * api defaults to VersionUpdateApi.create().
 */
package com.alretia.grabandroid.version_update

import com.quatenex.update.VersionInfo
import component.biz.BizResult
import os.android.network.api.request

class VersionUpdateRepository(private val api: VersionUpdateApi = VersionUpdateApi.create()) {
  suspend fun getAppVersionInfo():  BizResult<VersionInfo> {
    return api.request { getAppVersionInfo() }
  }
}
