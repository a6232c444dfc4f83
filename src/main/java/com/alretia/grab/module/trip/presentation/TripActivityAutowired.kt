/*
 * Copies launch Intent extras into a TripActivity's fields, and target must be a TripActivity or
 * the cast throws. The Parcelable extras overwrite their fields and become null when absent.
 * reCallCar and the two IDs instead keep their current values as defaults. Run it before the
 * activity reads these fields.
 */
package com.alretia.grab.module.trip.presentation

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.grab.libcommon.bean.EstimationResponseData
import com.alretia.grab.libcommon.bean.Itinerary

class `TripActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as TripActivity
        substitute.pickUpPoint = substitute.intent.getParcelableExtra<Itinerary?>("pickUpPoint")
        substitute.getOffPoint = substitute.intent.getParcelableExtra<Itinerary?>("getOffPoint")
        substitute.estimationData = substitute.intent.getParcelableExtra<EstimationResponseData?>("estimationData")
        substitute.reCallCar = substitute.intent.getBooleanExtra("reCallCar", substitute.reCallCar)
        // getString returns the default for a missing key, so a bundle without businessOrderId
        // leaves the field unchanged.
        substitute.businessOrderId = if (substitute.intent.extras == null) substitute.businessOrderId else substitute.intent
            .extras!!
            .getString("businessOrderId", substitute.businessOrderId)
        substitute.orderId =
            if (substitute.intent.extras == null) substitute.orderId else substitute.intent.extras!!.getString(
                "orderId",
                substitute.orderId,
            )
    }
}
