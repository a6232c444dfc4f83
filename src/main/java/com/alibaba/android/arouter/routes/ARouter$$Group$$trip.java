/*
 * Fills the router's path table for the trip group, which mixes activity routes with three
 * provider routes. ARouter$$Root$$moduletrip points the name trip at this class. Provider entries
 * here are reached by path, while ARouter$$Providers$$moduletrip reaches the same classes by
 * interface name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alretia.grab.module.trip.presentation.TripActivity;
import com.alretia.grab.module.trip.presentation.activity.CommunicationWebActivity;
import com.alretia.grab.module.trip.presentation.activity.TripCancelOrderActivity;
import com.alretia.grab.module.trip.presentation.activity.TripListActivity;
import com.alretia.grab.module.trip.presentation.activity.TripOrderDetailActivity;
import com.alretia.grab.module.trip.serviceImp.UnpaidTripCheckServiceImpl;
import com.alretia.grab.module.trip.serviceImp.TripModuleServiceImpl;
import com.alretia.grab.module.trip.serviceImp.UnReadServiceImpl;

import java.util.Map;

public class ARouter$$Group$$trip implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The cancel-order page takes the largest set of extras. Points travel both as objects and as
    // String forms, each with its own type code, and orderCanceledType uses yet another code.
    atlas.put("/trip/cancel_order", RouteMeta.build(RouteType.ACTIVITY, TripCancelOrderActivity.class, "/trip/cancel_order", "trip", new java.util.HashMap<String, Integer>() {{put("orderCanceledType", 3); put("isCanceledSuccess", 0); put("getOffPoint", 10); put("getOffPointString", 8); put("pickUpPoint", 10); put("orderCode", 8); put("trackerProperties", 10); put("pickUpPointString", 8); }}, -1, Integer.MIN_VALUE));
    // Provider routes take no extras, so their parameter map is null. Their key keeps the camel
    // case also used in the provider table.
    atlas.put("/trip/checkUnpaid", RouteMeta.build(RouteType.PROVIDER, UnpaidTripCheckServiceImpl.class, "/trip/checkunpaid", "trip", null, -1, Integer.MIN_VALUE));
    atlas.put("/trip/communication", RouteMeta.build(RouteType.ACTIVITY, CommunicationWebActivity.class, "/trip/communication", "trip", new java.util.HashMap<String, Integer>() {{put("driverChatUrl", 8); put("externalOrderId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/trip/getUnRead", RouteMeta.build(RouteType.PROVIDER, UnReadServiceImpl.class, "/trip/getunread", "trip", null, -1, Integer.MIN_VALUE));
    atlas.put("/trip/list", RouteMeta.build(RouteType.ACTIVITY, TripListActivity.class, "/trip/list", "trip", null, -1, Integer.MIN_VALUE));
    // pickUpPoint and getOffPoint reuse the same names and codes as on the cancel and detail
    // routes, so values passed between these pages must be of the same kind.
    atlas.put("/trip/main", RouteMeta.build(RouteType.ACTIVITY, TripActivity.class, "/trip/main", "trip", new java.util.HashMap<String, Integer>() {{put("businessOrderId", 8); put("getOffPoint", 10); put("orderId", 8); put("reCallCar", 0); put("pickUpPoint", 10); put("estimationData", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/trip/module", RouteMeta.build(RouteType.PROVIDER, TripModuleServiceImpl.class, "/trip/module", "trip", null, -1, Integer.MIN_VALUE));
    atlas.put("/trip/order_details", RouteMeta.build(RouteType.ACTIVITY, TripOrderDetailActivity.class, "/trip/order_details", "trip", new java.util.HashMap<String, Integer>() {{put("getOffPoint", 10); put("pickUpPoint", 10); put("orderCode", 8); put("orderDetail", 10); }}, -1, Integer.MIN_VALUE));
  }
}
