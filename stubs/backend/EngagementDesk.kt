/*
 * Part of the backend stand-in (see BackendStandIn): the survey (VOC) exposure and answer routes,
 * the push token report, and the update file that getAppVersionInfo's downloadUrl names.
 * State is in memory: exposures and answers per caller (the open id of its accessToken, "" when
 * signed out), push tokens per user id.
 */
package backend

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class EngagementDesk(private val standIn: BackendStandIn) {
    /** Survey exposures (Answer bodies with only inquiryId) by caller. */
    val vocExposures = ConcurrentHashMap<String, MutableList<JsonObject>>()

    /** Submitted survey answers (Answer bodies) by caller. */
    val vocAnswers = ConcurrentHashMap<String, MutableList<JsonObject>>()

    /** The last push token report (ReportTokenBody) of each user id; "0" is the signed-out device. */
    val pushTokens = ConcurrentHashMap<String, JsonObject>()

    /** The bytes of the update file of a version name: the same name always gives the same file. */
    fun updateFile(versionName: String): ByteArray {
        val seed = MessageDigest.getInstance("SHA-256").digest(versionName.toByteArray())
        return ByteArray(64 * 1024) { seed[it % seed.size] }
    }

    fun install() {
        route("api/inquiry/exposureVoc", vocExposures)
        route("api/inquiry/submitVoc", vocAnswers)
        standIn.route("POST", BackendStandIn.API + "api/user/pushNoticeToken") { call ->
            val body = call.json().asJsonObject
            val token = body.get("token")?.takeUnless { it.isJsonNull }?.asString.orEmpty()
            if (token.isEmpty()) BackendStandIn.Reply(200, 400, "token is required")
            else { pushTokens[body.get("userId")?.takeUnless { it.isJsonNull }?.asString ?: "0"] = body; true }
        }
        // The update file is a plain binary body, not the JSON envelope, so it has its own context.
        val server = BackendStandIn::class.java.getDeclaredField("server").apply { isAccessible = true }.get(standIn) as HttpServer
        server.createContext("/downloads/") { exchange ->
            val path = exchange.requestURI.path.removePrefix("/")
            standIn.received += BackendStandIn.Received(exchange.requestMethod, path, emptyMap(), "")
            val name = path.removePrefix("downloads/grab-").removeSuffix(".apk")
            if (name != standIn.latestVersionName) {
                exchange.sendResponseHeaders(404, -1)
            } else {
                val bytes = updateFile(name)
                exchange.responseHeaders.add("Content-Type", "application/vnd.android.package-archive")
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.write(bytes)
            }
            exchange.close()
        }
    }

    /** An Answer needs its survey's inquiryId; it is kept under the caller. */
    private fun route(path: String, store: ConcurrentHashMap<String, MutableList<JsonObject>>) {
        standIn.route("POST", BackendStandIn.API + path) { call ->
            val answer = call.json().asJsonObject
            if ((answer.get("inquiryId")?.asLong ?: 0L) <= 0L) BackendStandIn.Reply(200, 400, "inquiryId is required")
            else {
                val caller = standIn.accessTokens[call.header("accessToken").orEmpty()].orEmpty()
                store.getOrPut(caller) { CopyOnWriteArrayList() } += answer
                true
            }
        }
    }
}
