/*
 * Declares the Huawei IAP payment steps as suspend calls that wrap each outcome in a BizResult:
 * checking the pay environment, creating a purchase intent, parsing the returned intent and
 * querying paid orders. The companion builds ActivityResultLaunchers that log each result under
 * TAG and then pass it to the caller's block.
 */
package com.alretia.pay.data.hw

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import app.contract.StartActivityForResultContract
import com.huawei.hms.iap.entity.OwnedPurchasesResult
import com.huawei.hms.iap.entity.PurchaseIntentReq
import com.huawei.hms.iap.entity.PurchaseResultInfo
import com.alretia.libbase.util.LogUtil
import component.biz.BizResult

interface HwPayRepository {


    suspend fun checkPayEnv(activity : FragmentActivity) : BizResult<Boolean>
    fun parsePayEnvException(result : BizResult<Boolean>): Intent?
    suspend fun queryPaidOrder(activity : FragmentActivity, priceType : HwPriceType) : BizResult<OwnedPurchasesResult>

    /**
     * This overload looks one paid order up by its pay order id among the owned purchases of the
     * price type.
     */
    suspend fun queryPaidOrder(activity : FragmentActivity, orderId : String, priceType : HwPriceType) : BizResult<PurchaseResultInfo>

    suspend fun parsePayIntentResult(activity : FragmentActivity, intent: Intent, orderId : String, priceType : HwPriceType) : BizResult<PurchaseResultInfo>


    suspend fun createPayIntent(activity : FragmentActivity, req : PurchaseIntentReq) : BizResult<Intent>

    companion object {
        // As with any registerForActivityResult call, this must run before the activity reaches
        // STARTED.
        fun registerLoginActivityResult(fragmentActivity : FragmentActivity, block : (ActivityResult) -> Unit): ActivityResultLauncher<Intent> {
           return fragmentActivity.registerForActivityResult(
               StartActivityForResultContract(),
               ActivityResultCallback { result ->
                   LogUtil.d(TAG, "registerLoginActivityResult: $result")
                   block.invoke(result)

               },
           )
        }

        const val TAG = "HwPayRepository"

        // This matches registerLoginActivityResult except for the log label.
        fun registerPayActivityResult(
            fragmentActivity: FragmentActivity,
            block: (ActivityResult) -> Unit
        ): ActivityResultLauncher<Intent> =
            fragmentActivity.registerForActivityResult(StartActivityForResultContract(), ActivityResultCallback { result ->
                LogUtil.d(TAG, "registerPayActivityResult: $result")
                block.invoke(result)
            })
    }


}
