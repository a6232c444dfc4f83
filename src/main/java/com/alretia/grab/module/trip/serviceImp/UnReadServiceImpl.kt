/*
 * The unread chat messages of the user's trips for other modules (the "mine" page): getUnread
 * polls api/rides/findUserUnread through an UnReadPollingController kept under the caller's tag
 * and completes the callback with the first count; clearedUnRead stops that tag's polling.
 */
package com.alretia.grab.module.trip.serviceImp

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alretia.grab.module.trip.data.model.GetUnReadRequest
import com.alretia.grab.module.trip.presentation.helper.UnReadPollingController
import com.alretia.libbase.arouter.IUnReadService
import com.alretia.libbase.callback.AsyncCallback
import kotlinx.coroutines.CoroutineScope

@Route(path = "/trip/getUnRead")
class UnReadServiceImpl : IUnReadService {
    private val controllers = HashMap<String, UnReadPollingController>()

    override fun init(context: Context?) {
    }

    override fun getUnread(tag: String, scope: CoroutineScope, callback: AsyncCallback<Int>) {
        controllers.remove(tag)?.clear()
        callback.start()
        controllers[tag] = UnReadPollingController(tag, scope) { callback.complete(it?.unReadNum ?: 0) }
            .apply { update(GetUnReadRequest()) }
    }

    override fun clearedUnRead(tag: String) {
        controllers.remove(tag)?.clear()
    }
}
