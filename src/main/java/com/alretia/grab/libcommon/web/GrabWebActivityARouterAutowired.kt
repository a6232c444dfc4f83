/*
 * Fills a GrabWebActivity's webUrl, webTitle and jsScript from the launching Intent when the
 * activity calls ARouter's inject. An absent extra keeps the field's current value.
 */
package com.alretia.grab.libcommon.web

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter 按 "类名 + \$\$ARouter\$\$Autowired" 查找此类，因此类名不能改动。
 */
class `GrabWebActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as GrabWebActivity
    val extras = substitute.intent.extras
    substitute.webUrl = extras?.getString("webUrl", substitute.webUrl) ?: substitute.webUrl
    substitute.webTitle = extras?.getString("webTitle", substitute.webTitle) ?: substitute.webTitle
    substitute.jsScript = extras?.getString("jsScript", substitute.jsScript) ?: substitute.jsScript
  }
}
