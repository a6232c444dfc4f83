/*
 * Stand-in for the Huawei HMS JOS type of this name, which is not served by Maven Central: asks
 * AppGallery for a newer version of the app and shows its update dialog; got from
 * JosApps.getAppUpdateClient (see there for the answers).
 */
package com.huawei.hms.jos;

import android.content.Context;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public interface AppUpdateClient {
    void checkAppUpdate(Context context, CheckUpdateCallBack callback);

    void releaseCallBack();

    void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate);
}
