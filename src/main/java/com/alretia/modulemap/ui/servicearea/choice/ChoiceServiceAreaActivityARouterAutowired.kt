/*
 * Fills a ChoiceServiceAreaActivity's formGuide flag from the launching Intent when the activity
 * calls ARouter's inject. An absent extra keeps the field's current value.
 */
package com.alretia.modulemap.ui.servicearea.choice

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ChoiceServiceAreaActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as ChoiceServiceAreaActivity
    substitute.formGuide = substitute.intent.getBooleanExtra("formGuide", substitute.formGuide)
  }
}
