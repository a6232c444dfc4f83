/*
 * Holds the one route of the mapmodule group, the point-search activity, which
 * ARouter$$Root$$modulemap registers alongside map. Its key keeps mixed case, while the stored
 * path is lowercased.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alretia.modulemap.ui.search.SearchPoiActivity;

import java.util.Map;

public class ARouter$$Group$$mapmodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/mapmodule/selectPointsPage", RouteMeta.build(RouteType.ACTIVITY, SearchPoiActivity.class, "/mapmodule/selectpointspage", "mapmodule", null, -1, Integer.MIN_VALUE));
  }
}
