/*
 * Registers the app group's two activity routes in the router's path table when this group is
 * loaded. Each entry maps a mixed-case path key to metadata whose stored path is lowercased.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alretia.grabandroid.SplashActivity;
import com.alretia.grabandroid.ui.MapLocationActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The anonymous HashMap lists the extras this activity can receive, each name paired with a
    // numeric type code. Routes without extras pass null instead of an empty map.
    atlas.put("/app/mapLocationsPage", RouteMeta.build(RouteType.ACTIVITY, MapLocationActivity.class, "/app/maplocationspage", "app", new java.util.HashMap<String, Integer>() {{put("isTripCanceled", 0); put("pickUpPoint", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/splash", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/app/splash", "app", null, -1, Integer.MIN_VALUE));
  }
}
