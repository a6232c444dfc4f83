/*
 * Fills FeedBackDetailActivity.feedbackDetail from the launching intent when ARouter's inject is
 * called on the activity.
 */
package com.alretia.grab.module.profile.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.alretia.grab.module.profile.data.FeedbackInfo

/**
 * This class is generated to inject every ARouter annotation fields.
 * Do not modify!
 */
public class `FeedBackDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  public override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as FeedBackDetailActivity
    // Reads the Parcelable stored under feedbackDetail, the same key as FEEDBACK_DETAIL; the field
    // becomes null when the intent has no such extra.
    substitute.feedbackDetail = substitute.intent.getParcelableExtra<FeedbackInfo>("feedbackDetail")
  }
}
