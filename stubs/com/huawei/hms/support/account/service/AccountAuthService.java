/*
 * Stand-in for the Huawei HMS Account Kit type of this name, which is not served by Maven
 * Central: sign-in, sign-out and revoking the app's authorization; made by
 * AccountAuthManager.getService.
 */
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.result.AuthAccount;

public interface AccountAuthService {
    Task<AuthAccount> silentSignIn();

    Task<Void> signOut();

    Task<Void> cancelAuthorization();

    Intent getSignInIntent();
}
