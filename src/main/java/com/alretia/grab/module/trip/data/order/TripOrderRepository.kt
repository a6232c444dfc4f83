/*
 * Holds the network calls for ride orders: creating, paying, refreshing, cancelling, looking up
 * details and listing trips, plus fare estimation. Each suspend method makes one call on a lazily
 * built service inside the request extension and returns its BizResult as is. Nothing is cached,
 * and the only state shared is the service and the estimation use case. No method depends on
 * another having run first, and all must be called from a coroutine.
 */
package com.alretia.grab.module.trip.data.order

import com.alretia.grab.libcommon.bean.EstimationResponseData
import com.alretia.grab.libcommon.bean.UnpaidPayInfo
import com.alretia.grab.module.trip.data.api.TripModuleApiService
import com.alretia.grab.module.trip.data.model.CreateOrderRideRequest
import com.alretia.grab.module.trip.data.model.CreateOrderRideResponse
import com.alretia.grab.module.trip.data.model.PurchaseUpdateRequest
import com.alretia.grab.module.trip.data.model.RefreshOrderBean
import com.alretia.grab.module.trip.data.model.TripInfo
import com.alretia.grab.module.trip.data.model.TripListData
import com.alretia.grab.module.trip.data.model.TripListRequestInfo
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.grab.module.trip.data.model.WaitOrderPayRequest
import com.alretia.lib_network.ApiServiceFactory
import com.alretia.modulemap.data.usecase.EstimationUseCase
import component.biz.BizResult
import estimation.EstimationRequest
import os.android.network.api.request

class TripOrderRepository : OrderRepository {

    /**
     * Built by the factory on first use, then reused by every method of this instance.
     */
    private val api: TripModuleApiService by lazy {
        ApiServiceFactory.getApiService(TripModuleApiService::class.java)
    }
    private val estimationAddBusinessTypeUsecase by lazy { EstimationUseCase() }

    suspend fun createOrder(request: CreateOrderRideRequest): BizResult<CreateOrderRideResponse> {
        return api.request {
            createOrder(request)
        }
    }

    suspend fun queryWaitPayOrder(request: WaitOrderPayRequest): BizResult<CreateOrderRideResponse> {
        return api.request {
            waitOrderPay(request)
        }
    }

    suspend fun refreshWaitOrderPay(request: WaitOrderPayRequest): BizResult<RefreshOrderBean> {
        return api.request {
            refreshWaitOrderPay(request)
        }
    }

    suspend fun getMainPageCanReturnTripOrder(): BizResult<TripInfo> {
        return api.request {
            getMainPageCanReturnTripOrder()
        }
    }

    /**
     * The use case is invoked on the same request object that is then sent, so the network call
     * starts only after it returns.
     */
    suspend fun getEstimation(request: EstimationRequest): BizResult<EstimationResponseData> {
        // Runs the business-type use case on the request before it is sent.
        estimationAddBusinessTypeUsecase.invoke(request)
        return api.request {
            getEstimation(request)
        }
    }

    suspend fun queryTripOrderDetail(businessOrderId: String): BizResult<TripOrderDetailInfo> {
        return api.request {
            getTripOrderDetail(businessOrderId)
        }
    }

    /**
     * isConfirm is sent as the string "1" when true and "0" when false, alongside the order id and
     * the reason.
     */
    suspend fun cancelTripOrder(option: CancelOrderOption): BizResult<Any> {
        return api.request {
            cancelTipOrder(
                option.businessOrderId,
                if (option.isConfirm) "1" else "0",
                option.reason
            )
        }
    }

    /**
     * Pre-pay success goes to the endpoint that also returns the order detail, unlike the
     * supplement-pay report below, whose result body is untyped.
     */
    suspend fun reportPaySuccessForPrePay(request: PurchaseUpdateRequest): BizResult<TripOrderDetailInfo> {
        return api.request {
            updatePurchaseAndDetailData(request)
        }
    }

    suspend fun reportPaySuccessForSupplementPay(request: PurchaseUpdateRequest): BizResult<Any> {
        return api.request {
            updatePurchaseData(request)
        }
    }

    /**
     * Abnormal trip orders are read from the unpaid-order endpoint, so the list holds
     * UnpaidPayInfo items.
     */
    suspend fun queryExceptionTripOrderList(): BizResult<List<UnpaidPayInfo>> {
        return api.request { getUnpaidOrder() }
    }

    /**
     * The request info is passed straight through, and the result is one TripListData rather than
     * a list.
     */
    suspend fun queryTripList(info: TripListRequestInfo): BizResult<TripListData> {
        return api.request { queryTripList(info) }
    }
}
