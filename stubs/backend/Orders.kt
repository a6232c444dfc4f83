/*
 * The ride orders the backend stand-in keeps, shared by its ride routes (estimate, create, pay,
 * cancel) and its trip routes (detail, status, list, chat). Each order's fields are those the
 * order detail answers (TripOrderDetailInfo: businessOrderId, orderStatus, status, itinerary, ...);
 * owner is the access token of the user who made it.
 */
package backend

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class Orders {
    class Order(val code: String, val owner: String, val createdAt: Long, val fields: MutableMap<String, Any?>)

    private val sequence = AtomicInteger()
    val byCode = ConcurrentHashMap<String, Order>()

    /** Keeps a new order under a fresh code (also set as its businessOrderId) and answers it. */
    fun add(owner: String, fields: Map<String, Any?>): Order {
        val code = "GR%08d".format(sequence.incrementAndGet())
        return Order(code, owner, System.currentTimeMillis(), (fields + ("businessOrderId" to code)).toMutableMap())
            .also { byCode[code] = it }
    }

    /** The orders of one user, newest first. */
    fun of(owner: String): List<Order> = byCode.values.filter { it.owner == owner }.sortedByDescending { it.createdAt }
}
