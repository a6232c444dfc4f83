/*
 * Fills the router's path table with the three web-page activity routes of the grab group, which
 * ARouter$$Root$$libcommon registers under the name grab. Each value records the target class, the
 * lowercased path, the group and a map of extra names to type codes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alretia.grab.libcommon.web.GrabHalfWebActivity;
import com.alretia.grab.libcommon.web.GrabPrivacyWebActivity;
import com.alretia.grab.libcommon.web.GrabWebActivity;

import java.util.Map;

public class ARouter$$Group$$grab implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Of the three web routes, only the half-height page takes containerHeight. Its code differs
    // from the one shared by webUrl, jsScript and webTitle.
    atlas.put("/grab/halfWeb", RouteMeta.build(RouteType.ACTIVITY, GrabHalfWebActivity.class, "/grab/halfweb", "grab", new java.util.HashMap<String, Integer>() {{put("containerHeight", 3); put("webUrl", 8); put("jsScript", 8); put("webTitle", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/grab/privacy/web", RouteMeta.build(RouteType.ACTIVITY, GrabPrivacyWebActivity.class, "/grab/privacy/web", "grab", new java.util.HashMap<String, Integer>() {{put("webUrl", 8); put("webTitle", 8); }}, -1, Integer.MIN_VALUE));
    // Map.put replaces any earlier entry with the same key, so path keys must stay unique within
    // the group.
    atlas.put("/grab/web", RouteMeta.build(RouteType.ACTIVITY, GrabWebActivity.class, "/grab/web", "grab", new java.util.HashMap<String, Integer>() {{put("webUrl", 8); put("jsScript", 8); put("webTitle", 8); }}, -1, Integer.MIN_VALUE));
  }
}
