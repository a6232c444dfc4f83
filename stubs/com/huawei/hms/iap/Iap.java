/*
 * Stand-in for the Huawei HMS IAP type of this name, which is not served by Maven Central. Its
 * client says the payment environment is ready and, for createPurchaseIntent, hands an Intent of
 * the payment page (addressed to HMS Core, which is not installed here) carrying the request.
 * Nothing is ever paid by default: parsePurchaseResultInfoFromIntent answers every purchase with
 * ORDER_STATE_CANCEL (60000), as when the user leaves the page. Only a test can change that, by
 * setting a PurchasePage that answers for the page; a purchase it answers with return code 0 is
 * then kept, in memory, among the owned purchases obtainOwnedPurchases lists for its price type.
 */
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

public final class Iap {
    /** Plays the payment page in tests: the outcome of paying for the request. */
    public interface PurchasePage {
        PurchaseResultInfo answer(PurchaseIntentReq request);
    }

    private static final String ACTION_PURCHASE = "com.huawei.hms.iap.action.PURCHASE";
    private static final String HMS_CORE_PACKAGE = "com.huawei.hwid";
    private static final String EXTRA_PRODUCT_ID = "productId";
    private static final String EXTRA_PRICE_TYPE = "priceType";
    private static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";
    private static final String EXTRA_RESERVED_INFOR = "reservedInfor";
    private static final String EXTRA_SIGNATURE_ALGORITHM = "signatureAlgorithm";

    private static volatile PurchasePage purchasePage;
    private static final List<Owned> OWNED = new ArrayList<>();

    private Iap() {}

    /** For tests only; null (the default) leaves every purchase unpaid. */
    public static void setPurchasePage(PurchasePage page) {
        purchasePage = page;
    }

    public static IapClient getIapClient(Activity activity) {
        return new Client();
    }

    private static final class Owned {
        final int priceType;
        final String data;
        final String signature;
        final String algorithm;

        Owned(int priceType, String data, String signature, String algorithm) {
            this.priceType = priceType;
            this.data = data;
            this.signature = signature;
            this.algorithm = algorithm;
        }
    }

    private static final class Client implements IapClient {
        @Override
        public Task<IsEnvReadyResult> isEnvReady() {
            TaskCompletionSource<IsEnvReadyResult> source = new TaskCompletionSource<>();
            source.setResult(new IsEnvReadyResult(0));
            return source.getTask();
        }

        @Override
        public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq request) {
            Intent page = new Intent(ACTION_PURCHASE)
                    .setPackage(HMS_CORE_PACKAGE)
                    .putExtra(EXTRA_PRODUCT_ID, request.getProductId())
                    .putExtra(EXTRA_PRICE_TYPE, request.getPriceType())
                    .putExtra(EXTRA_DEVELOPER_PAYLOAD, request.getDeveloperPayload())
                    .putExtra(EXTRA_RESERVED_INFOR, request.getReservedInfor())
                    .putExtra(EXTRA_SIGNATURE_ALGORITHM, request.getSignatureAlgorithm());
            TaskCompletionSource<PurchaseIntentResult> source = new TaskCompletionSource<>();
            source.setResult(new PurchaseIntentResult(new Status(0, "success", page)));
            return source.getTask();
        }

        @Override
        public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
            PurchasePage page = purchasePage;
            PurchaseResultInfo result = null;
            PurchaseIntentReq request = null;
            if (data != null && page != null) {
                request = new PurchaseIntentReq();
                request.setProductId(data.getStringExtra(EXTRA_PRODUCT_ID));
                request.setPriceType(data.getIntExtra(EXTRA_PRICE_TYPE, 0));
                request.setDeveloperPayload(data.getStringExtra(EXTRA_DEVELOPER_PAYLOAD));
                request.setReservedInfor(data.getStringExtra(EXTRA_RESERVED_INFOR));
                request.setSignatureAlgorithm(data.getStringExtra(EXTRA_SIGNATURE_ALGORITHM));
                result = page.answer(request);
            }
            if (result == null) {
                result = new PurchaseResultInfo();
                result.setReturnCode(OrderStatusCode.ORDER_STATE_CANCEL);
                result.setErrMsg("cancel");
            } else if (result.getReturnCode() == OrderStatusCode.ORDER_STATE_SUCCESS) {
                synchronized (OWNED) {
                    OWNED.add(new Owned(request.getPriceType(), result.getInAppPurchaseData(),
                            result.getInAppDataSignature(), result.getSignatureAlgorithm()));
                }
            }
            return result;
        }

        @Override
        public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq request) {
            List<String> data = new ArrayList<>();
            List<String> signatures = new ArrayList<>();
            String algorithm = null;
            synchronized (OWNED) {
                for (Owned owned : OWNED) {
                    if (owned.priceType == request.getPriceType()) {
                        data.add(owned.data);
                        signatures.add(owned.signature);
                        algorithm = owned.algorithm;
                    }
                }
            }
            TaskCompletionSource<OwnedPurchasesResult> source = new TaskCompletionSource<>();
            source.setResult(new OwnedPurchasesResult(data, signatures, algorithm));
            return source.getTask();
        }
    }
}
