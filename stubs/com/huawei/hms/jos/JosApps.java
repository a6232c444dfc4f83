/*
 * Stand-in for the Huawei HMS JOS type of this name, which is not served by Maven Central. The
 * stand-in AppGallery knows no newer version of the app: checkAppUpdate answers, on the next pass
 * of the main thread and unless the callback was released first, onUpdateInfo with an Intent
 * whose "status" is 3 (no upgrade info) and which holds no ApkUpgradeInfo. With no info there is
 * nothing to show, so showUpdateDialog does nothing.
 */
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public final class JosApps {
    private static final int NO_UPGRADE_INFO = 3;

    private JosApps() {}

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new Client();
    }

    private static final class Client implements AppUpdateClient {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private CheckUpdateCallBack callback;

        @Override
        public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
            this.callback = callback;
            handler.post(() -> {
                if (this.callback == callback) {
                    callback.onUpdateInfo(new Intent().putExtra("status", NO_UPGRADE_INFO));
                }
            });
        }

        @Override
        public void releaseCallBack() {
            callback = null;
        }

        @Override
        public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {}
    }
}
