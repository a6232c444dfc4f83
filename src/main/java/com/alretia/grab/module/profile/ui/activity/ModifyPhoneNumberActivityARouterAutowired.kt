/*
 * Fills a ModifyPhoneNumberActivity's isSetPhone and culPhoneCode from the launching Intent when
 * the activity calls ARouter's inject. An absent extra keeps the field's current value.
 */
package com.alretia.grab.module.profile.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ModifyPhoneNumberActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as ModifyPhoneNumberActivity
    substitute.isSetPhone = substitute.intent.getBooleanExtra("isSetPhone", substitute.isSetPhone)
    substitute.culPhoneCode = substitute.intent.extras?.getString("culPhoneCode", substitute.culPhoneCode)
      ?: substitute.culPhoneCode
  }
}
