/*
 * Fills a CommunicationWebActivity's driverChatUrl and externalOrderId from the launching Intent
 * when the activity calls ARouter's inject. An absent extra keeps the field's current value.
 */
package com.alretia.grab.module.trip.presentation.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CommunicationWebActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as CommunicationWebActivity
    val extras = substitute.intent.extras
    substitute.driverChatUrl = extras?.getString("driverChatUrl", substitute.driverChatUrl) ?: substitute.driverChatUrl
    substitute.externalOrderId = extras?.getString("externalOrderId", substitute.externalOrderId)
      ?: substitute.externalOrderId
  }
}
