/*
 * The backend stand-in's trip routes (part of BackendStandIn): an order's detail as it goes on,
 * its cancel reasons and the cancel itself, the user's paged order list and the unread chat
 * messages. An order paid for carries fields["dispatchedAt"] (ms); from then on a
 * driver is simulated from the time passed: finding a car (1), driver on the way (2), arrived and
 * waiting (3), riding to the drop-off (4), completed (7). A cancelled order (8) stays cancelled.
 * The driver writes one chat message on accepting and one on arriving; clearMsg marks them read.
 * A completed order's receipt (printVoucher) is a one-page PDF made from its fields. An order that
 * still owes fields["supplementAmount"] when the ride ends waits for that supplementary payment (5)
 * until a purchase of its pay order is reported (updateDualPurchaseData), then it is completed.
 */
package backend

import backend.BackendStandIn.Call
import backend.BackendStandIn.Reply
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToLong

class TripDesk(private val standIn: BackendStandIn) {
    /** Chat messages the passenger has read, per order code. */
    private val readMessages = java.util.concurrent.ConcurrentHashMap<String, Int>()

    fun install() {
        val api = BackendStandIn.API
        // The not-boarded check a riding order's screen runs (CommonConfigBean's not_boarded_*):
        // every 10 s, 3 samples in a row with the car over 300 m from the rider (one miss
        // forgiven), for at most 10 minutes.
        standIn.config.putAll(mapOf("not_boarded_flag" to 0, "not_boarded_num" to 3, "not_boarded_difference_duration" to 10,
            "not_boarded_duration" to 600, "not_boarded_distance" to 300, "not_boarded_unmet" to 1))
        standIn.route("GET", api + "api/rides/{code}") { call -> mine(call) ?: detail(order(call)!!) }
        standIn.route("GET", api + "api/rides/{code}/cancel-reasons") { call ->
            mine(call) ?: if (statusOf(order(call)!!) == CANCELLED) Reply(200, 416, "订单已取消")
            else mapOf("reasons" to REASONS.mapIndexed { i, title ->
                mapOf("id" to i + 1, "code" to "R${i + 1}", "title" to title, "type" to "passenger", "isGroup" to false)
            })
        }
        standIn.route("DELETE", api + "api/rides/{code}") { call -> mine(call) ?: cancel(order(call)!!, call.query) }
        standIn.route("GET", api + "api/rides/printVoucher/{code}") { call ->
            order(call)?.takeIf { statusOf(it) == COMPLETED }?.let { BackendStandIn.Raw(receipt(it), "application/pdf") }
                ?: Reply(404, 404, "no receipt")
        }
        standIn.route("POST", api + "api/order/updateDualPurchaseData") { call -> supplementPaid(call) }
        standIn.route("POST", api + "api/rides/getUserOrder") { call -> list(call) }
        standIn.route("POST", api + "api/rides/getUserOrderDay") { call -> list(call) }
        standIn.route("POST", api + "api/rides/findUserUnread") { call ->
            val req = call.json().asJsonObject
            val codes = req.getAsJsonArray("codes")?.map { it.asString }.orEmpty()
            // No codes: every order of the caller's.
            mapOf("unReadNum" to standIn.orders.of(call.header("accessToken").orEmpty())
                .filter { codes.isEmpty() || it.code in codes }.sumOf { unread(it) })
        }
        standIn.route("POST", api + "api/rides/clearMsg/{code}") { call ->
            mine(call) ?: order(call)!!.let { readMessages[it.code] = sentMessages(statusOf(it)); Reply(200, 200, "success") }
        }
    }

    /** The order the path names, when it belongs to the caller. */
    private fun order(call: Call): Orders.Order? = CODE.find(call.path)?.value?.let { standIn.orders.byCode[it] }
        ?.takeIf { it.owner == call.header("accessToken") }

    /** An error reply when the path names no order of the caller's, else null. */
    private fun mine(call: Call): Reply? = if (order(call) == null) Reply(200, 404, "order not found") else null

    /** The status the order has now: its stored one, or where the simulated driver has got to. */
    fun statusOf(order: Orders.Order): Int {
        val stored = (order.fields["orderStatus"] as? Number)?.toInt() ?: 0
        val dispatched = (order.fields["dispatchedAt"] as? Number)?.toLong() ?: return stored
        if (stored == CANCELLED) return stored
        val t = System.currentTimeMillis() - dispatched
        return when {
            t < FINDING -> 1
            t < FINDING + APPROACH -> 2
            t < FINDING + APPROACH + WAITING -> 3
            t < FINDING + APPROACH + WAITING + rideMillis(order) -> 4
            order.fields["supplementAmount"] != null && order.fields["supplementPaid"] == null -> SUPPLEMENT
            else -> COMPLETED
        }
    }

    private fun point(order: Orders.Order, index: Int): Pair<Double, Double>? {
        val c = ((order.fields["itinerary"] as? List<*>)?.getOrNull(index) as? Map<*, *>)?.get("coordinates") as? Map<*, *>
            ?: return null
        return (c["latitude"] as Number).toDouble() to (c["longitude"] as Number).toDouble()
    }

    /** The ride takes the straight distance at 10 m/s, at least a minute. */
    private fun rideMillis(order: Orders.Order): Long {
        val (a, b) = (point(order, 0) ?: return 60_000) to (point(order, 1) ?: return 60_000)
        return maxOf(60_000, (Places.metres(a.first, a.second, b.first, b.second) * 100).roundToLong())
    }

    /** The order's fields with its status now and, while a driver has it, the driver, car and tracker. */
    fun detail(order: Orders.Order): Map<String, Any?> {
        val status = statusOf(order)
        val out = LinkedHashMap(order.fields)
        // What the ride still owes is where the app reads it (TripOrderAmountInfo.supplementAmount).
        order.fields["supplementAmount"]?.let {
            out["orderAmountInfor"] = (order.fields["orderAmountInfor"] as? Map<*, *>).orEmpty() + ("supplementAmount" to it)
        }
        out["orderStatus"] = status
        out["status"] = STATUS_NAMES[status]
        out.putIfAbsent("orderNo", order.code)
        out.putIfAbsent("businessOrderId", order.code)
        out.putIfAbsent("externalOrderId", order.code) // the chat booking, under the same code
        out.putIfAbsent("createTime", TIME.format(Date(order.createdAt)))
        out.putIfAbsent("driverChatUrl", standIn.url + "/chat")
        out["describeInfor"] = mapOf("headerTxt" to TITLES[status], "titleTxt" to TITLES[status], "detailTxt" to DETAILS[status], "refundTxt" to "")
        val dispatched = (order.fields["dispatchedAt"] as? Number)?.toLong()
        if (dispatched != null && status in 2..7) {
            val driver = DRIVERS[abs(order.code.hashCode()) % DRIVERS.size]
            out["driver"] = mapOf("name" to driver[0], "phone_number" to driver[1], "picture_url" to "", "rating" to 4.8)
            out["vehicle"] = mapOf("color" to driver[2], "model" to driver[3], "plate_number" to driver[4], "iconUrl" to "")
            out["driverMsgVo"] = mapOf("sendMsgDisplay" to (status in 2..4), "sendMsgEffective" to (status in 2..3),
                "callDisplay" to (status in 2..4), "callEffective" to (status in 2..4))
            tracker(order, status, dispatched)?.let { out["tracker"] = it }
        }
        return out
    }

    /** Where the driver is and the line still to drive: to the pick-up (2), there (3), to the drop-off (4). */
    private fun tracker(order: Orders.Order, status: Int, dispatched: Long): Map<String, Any?>? {
        val pickUp = point(order, 0) ?: return null
        val dropOff = point(order, 1) ?: return null
        val now = System.currentTimeMillis()
        val start = pickUp.first + 0.0135 to pickUp.second // the driver sets off 1.5 km north
        val arrived = dispatched + FINDING + APPROACH
        val (from, to, fraction, end) = when (status) {
            2 -> Quad(start, pickUp, (now - dispatched - FINDING).toDouble() / APPROACH, arrived)
            3 -> Quad(pickUp, pickUp, 1.0, arrived)
            4 -> (arrived + WAITING).let { Quad(pickUp, dropOff, (now - it).toDouble() / rideMillis(order), it + rideMillis(order)) }
            else -> return null
        }
        val at = from.first + (to.first - from.first) * fraction to from.second + (to.second - from.second) * fraction
        val left = Places.metres(at.first, at.second, to.first, to.second)
        val seconds = if (status == 3) 0 else ((end - now) / 1000).toInt().coerceAtLeast(0)
        return mapOf(
            "arrival_timestamp" to (if (status == 3) arrived else end), "bearing" to 0.0,
            "coordinates" to mapOf("latitude" to at.first, "longitude" to at.second),
            "eta" to seconds, "etd" to seconds,
            "route" to mapOf("duration_in_seconds" to seconds, "distance_in_meters" to left.roundToLong(),
                "encoded_polyline" to RideDesk.encode(listOf(at, to)), "traffic" to emptyList<Int>()),
        )
    }

    private data class Quad(val a: Pair<Double, Double>, val b: Pair<Double, Double>, val f: Double, val end: Long)

    /**
     * Cancels with the reason given. While the driver is coming or waiting (2, 3) a first request
     * (confirm=0) is answered 601 for the passenger to confirm; a riding or ended order can't be
     * cancelled; one already cancelled answers 416.
     */
    private fun cancel(order: Orders.Order, query: Map<String, String>): Any? {
        val status = statusOf(order)
        return when {
            status == CANCELLED -> Reply(200, 416, "订单已取消")
            status >= 4 -> Reply(200, 400, "行程已开始，无法取消")
            status in 2..3 && query["confirm"] != "1" -> Reply(200, 601, "司机正在赶来，确定要取消订单吗？")
            else -> {
                order.fields["orderStatus"] = CANCELLED
                order.fields["cancelReason"] = query["reason"]?.toLongOrNull()
                order.fields["refundReason"] = query["refundReason"]
                Reply(200, 200, "success")
            }
        }
    }

    /**
     * The report of a supplementary payment: a purchase with return code 0 whose data carries the
     * order's pay id pays what a ride waiting for it (5) owes.
     */
    private fun supplementPaid(call: Call): Any {
        val req = call.json().asJsonObject
        val order = standIn.orders.byCode[req.get("businessOrderId")?.asString]?.takeIf { it.owner == call.header("accessToken") }
            ?: return Reply(200, 404, "order not found")
        val payOrderId = order.fields["payOrderId"] as? String
        if (statusOf(order) != SUPPLEMENT) return Reply(200, 400, "订单无需补款")
        if (req.get("returnCode")?.asInt != 0 || payOrderId == null || payOrderId !in req.get("inAppPurchaseData")?.asString.orEmpty())
            return Reply(200, 400, "支付未完成")
        order.fields["supplementPaid"] = true
        return "success"
    }

    /** The caller's orders, newest first, filtered by status and cut into pages. */
    private fun list(call: Call): Any {
        val req = call.json().asJsonObject
        val statuses = req.getAsJsonArray("orderStatus")?.map { it.asInt }.orEmpty()
        val pageNum = req.get("pageNum")?.asInt ?: 1
        val pageSize = req.get("pageSize")?.asInt ?: 10
        val rows = standIn.orders.of(call.header("accessToken").orEmpty()).map(::row)
            .filter { statuses.isEmpty() || it["orderStatus"] in statuses }
        val pages = (rows.size + pageSize - 1) / pageSize
        return mapOf("code" to 200, "msg" to "success", "current" to pageNum, "pages" to pages, "size" to pageSize,
            "total" to rows.size, "rows" to rows.drop((pageNum - 1) * pageSize).take(pageSize))
    }

    /** One order as the list shows it (fields of TripInfo). */
    private fun row(order: Orders.Order): Map<String, Any?> {
        val d = detail(order)
        val stops = (order.fields["itinerary"] as? List<*>).orEmpty().map { it as Map<*, *> }
        val (start, end) = (point(order, 0) ?: (0.0 to 0.0)) to (point(order, 1) ?: (0.0 to 0.0))
        val status = d["orderStatus"] as Int
        return linkedMapOf(
            "businessOrderId" to order.code, "orderNo" to d["orderNo"], "orderId" to order.code,
            "externalOrderId" to d["externalOrderId"], "orderStatus" to status,
            "startLocation" to stops.getOrNull(0)?.get("name"), "endLocation" to stops.getOrNull(1)?.get("name"),
            "startLatitude" to start.first, "startLongitude" to start.second,
            "endLatitude" to end.first, "endLongitude" to end.second,
            "orderStartTime" to d["createTime"], "regionCode" to (d["regionCode"] ?: ""),
            "currencyCode" to (d["currencyCode"] ?: ""), "symbol" to (d["symbol"] ?: ""),
            "depositAmount" to d["depositAmount"], "payAmount" to (d["payAmount"] ?: ""),
            "orderAmount" to amount(d),
            "vehicleBrand" to (d["serviceName"] ?: ""), "driverChatUrl" to d["driverChatUrl"],
            "driverMsgVo" to d["driverMsgVo"], "unReadNum" to unread(order),
        )
    }

    /** What the order costs, as the detail shows it (orderAmountInfor), else its deposit. */
    private fun amount(d: Map<String, Any?>): Any? = (d["orderAmountInfor"] as? Map<*, *>)?.get("orderAmount") ?: d["depositAmount"]

    /** The receipt: a one-page PDF (Helvetica, one line each) written object by object, with its xref table. */
    private fun receipt(order: Orders.Order): ByteArray {
        val d = detail(order)
        // The PDF's font is ASCII only: a place of places.json gives its English name.
        val stops = (order.fields["itinerary"] as? List<*>).orEmpty().map { it as Map<*, *> }
            .map { Places.byId(it["place_id"].toString())?.nameEn ?: it["name"] }
        val lines = listOf("Receipt", "Order ${order.code}", "Date ${d["createTime"]}", "From ${stops.getOrNull(0)}",
            "To ${stops.getOrNull(1)}", "Amount ${d["currencyCode"] ?: ""} ${amount(d)}")
        val text = lines.mapIndexed { i, line ->
            val shown = line.map { if (it.code in 32..126) it else '?' }.joinToString("")
                .replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
            "BT /F1 12 Tf 72 ${760 - i * 20} Td ($shown) Tj ET"
        }.joinToString("\n")
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length ${text.length} >>\nstream\n$text\nendstream",
        )
        val pdf = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, body -> pdf.length.also { pdf.append("${i + 1} 0 obj\n$body\nendobj\n") } }
        val xref = pdf.length
        pdf.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { pdf.append("%010d 00000 n \n".format(it)) }
        pdf.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return pdf.toString().toByteArray(Charsets.US_ASCII) // ASCII only, so each offset is a byte offset
    }

    /** Messages the driver has written by this status: one on accepting, one on arriving. */
    private fun sentMessages(status: Int): Int = when (status) { 2 -> 1; 3, 4, 5, 7 -> 2; else -> 0 }

    private fun unread(order: Orders.Order): Int =
        (sentMessages(statusOf(order)) - (readMessages[order.code] ?: 0)).coerceAtLeast(0)

    companion object {
        /** An order code in a path (Orders makes them). */
        val CODE = Regex("GR\\d{8}")
        const val CANCELLED = 8
        const val COMPLETED = 7
        const val SUPPLEMENT = 5
        const val FINDING = 15_000L
        const val APPROACH = 60_000L
        const val WAITING = 60_000L

        private val TIME = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        private val STATUS_NAMES = mapOf(0 to "UNPAID", 1 to "UNALLOCATED", 2 to "ALLOCATED", 3 to "PICKING_UP",
            4 to "IN_TRANSIT", 5 to "PENDING_PAYMENT", 7 to "COMPLETED", 8 to "CANCELLED")
        private val TITLES = mapOf(0 to "待支付", 1 to "正在为您寻找车辆", 2 to "司机正在赶来", 3 to "司机已到达上车点",
            4 to "行程进行中", 5 to "待补款", 7 to "行程已完成", 8 to "订单已取消")
        private val DETAILS = mapOf(0 to "", 1 to "请耐心等待司机接单", 2 to "请前往上车点等候", 3 to "请尽快上车",
            4 to "请系好安全带", 5 to "请补缴行程费用", 7 to "感谢您的乘坐", 8 to "")
        private val REASONS = listOf("行程有变，暂不需要用车", "等待时间太长", "司机要求取消", "上车点不对")
        private val DRIVERS = listOf(
            listOf("Tan Wei Ming", "+6581234567", "白色", "Toyota Camry", "SGX1234A"),
            listOf("Ahmad Faiz", "+60123456789", "银色", "Honda Civic", "WXY 8821"),
            listOf("Somchai P.", "+66812345678", "黑色", "Toyota Altis", "1กข 2345"),
        )
    }
}
