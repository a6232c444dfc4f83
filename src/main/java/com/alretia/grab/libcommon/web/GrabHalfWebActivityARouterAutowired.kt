/*
 * Fills a GrabHalfWebActivity's route fields from the Intent that launched it when the activity
 * calls ARouter's inject. Each extra that is absent keeps the field's current value, so the page
 * keeps its empty strings and a containerHeight of 0 (fit to content).
 */
package com.alretia.grab.libcommon.web

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter 按 "类名 + \$\$ARouter\$\$Autowired" 查找此类，因此类名不能改动。
 */
class `GrabHalfWebActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as GrabHalfWebActivity
    val extras = substitute.intent.extras
    substitute.webUrl = extras?.getString("webUrl", substitute.webUrl) ?: substitute.webUrl
    substitute.webTitle = extras?.getString("webTitle", substitute.webTitle) ?: substitute.webTitle
    substitute.jsScript = extras?.getString("jsScript", substitute.jsScript) ?: substitute.jsScript
    substitute.containerHeightDp = substitute.intent.getIntExtra("containerHeight", substitute.containerHeightDp)
  }
}
