/*
 * Fills a FeedBackSuccessActivity's feedbackNumber and showTip from the launching Intent when the
 * activity calls ARouter's inject. An absent extra keeps the field's current value.
 */
package com.alretia.grab.module.profile.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FeedBackSuccessActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as FeedBackSuccessActivity
    substitute.feedbackNumber = substitute.intent.extras?.getString("feedbackNumber", substitute.feedbackNumber)
      ?: substitute.feedbackNumber
    substitute.showTip = substitute.intent.getBooleanExtra("showTip", substitute.showTip)
  }
}
