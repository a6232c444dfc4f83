/*
 * Stand-in for the Huawei HMS Push Kit type of this name, which is not served by Maven Central.
 * The device's push token for the app is made once and kept in the app's SharedPreferences
 * ("hms_push_stand_in"), like a token that stays valid. setAutoInitEnabled(true) makes the SDK
 * fetch the token and hand it to the app's HmsMessageService; here, on the next pass of the main
 * thread, every service of the app declared for com.huawei.push.action.MESSAGING_EVENT is created
 * and given the token through onNewToken. turnOnPush/turnOffPush record the switch there too and
 * always succeed.
 */
package com.huawei.hms.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.UUID;

public class HmsMessaging {
    private static final String TAG = "HmsMessagingStandIn";
    private static final String ACTION_MESSAGING_EVENT = "com.huawei.push.action.MESSAGING_EVENT";
    private static final String PREFS = "hms_push_stand_in";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_AUTO_INIT = "auto_init";
    private static final String KEY_PUSH_ON = "push_on";

    private static HmsMessaging instance;

    private final Context context;
    private final SharedPreferences prefs;

    private HmsMessaging(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new HmsMessaging(app != null ? app : context);
        }
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_AUTO_INIT, enabled).apply();
        if (enabled) {
            new Handler(Looper.getMainLooper()).post(this::deliverToken);
        }
    }

    public Task<Void> turnOnPush() {
        return setPush(true);
    }

    public Task<Void> turnOffPush() {
        return setPush(false);
    }

    private Task<Void> setPush(boolean on) {
        prefs.edit().putBoolean(KEY_PUSH_ON, on).apply();
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    private synchronized String token() {
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }

    private void deliverToken() {
        String token = token();
        Intent intent = new Intent(ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
            if (info.serviceInfo == null) {
                continue;
            }
            Object service;
            try {
                service = Class.forName(info.serviceInfo.name, true, context.getClassLoader())
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                Log.w(TAG, "cannot create " + info.serviceInfo.name + " to give it the push token", e);
                continue;
            }
            if (service instanceof HmsMessageService) {
                ((HmsMessageService) service).deliverToken(context, token);
            }
        }
    }
}
