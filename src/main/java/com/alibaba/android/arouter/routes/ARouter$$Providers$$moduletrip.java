/*
 * Gives the router's provider index three entries for the trip module. Each is keyed by a fully
 * qualified interface name and points at the implementing class, its path and the group trip.
 * Lookups by type go through this table, while ARouter$$Group$$trip serves the same classes by
 * path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alretia.grab.module.trip.serviceImp.UnpaidTripCheckServiceImpl;
import com.alretia.grab.module.trip.serviceImp.TripModuleServiceImpl;
import com.alretia.grab.module.trip.serviceImp.UnReadServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$moduletrip implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Keys are interface names, so two implementations of one interface would overwrite each other
    // here.
    providers.put("com.alretia.libbase.arouter.ITripCheckService", RouteMeta.build(RouteType.PROVIDER, UnpaidTripCheckServiceImpl.class, "/trip/checkUnpaid", "trip", null, -1, Integer.MIN_VALUE));
    providers.put("com.alretia.libbase.arouter.IUnReadService", RouteMeta.build(RouteType.PROVIDER, UnReadServiceImpl.class, "/trip/getUnRead", "trip", null, -1, Integer.MIN_VALUE));
    providers.put("com.alretia.libbase.arouter.ITripModuleService", RouteMeta.build(RouteType.PROVIDER, TripModuleServiceImpl.class, "/trip/module", "trip", null, -1, Integer.MIN_VALUE));
  }
}
