/*
 * Copies GraphicGuideActivity's routing parameters from its launching intent into the activity's
 * name and images fields. ARouter runs it when the activity calls inject.
 */
package com.alretia.modulemap.ui.graphicguide

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.modulemap.entity.PoiImage

/**
 * 为 GraphicGuideActivity 注入路由参数
 */
class `GraphicGuideActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val activity = target as GraphicGuideActivity
        // Overwrites name only when extras exist. Passing the current value as the default keeps
        // it when the key is absent.
        activity.name = if (null == activity.intent.extras) activity.name else activity.intent
            .extras?.getString(GraphicGuideActivity.GRAPHIC_GUIDE_NAME, activity.name)
        // Read as a Serializable extra and cast. A missing extra leaves images null.
        activity.images = activity.intent
            .getSerializableExtra(GraphicGuideActivity.GRAPHIC_GUIDE_IMAGE) as ArrayList<PoiImage>?

    }
}
