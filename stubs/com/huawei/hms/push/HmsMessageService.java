/*
 * Stand-in for the Huawei HMS Push Kit type of this name, which is not served by Maven Central:
 * the base of the app's push service (declared in the manifest with the action
 * com.huawei.push.action.MESSAGING_EVENT), which gets new tokens and messages. HmsMessaging
 * delivers the token to it (see there); binding to it gives nothing, as in the SDK.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public void onMessageReceived(RemoteMessage message) {}

    public void onNewToken(String token) {}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Gives a service instance made by HmsMessaging its context and the token. */
    final void deliverToken(Context base, String token) {
        attachBaseContext(base);
        onNewToken(token);
    }
}
