/*
 * Stand-in for the Huawei HMS IAP type of this name, which is not served by Maven Central: the
 * exception a failed IAP task carries, with the call's Status.
 */
package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class IapApiException extends ApiException {
    public IapApiException(Status status) {
        super(status);
    }

    public Status getStatus() {
        return mStatus;
    }
}
