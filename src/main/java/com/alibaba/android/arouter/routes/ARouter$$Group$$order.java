/*
 * Registers the receipts service under the order group as a PROVIDER route, so resolving its path
 * yields a service instance. ARouter$$Providers$$moduleorder lists the same class by interface
 * name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alretia.grab.module.order.serviceImp.OrderServiceImp;

import java.util.Map;

public class ARouter$$Group$$order implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/order/getReceipts", RouteMeta.build(RouteType.PROVIDER, OrderServiceImp.class, "/order/getreceipts", "order", null, -1, Integer.MIN_VALUE));
  }
}
