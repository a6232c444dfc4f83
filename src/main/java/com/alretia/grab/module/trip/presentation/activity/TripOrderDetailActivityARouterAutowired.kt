/*
 * Fills a TripOrderDetailActivity's route fields from the launching Intent when the activity calls
 * ARouter's inject. orderCode keeps its current value when absent; the Parcelable extras overwrite
 * their fields, with null when absent.
 */
package com.alretia.grab.module.trip.presentation.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo

class `TripOrderDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as TripOrderDetailActivity
    substitute.orderCode = substitute.intent.extras?.getString("orderCode", substitute.orderCode) ?: substitute.orderCode
    substitute.getOffPoint = substitute.intent.getParcelableExtra<Itinerary>("getOffPoint")
    substitute.pickUpPoint = substitute.intent.getParcelableExtra<Itinerary>("pickUpPoint")
    substitute.orderDetail = substitute.intent.getParcelableExtra<TripOrderDetailInfo>("orderDetail")
  }
}
