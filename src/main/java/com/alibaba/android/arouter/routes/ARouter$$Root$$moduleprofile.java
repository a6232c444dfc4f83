/*
 * Binds profile and user to their group classes. The activities of both groups come from the same
 * profile package.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$moduleprofile implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("profile", ARouter$$Group$$profile.class);
    routes.put("user", ARouter$$Group$$user.class);
  }
}
