/*
 * Adds the single login-page activity route to the router's path table when the login group is
 * loaded. It declares no extras, so the parameter map is null, and its priority is -1.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alretia.grab.modulelogin.ui.activity.QuickLoginActivity;

import java.util.Map;

public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/login/loginPage", RouteMeta.build(RouteType.ACTIVITY, QuickLoginActivity.class, "/login/loginpage", "login", null, -1, Integer.MIN_VALUE));
  }
}
