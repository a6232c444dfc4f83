/*
 * Wraps a lazily created HwPayDataSource for Huawei in-app payments. It passes environment checks,
 * purchase intent creation and owned-purchase queries straight through, and adds recovery logic on
 * top. When reading a pay result fails with PayError.otherCode, it queries the owned purchases and
 * rebuilds a result for the given order id. It matches owned purchases to an order by searching
 * each purchase data string for that id, then turns the match into a PurchaseResultInfo through
 * getPurchaseResultInfo.
 */
package com.alretia.pay.data.hw

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.huawei.hms.iap.IapApiException
import com.huawei.hms.iap.entity.OwnedPurchasesResult
import com.huawei.hms.iap.entity.PurchaseIntentReq
import com.huawei.hms.iap.entity.PurchaseResultInfo
import component.biz.BizCode
import component.biz.BizException
import component.biz.BizResult
import component.biz.copy
import component.biz.toBizException

class HwPayRepositoryImpl : HwPayRepository {

    companion object {
        const val TAG = "HwPayRepository"
    }

    private val dataSource by lazy { HwPayDataSource() }

    override suspend fun checkPayEnv(activity: FragmentActivity): BizResult<Boolean> {
        return dataSource.checkPayEnv(activity)
    }

    override suspend fun createPayIntent(
        activity: FragmentActivity,
        req: PurchaseIntentReq
    ): BizResult<Intent> {
        return dataSource.createPayIntent(activity, req)
    }

    /**
     * Returns an Intent only when the check failed with an exception whose cause is an
     * IapApiException. A success, a missing exception, a missing cause or any other cause type all
     * give null.
     */
    override fun parsePayEnvException(payEnvResult: BizResult<Boolean>): Intent? {
        if (payEnvResult.isSuccess) {
            return null
        }
        val ex = payEnvResult.exception ?: return null
        val cause = ex.cause ?: return null
        if (cause is IapApiException) {
            return dataSource.parsePayEnvException(cause)
        }
        return null
    }

    override suspend fun parsePayIntentResult(
        activity: FragmentActivity,
        intent: Intent,
        orderId: String,
        priceType: HwPriceType
    ): BizResult<PurchaseResultInfo> {
        val resultInfoResult = dataSource.parsePayIntentResult(activity, intent)
        if (!resultInfoResult.isFailure) {
            return resultInfoResult
        }
        val exception = resultInfoResult.exception
        // Only the otherCode failure goes to the owned-purchase query. Any other code, or a null
        // exception, is returned unchanged.
        if (exception?.bizCode != PayError.otherCode) {
            return resultInfoResult
        }
        // The pay result could not be read, so look the order up among the owned purchases
        val queryResult = queryPaidOrder(activity, orderId, priceType)
        val resultInfo = queryResult.data
        // If the fallback query fails or finds nothing, the first failure is returned rather than
        // the query's, so callers see the original error.
        if (queryResult.isSuccess && resultInfo != null) {
            return BizResult.success(resultInfo)
        } else {
            return resultInfoResult
        }
    }

    override suspend fun queryPaidOrder(
        activity: FragmentActivity,
        priceType: HwPriceType,
    ): BizResult<OwnedPurchasesResult> {
        return dataSource.queryPaidOrder(activity, priceType)
    }

    override suspend fun queryPaidOrder(
        activity: FragmentActivity,
        orderId: String,
        priceType: HwPriceType
    ): BizResult<PurchaseResultInfo> {
        val ownedPurchaseResult = queryPaidOrder(activity, priceType)
        if (!ownedPurchaseResult.isSuccess) {
            return BizResult.failure(ownedPurchaseResult.exception as BizException)
        }
        val ownedPurchaseResultInfo = ownedPurchaseResult.data!!
        //queryResult.inAppPurchaseDataList include orderId
        var purchaseDataIndex =
            ownedPurchaseResultInfo.inAppPurchaseDataList?.indexOfFirst {
                it.contains(orderId)
            } ?: -1
        val purchaseResultInfo = getPurchaseResultInfo(
            ownedPurchaseResultInfo,
            purchaseDataIndex
        )
        if (purchaseResultInfo == null) {
            return BizResult.failure(
                BizCode.emptyData.copy(msg = "没有已支付订单").toBizException()
            )
        }
        return BizResult.success(purchaseResultInfo)
    }

}
