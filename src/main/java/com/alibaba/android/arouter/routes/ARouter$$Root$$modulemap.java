/*
 * Binds two group names, map and mapmodule, to their group classes, so one module supplies both
 * path prefixes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$modulemap implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("map", ARouter$$Group$$map.class);
    routes.put("mapmodule", ARouter$$Group$$mapmodule.class);
  }
}
