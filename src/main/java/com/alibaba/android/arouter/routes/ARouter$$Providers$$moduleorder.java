/*
 * Maps the order service interface name to the receipts provider, so the router can look it up by
 * type rather than by path. The stored path keeps its camel case, unlike the lowercased copy in
 * ARouter$$Group$$order.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alretia.grab.module.order.serviceImp.OrderServiceImp;

import java.util.Map;

public class ARouter$$Providers$$moduleorder implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.alretia.libbase.arouter.IOrderService", RouteMeta.build(RouteType.PROVIDER, OrderServiceImp.class, "/order/getReceipts", "order", null, -1, Integer.MIN_VALUE));
  }
}
