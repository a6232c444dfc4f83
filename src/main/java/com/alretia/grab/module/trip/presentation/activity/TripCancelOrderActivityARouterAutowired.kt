/*
 * Copies intent extras into TripCancelOrderActivity's route fields when ARouter.inject is called
 * with that activity. String, Int and Boolean extras fall back to the field's current value, so
 * declared defaults such as -1 and "" survive a missing extra. Parcelable extras overwrite the
 * field, with null when absent.
 */
package com.alretia.grab.module.trip.presentation.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.lib_network.eventtracker.data.EventLogRequest

class `TripCancelOrderActivity$$ARouter$$Autowired` : ISyringe{
  private var serializationService: SerializationService? = null
  public override fun inject(`object`: Any) {
    // Looked up again on every inject call.
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // Any object that is not a TripCancelOrderActivity throws ClassCastException here.
    val substitute: TripCancelOrderActivity = `object` as TripCancelOrderActivity
    substitute.pickUpPoint = substitute.intent.getParcelableExtra<Itinerary>("pickUpPoint")
    // When the intent has no extras bundle, the current field value is kept.
    substitute.pickUpPointString = substitute.intent.getExtras()?.getString("pickUpPointString",
        substitute.pickUpPointString) ?: substitute.pickUpPointString
    substitute.getOffPoint = substitute.intent.getParcelableExtra<Itinerary>("getOffPoint")
    substitute.getOffPointString = substitute.intent.getExtras()?.getString("getOffPointString",
        substitute.getOffPointString) ?: substitute.getOffPointString
    substitute.orderCode = substitute.intent.getExtras()?.getString("orderCode", substitute.orderCode) ?:
        substitute.orderCode
    substitute.orderCanceledType = substitute.intent.getIntExtra("orderCanceledType",
        substitute.orderCanceledType)
    substitute.isCanceledSuccess = substitute.intent.getBooleanExtra("isCanceledSuccess",
        substitute.isCanceledSuccess)
    substitute.trackerProperties = substitute.intent.getParcelableExtra<EventLogRequest.Properties>("trackerProperties")
  }
}
