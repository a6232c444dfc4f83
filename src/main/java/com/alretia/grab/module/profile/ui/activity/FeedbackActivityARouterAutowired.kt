/*
 * Copies the launching intent's extras into a FeedbackActivity's fields when ARouter injects it.
 * feedbackInfo and trackerProperties are read as parcelables, while orderId and scene are read as
 * strings.
 */
package com.alretia.grab.module.profile.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.grab.module.profile.data.FeedbackInfo
import com.alretia.lib_network.eventtracker.data.EventLogRequest

class `FeedbackActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws a ClassCastException if inject receives anything other than a
        // FeedbackActivity.
        val substitute = target as FeedbackActivity
        substitute.feedbackInfo = substitute.getIntent().getParcelableExtra<FeedbackInfo?>("feedbackInfo")
        // With no extras bundle, the field keeps its current value. getString with that value as
        // default also keeps it when the key is absent.
        substitute.orderId =
            if (substitute.getIntent().getExtras() == null) substitute.orderId
            else substitute.getIntent().getExtras()!!.getString("orderId", substitute.orderId)
        substitute.scene =
            if (substitute.getIntent().getExtras() == null) substitute.scene
            else substitute.getIntent().getExtras()!!.getString("scene", substitute.scene)
        substitute.trackerProperties =
            substitute.getIntent().getParcelableExtra<EventLogRequest.Properties?>("trackerProperties")
    }
}
