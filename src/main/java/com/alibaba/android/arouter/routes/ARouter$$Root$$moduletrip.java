/*
 * Points the trip group name at ARouter$$Group$$trip, whose loadInto runs on the first lookup of
 * any trip path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$moduletrip implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("trip", ARouter$$Group$$trip.class);
  }
}
