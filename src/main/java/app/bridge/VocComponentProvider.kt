/*
 * Gives the survey component the cold launch count, country code and login state, each read live
 * from its source on access.
 */
package app.bridge

import com.alretia.grab.libcommon.utils.ColdLaunchCounter
import com.alretia.modulemap.data.GpsCityRepository
import grab.survey.VocComponent
import grab.user.UserManager

class VocComponentProvider: VocComponent.Provider {

    override val coldLaunchCount: Int
        get() {
            return ColdLaunchCounter.get()
        }

    /**
     * Empty string when the GPS location has no country code.
     */
    override val countryCode: String
        get() = GpsCityRepository.instance.getGpsLocation().value.countryCode ?: ""

    override val hasLogin: Boolean
        get() = UserManager.hasLogin()

}
