/*
 * Registers five feedback and phone-number activity routes under the user group.
 * ARouter$$Root$$moduleprofile binds this group alongside profile, even though the activities live
 * in the profile package. Four of the five routes declare extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alretia.grab.module.profile.ui.activity.FeedBackDetailActivity;
import com.alretia.grab.module.profile.ui.activity.FeedBackHistoryActivity;
import com.alretia.grab.module.profile.ui.activity.FeedBackSuccessActivity;
import com.alretia.grab.module.profile.ui.activity.FeedbackActivity;
import com.alretia.grab.module.profile.ui.activity.ModifyPhoneNumberActivity;

import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // feedback takes orderId and scene under one type code, and trackerProperties and feedbackInfo
    // under another. These match the codes trip routes use for the same names.
    atlas.put("/user/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/user/feedback", "user", new java.util.HashMap<String, Integer>() {{put("orderId", 8); put("trackerProperties", 10); put("feedbackInfo", 10); put("scene", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/user/feedbackDetail", RouteMeta.build(RouteType.ACTIVITY, FeedBackDetailActivity.class, "/user/feedbackdetail", "user", new java.util.HashMap<String, Integer>() {{put("feedbackDetail", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/user/feedbackHistory", RouteMeta.build(RouteType.ACTIVITY, FeedBackHistoryActivity.class, "/user/feedbackhistory", "user", null, -1, Integer.MIN_VALUE));
    // showTip shares its code with the other flag-like extras, such as isSetPhone below.
    atlas.put("/user/feedbackSuccess", RouteMeta.build(RouteType.ACTIVITY, FeedBackSuccessActivity.class, "/user/feedbacksuccess", "user", new java.util.HashMap<String, Integer>() {{put("showTip", 0); put("feedbackNumber", 8); }}, -1, Integer.MIN_VALUE));
    // Extras are matched by key, so names like culPhoneCode must match the receiving activity's
    // field names exactly.
    atlas.put("/user/modifyPhoneNumber", RouteMeta.build(RouteType.ACTIVITY, ModifyPhoneNumberActivity.class, "/user/modifyphonenumber", "user", new java.util.HashMap<String, Integer>() {{put("culPhoneCode", 8); put("isSetPhone", 0); }}, -1, Integer.MIN_VALUE));
  }
}
