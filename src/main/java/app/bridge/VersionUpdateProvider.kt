/*
 * Supplies version info to the update component by asking a VersionUpdateRepository.
 */
package app.bridge

import com.quatenex.update.VersionInfo
import com.quatenex.update.VersionUpdateComponent
import com.alretia.grabandroid.version_update.VersionUpdateRepository
import component.biz.BizResult

class VersionUpdateProvider : VersionUpdateComponent.Provider {
    override suspend fun getVersionInfo(): BizResult<VersionInfo> {
        // A new repository is made on each call, so no instance is kept between checks.
        val repository = VersionUpdateRepository()
        return repository.getAppVersionInfo()
    }

}
