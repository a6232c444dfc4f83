/*
 * Adds the profile group's two activity routes, emergency contact and mine page, to the router's
 * path table. ARouter$$Root$$moduleprofile maps the name profile to this class, so loading happens
 * on the first profile navigation. Neither route declares extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alretia.grab.module.profile.ui.activity.EmergencyContactActivity;
import com.alretia.grab.module.profile.ui.activity.MineActivity;

import java.util.Map;

public class ARouter$$Group$$profile implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/profile/emergencyContactPage", RouteMeta.build(RouteType.ACTIVITY, EmergencyContactActivity.class, "/profile/emergencycontactpage", "profile", null, -1, Integer.MIN_VALUE));
    atlas.put("/profile/minePage", RouteMeta.build(RouteType.ACTIVITY, MineActivity.class, "/profile/minepage", "profile", null, -1, Integer.MIN_VALUE));
  }
}
