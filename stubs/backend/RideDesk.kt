/*
 * The backend stand-in's ride routes (part of BackendStandIn): the fare estimate for two points,
 * order creation with its prepayment, the payment report and the unpaid-order queries (the cancel
 * is TripDesk's).
 * The estimate is worked out from the great-circle distance between the pick-up and the drop-off:
 * each service has a start fare and a price per km, the route is the straight line between the
 * points (encoded as a polyline) driven at 30 km/h. A new order waits for its deposit
 * (orderStatus 0); when its payment is reported paid it is calling a car (1) and gets
 * fields["dispatchedAt"], from which the trip routes move the order on. The newest completed ride
 * (completeLastOrder) is what the home screen offers a return trip for.
 */
package backend

import backend.BackendStandIn.Call
import backend.BackendStandIn.Reply
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToLong

class RideDesk(private val standIn: BackendStandIn) {
    /** One car service: its fare is start + perKm * km (SGD), in one category of the list. */
    class Service(val id: String, val name: String, val category: String, val capacity: String, val start: Double, val perKm: Double)

    val services = listOf(
        Service("112", "GrabCar", "经济型", "4", 4.0, 1.2),
        Service("113", "GrabCar Plus", "经济型", "4", 5.0, 1.5),
        Service("302", "GrabCar Premium", "舒适型", "4", 8.0, 2.4),
        Service("303", "GrabCar 6", "舒适型", "6", 7.0, 2.0),
    )

    private val gson = Gson()

    fun install() {
        val api = BackendStandIn.API
        standIn.route("POST", api + "api/rides/estimate") { call -> estimate(call) }
        standIn.route("POST", api + "api/order/createOrder") { call -> create(call) }
        standIn.route("GET", api + "api/rides/getUserWaitOrder") { call ->
            // A finished ride still owing its supplementary payment (TripDesk) is unpaid too.
            standIn.orders.of(call.header("accessToken").orEmpty()).filter { standIn.trips.statusOf(it) in listOf(PENDING_DEPOSIT, TripDesk.SUPPLEMENT) }.map { order ->
                mapOf("orderNo" to order.fields["orderNo"], "externalOrderId" to order.fields["externalOrderId"],
                    "businessOrderId" to order.code, "orderId" to order.fields["payOrderId"], "orderStatus" to standIn.trips.statusOf(order),
                    "waitOrderInfo" to order.fields["waitOrderInfo"])
            }
        }
        standIn.route("POST", api + "api/rides/waitOrderPay") { call -> waiting(call)?.let { payResp(it) } ?: NOT_FOUND }
        standIn.route("POST", api + "api/rides/refreshWaitOrderPay") { call ->
            waiting(call)?.let { order ->
                mapOf("orderStatus" to status(order), "paymentStatus" to if (order.fields["dispatchedAt"] != null) 1 else 0,
                    "payResp" to payResp(order).takeIf { status(order) == PENDING_DEPOSIT })
            } ?: NOT_FOUND
        }
        standIn.route("POST", api + "api/order/updateDualPurchaseAndDetailData") { call -> reportPaid(call) }
        standIn.route("GET", api + "api/rides/completeLastOrder") { call -> lastCompleted(call) }
    }

    /** The caller's newest completed ride, as the home screen's return-trip card reads it (TripInfo), or no data. */
    private fun lastCompleted(call: Call): Any? {
        val order = standIn.orders.of(call.header("accessToken").orEmpty())
            .firstOrNull { standIn.trips.statusOf(it) == TripDesk.COMPLETED } ?: return null
        val (start, end) = (order.fields["itinerary"] as List<*>).take(2).map { it as Map<*, *> }
        val at = { point: Map<*, *>, key: String -> (point["coordinates"] as Map<*, *>)[key] }
        return mapOf("businessOrderId" to order.code, "orderStatus" to TripDesk.COMPLETED, "regionCode" to order.fields["regionCode"],
            "startLocation" to start["name"], "startPlaceId" to start["place_id"],
            "startLatitude" to at(start, "latitude"), "startLongitude" to at(start, "longitude"),
            "endLocation" to end["name"], "endPlaceId" to end["place_id"],
            "endLatitude" to at(end, "latitude"), "endLongitude" to at(end, "longitude"))
    }

    private fun status(order: Orders.Order): Int = (order.fields["orderStatus"] as Number).toInt()

    private fun estimate(call: Call): Any {
        val points = call.json().asJsonObject.getAsJsonArray("itineraries")?.map { it.asJsonObject }.orEmpty()
        if (points.size < 2) return Reply(200, 400, "a pick-up and a drop-off are required")
        val (from, to) = points.take(2).map { it.getAsJsonObject("coordinates").let { c -> c["latitude"].asDouble to c["longitude"].asDouble } }
        val km = Places.metres(from.first, from.second, to.first, to.second) / 1000
        val seconds = (km / 30.0 * 3600).roundToLong()
        val polyline = encode(listOf(from, (from.first + to.first) / 2 to (from.second + to.second) / 2, to))
        val estimationId = "E" + Integer.toHexString("$from$to${System.nanoTime()}".hashCode())
        return mapOf(
            "currency" to mapOf("code" to "SGD", "exponent" to 2, "symbol" to "S$"),
            "estimation_id" to estimationId,
            "expires_at" to System.currentTimeMillis() / 1000 + EXPIRES_SECONDS,
            "estimations" to services.map { service ->
                val high = money(service.start + service.perKm * km)
                mapOf(
                    "fare" to mapOf("id" to "$estimationId-${service.id}", "high_estimate" to high, "low_estimate" to money(high.toDouble() * 0.9),
                        "high_estimate_rmb" to money(high.toDouble() * RMB), "low_estimate_rmb" to money(high.toDouble() * 0.9 * RMB)),
                    "pickup_estimate" to 180 + services.indexOf(service) * 60,
                    "route" to mapOf("duration_in_seconds" to seconds, "distance_in_meters" to (km * 1000).roundToLong(), "encoded_polyline" to polyline),
                    "service" to mapOf("id" to service.id, "name" to service.name, "category" to service.category, "capacity" to service.capacity,
                        "description" to "${service.capacity}座", "icon_url" to ""),
                )
            },
        )
    }

    private fun create(call: Call): Any {
        val owner = call.header("accessToken").orEmpty()
        val req = call.json().asJsonObject
        val itineraries = req.getAsJsonArray("itineraries")?.map { gson.fromJson(it, Map::class.java) }.orEmpty()
        val serviceId = req.get("service_id")?.asString.orEmpty()
        val estimation = req.getAsJsonObject("estimationResponse")?.getAsJsonArray("estimations")?.map { it.asJsonObject }
            ?.firstOrNull { it.getAsJsonObject("service")["id"].asString == serviceId }
        if (itineraries.size < 2 || estimation == null) return Reply(200, 400, "itineraries and an estimate of the service are required")
        val amount = estimation.getAsJsonObject("fare")["high_estimate"].asBigDecimal
        val now = System.currentTimeMillis()
        val order = standIn.orders.add(owner, mapOf(
            "orderStatus" to PENDING_DEPOSIT, "status" to "UNALLOCATED", "itinerary" to itineraries,
            "regionCode" to itineraries[0]["regionCode"], "createTime" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(now)),
            "serviceId" to serviceId, "serviceName" to estimation.getAsJsonObject("service")["name"].asString,
            "orderAmountInfor" to mapOf("orderAmount" to amount, "payAmount" to amount),
            "currencyCode" to req.getAsJsonObject("estimationResponse").getAsJsonObject("currency")?.get("code")?.asString,
        ))
        order.fields["orderNo"] = order.code.substring(2)
        order.fields["externalOrderId"] = order.code // the chat booking, under the same code
        // Pay ids are unique across stand-ins: IAP keeps what was bought for the life of the process.
        order.fields["payOrderId"] = "P" + order.code + "-" + now.toString(36)
        order.fields["preOrderId"] = order.fields["payOrderId"]
        order.fields["waitOrderInfo"] = mapOf(
            "estimationResponse" to gson.fromJson(req.getAsJsonObject("estimationResponse"), Map::class.java), "itineraries" to itineraries,
            "serviceId" to serviceId, "fareId" to req.get("fare_id")?.asString, "passenger" to gson.fromJson(req.get("passenger"), Map::class.java),
        )
        return payResp(order)
    }

    /** The prepayment of an order: the IAP product to buy, with the order's pay id in the developer payload. */
    private fun payResp(order: Orders.Order) = mapOf(
        "businessOrderId" to order.code,
        "developerPayload" to gson.toJson(mapOf("orderId" to order.fields["payOrderId"])),
        "iapReservedInfo" to "",
        "productId" to "ride_deposit_${order.fields["serviceId"]}",
        "productType" to "0",
    )

    private fun waiting(call: Call): Orders.Order? {
        val code = call.json().asJsonObject.get("businessOrderId")?.asString
        return standIn.orders.byCode[code]?.takeIf { it.owner == call.header("accessToken").orEmpty() }
    }

    /** A purchase reported with return code 0 whose data carries the order's pay id pays the order. */
    private fun reportPaid(call: Call): Any {
        val req = call.json().asJsonObject
        val order = standIn.orders.byCode[req.get("businessOrderId")?.asString]?.takeIf { it.owner == call.header("accessToken").orEmpty() }
            ?: return NOT_FOUND
        if (status(order) == CANCELLED) return Reply(200, 416, "订单已取消")
        val paid = req.get("returnCode")?.asInt == 0 && req.get("inAppPurchaseData")?.asString.orEmpty().contains(order.fields["payOrderId"] as String)
        if (!paid) return Reply(200, 400, "支付未完成")
        if (status(order) == PENDING_DEPOSIT) {
            order.fields["orderStatus"] = CALLING
            order.fields["dispatchedAt"] = System.currentTimeMillis()
        }
        return order.fields
    }

    companion object {
        const val PENDING_DEPOSIT = 0
        const val CALLING = 1
        const val CANCELLED = 8
        const val EXPIRES_SECONDS = 600L
        const val RMB = 5.3
        private val NOT_FOUND = Reply(200, 404, "order not found")

        private fun money(value: Double): BigDecimal = BigDecimal(value).setScale(2, RoundingMode.HALF_UP)

        /** The encoded polyline format (precision 1e5) that the app's PolylineDecoder reads. */
        fun encode(points: List<Pair<Double, Double>>): String {
            val out = StringBuilder()
            var lastLat = 0L
            var lastLng = 0L
            for ((lat, lng) in points) {
                val la = (lat * 1e5).roundToLong()
                val ln = (lng * 1e5).roundToLong()
                for (delta in longArrayOf(la - lastLat, ln - lastLng)) {
                    var v = if (delta < 0) (delta shl 1).inv() else delta shl 1
                    while (v >= 0x20) {
                        out.append(((0x20 or (v and 0x1f).toInt()) + 63).toChar())
                        v = v shr 5
                    }
                    out.append((v + 63).toInt().toChar())
                }
                lastLat = la
                lastLng = ln
            }
            return out.toString()
        }
    }
}
