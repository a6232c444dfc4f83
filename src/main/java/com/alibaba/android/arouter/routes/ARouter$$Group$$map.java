/*
 * Populates the router's path table with the four map-group activity routes.
 * ARouter$$Root$$modulemap binds the group name map to this class, so these entries are added only
 * when a map path is first resolved.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alretia.modulemap.ui.graphicguide.GraphicGuideActivity;
import com.alretia.modulemap.ui.graphicguide.PictureViewerActivity;
import com.alretia.modulemap.ui.servicearea.choice.ChoiceServiceAreaActivity;
import com.alretia.modulemap.ui.servicearea.guide.AreaGuideActivity;

import java.util.Map;

public class ARouter$$Group$$map implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/map/areaGuidePicker", RouteMeta.build(RouteType.ACTIVITY, AreaGuideActivity.class, "/map/areaguidepicker", "map", null, -1, Integer.MIN_VALUE));
    // choiceServiceArea accepts one extra, formGuide, which shares its type code with other
    // flag-like extras such as isTripCanceled.
    atlas.put("/map/choiceServiceArea", RouteMeta.build(RouteType.ACTIVITY, ChoiceServiceAreaActivity.class, "/map/choiceservicearea", "map", new java.util.HashMap<String, Integer>() {{put("formGuide", 0); }}, -1, Integer.MIN_VALUE));
    // images and name carry different type codes, so the receiving activity reads them as
    // different kinds of value.
    atlas.put("/map/graphicGuide", RouteMeta.build(RouteType.ACTIVITY, GraphicGuideActivity.class, "/map/graphicguide", "map", new java.util.HashMap<String, Integer>() {{put("images", 9); put("name", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/map/pictureViewer", RouteMeta.build(RouteType.ACTIVITY, PictureViewerActivity.class, "/map/pictureviewer", "map", null, -1, Integer.MIN_VALUE));
  }
}
