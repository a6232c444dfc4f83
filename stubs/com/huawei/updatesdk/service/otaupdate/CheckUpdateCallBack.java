/*
 * Stand-in for the Huawei app update SDK type of this name, which is not served by Maven Central:
 * the answers to AppUpdateClient.checkAppUpdate.
 */
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent intent);

    void onMarketInstallInfo(Intent intent);

    void onMarketStoreError(int responseCode);

    void onUpdateStoreError(int responseCode);
}
