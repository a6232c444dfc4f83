/*
 * Stand-in for the Huawei HMS Account Kit type of this name, which is not served by Maven
 * Central. The device is signed in to one Huawei ID, named by the system property
 * grab.hms.account (default "hms-user"); its union and open ids are derived from that name, so
 * changing the property looks like switching accounts. The app starts out authorized, so
 * silentSignIn hands back the account. cancelAuthorization revokes that: silent sign-in then
 * fails with ApiException status 2002 (sign-in needed) and the caller launches the sign-in
 * Intent, addressed to HMS Core, which is not installed here (a test plays the page by returning
 * a result). parseAuthResultFromIntent takes any returned data as a completed sign-in, authorizes
 * the app again and hands back the account; null data (page left) fails with status 2012.
 * signOut keeps the authorization, as in the SDK. State lives in memory for the process.
 */
package com.huawei.hms.support.account;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class AccountAuthManager {
    /** System property naming the device's Huawei ID. */
    public static final String ACCOUNT_PROPERTY = "grab.hms.account";
    private static final String SIGN_IN_ACTION = "com.huawei.hms.account.signIn";
    private static final String HMS_CORE_PACKAGE = "com.huawei.hwid";
    private static final String EXTRA_AUTH_CODE = "com.huawei.hms.account.authorizationCode";
    private static final int SIGN_IN_REQUIRED = 2002;
    private static final int SIGN_IN_CANCELLED = 2012;

    private static volatile boolean authorized = true;

    private AccountAuthManager() {}

    public static AccountAuthService getService(Context context, AccountAuthParams params) {
        return new Service(params);
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        TaskCompletionSource<AuthAccount> source = new TaskCompletionSource<>();
        if (data == null) {
            source.setException(new ApiException(new Status(SIGN_IN_CANCELLED, "sign in cancelled")));
        } else {
            authorized = true;
            source.setResult(account(data.getBooleanExtra(EXTRA_AUTH_CODE, true)));
        }
        return source.getTask();
    }

    private static AuthAccount account(boolean withAuthorizationCode) {
        String name = System.getProperty(ACCOUNT_PROPERTY, "hms-user");
        String unionId = "union-" + uuid("union:" + name);
        String openId = "open-" + uuid("open:" + name);
        String code = withAuthorizationCode ? "code-" + UUID.randomUUID() : null;
        return new AuthAccount(openId, unionId, code);
    }

    private static String uuid(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    private static final class Service implements AccountAuthService {
        private final AccountAuthParams params;

        Service(AccountAuthParams params) {
            this.params = params;
        }

        @Override
        public Task<AuthAccount> silentSignIn() {
            TaskCompletionSource<AuthAccount> source = new TaskCompletionSource<>();
            if (authorized) {
                source.setResult(account(params.isAuthorizationCodeRequested()));
            } else {
                source.setException(new ApiException(new Status(SIGN_IN_REQUIRED, "sign in required")));
            }
            return source.getTask();
        }

        @Override
        public Task<Void> signOut() {
            TaskCompletionSource<Void> source = new TaskCompletionSource<>();
            source.setResult(null);
            return source.getTask();
        }

        @Override
        public Task<Void> cancelAuthorization() {
            authorized = false;
            TaskCompletionSource<Void> source = new TaskCompletionSource<>();
            source.setResult(null);
            return source.getTask();
        }

        @Override
        public Intent getSignInIntent() {
            return new Intent(SIGN_IN_ACTION)
                    .setPackage(HMS_CORE_PACKAGE)
                    .putExtra(EXTRA_AUTH_CODE, params.isAuthorizationCodeRequested());
        }
    }
}
