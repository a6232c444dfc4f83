/*
 * Fills a MapLocationActivity's fields from the Intent that launched it when ARouter calls inject.
 * A missing boolean extra keeps the field's current value, while a missing pickUpPoint leaves the
 * field null.
 */
package com.alretia.grabandroid.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.grab.libcommon.bean.Itinerary

/**
 * 将 Intent 中传入的参数注入到 MapLocationActivity 的对应字段。
 *
 * ARouter 按 "类名 + \$\$ARouter\$\$Autowired" 查找此类，因此类名不能改动。
 */
class `MapLocationActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The unchecked cast throws ClassCastException if target is any other class.
    val substitute: MapLocationActivity = target as MapLocationActivity
    val intent = substitute.intent
    substitute.isTripCanceled = intent.getBooleanExtra("isTripCanceled", substitute.isTripCanceled)
    substitute.pickUpPoint = intent.getParcelableExtra<Itinerary>("pickUpPoint")
  }
}
