/*
 * The profile part of the backend stand-in: the user's own data (getUserInfo, updateUserInfo, kept
 * in standIn.users by open id; the caller is found through its accessToken header), the uploaded
 * files (upload-oss, whose reply is the bare ReportFileResponse, not the envelope) and the feedback
 * threads (save, list, getInfo/{id}, findFeedbackCount, findUnreadCount, clickFeedbackEvent/{id}).
 * A thread holds the user's problems and, per problem, the service's reply (reply() writes one);
 * a new reply marks the thread unread until its owner opens it.
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class ProfileDesk(private val standIn: BackendStandIn) {

    class Problem(val content: String, val files: List<Map<String, Any?>>, val time: String) {
        var reply = ""
        var replyTime = ""
    }

    class Feedback(val id: String, val owner: String, val problemType: Int, val orders: String) {
        val problems = mutableListOf<Problem>()
        var unread = false
    }

    private val gson = Gson()
    private val sequence = AtomicLong(1000)

    /** Feedback threads by id, with the open id of their owner. */
    val feedback = ConcurrentHashMap<String, Feedback>()

    /** Uploaded files by name: the bytes as received. */
    val files = ConcurrentHashMap<String, ByteArray>()

    fun install() {
        val api = BackendStandIn.API
        standIn.route("POST", api + "api/user/getUserInfo") { call -> user(call) ?: notSignedIn() }
        standIn.route("POST", api + "api/user/updateUserInfo") { call ->
            val user = user(call) ?: return@route notSignedIn()
            val update = gson.fromJson(call.body, Map::class.java).filterValues { it != null }
            user.putAll(update.mapKeys { it.key.toString() } - "openID")
            user["updateDate"] = now()
            user.toMap()
        }
        standIn.route("POST", api + "api/common/upload-oss") { call ->
            val part = call.raw.toString(Charsets.ISO_8859_1)
            val name = Regex("filename=\"([^\"]*)\"").find(part)?.groupValues?.get(1)
            val start = part.indexOf("\r\n\r\n")
            if (name == null || start < 0) return@route BackendStandIn.Raw(mapOf("code" to 400, "url" to "", "msg" to "no file"))
            val end = part.lastIndexOf("\r\n--", part.length - 1)
            val key = "${sequence.incrementAndGet()}-$name"
            files[key] = part.substring(start + 4, end).toByteArray(Charsets.ISO_8859_1)
            // The url is the stand-in's own: the app loads it with Glide, past grab.server's rewrite.
            standIn.route("GET", "files/$key") { BackendStandIn.Raw(files[key], "application/octet-stream") }
            BackendStandIn.Raw(mapOf("code" to 200, "url" to "${standIn.url}/files/$key", "msg" to "success"))
        }
        standIn.route("POST", api + "api/feedback/save", ::save)
        standIn.route("GET", api + "api/feedback/list") { call ->
            val mine = threads(call)
            val size = call.query["pageSize"]?.toIntOrNull() ?: 15
            val page = call.query["pageNum"]?.toIntOrNull() ?: 1
            val pages = (mine.size + size - 1) / size
            mapOf("code" to 200, "current" to page, "msg" to "", "pages" to pages, "size" to size, "total" to mine.size,
                "rows" to mine.drop((page - 1) * size).take(size).map { info(it, withThread = false) })
        }
        standIn.route("GET", api + "api/feedback/findFeedbackCount") { call -> threads(call).size }
        standIn.route("GET", api + "api/feedback/findUnreadCount") { call -> threads(call).filter { it.unread }.map { it.id } }
    }

    /** The service answers the newest problem of a thread; its owner sees the thread unread. */
    fun reply(feedbackId: String, text: String) {
        val thread = feedback.getValue(feedbackId)
        thread.problems.last().apply { reply = text; replyTime = now() }
        thread.unread = true
    }

    /** Keeps a new problem: a new thread, or the next one of the thread named by gid. */
    private fun save(call: BackendStandIn.Call): Any {
        val openId = openId(call) ?: return notSignedIn()
        val req = call.json().asJsonObject
        val content = req.get("content")?.asString.orEmpty()
        if (content.isBlank()) return BackendStandIn.Reply(200, 400, "content is required")
        val gid = req.get("gid")?.asString.orEmpty()
        val thread = if (gid.isEmpty()) {
            Feedback(sequence.incrementAndGet().toString(), openId, req.get("problemType")?.asInt ?: 3,
                req.get("externalOrderIds")?.asString.orEmpty()).also { install(it) }
        } else feedback[gid]?.takeIf { it.owner == openId } ?: return BackendStandIn.Reply(200, 404, "no feedback $gid")
        val files = req.getAsJsonArray("feedbackFile")?.map { gson.fromJson(it, Map::class.java) as Map<String, Any?> }.orEmpty()
        thread.problems += Problem(content, files, now())
        return thread.id.toLong()
    }

    private fun install(thread: Feedback) {
        feedback[thread.id] = thread
        standIn.route("GET", BackendStandIn.API + "api/feedback/getInfo/${thread.id}") { info(thread, withThread = true) }
        standIn.route("POST", BackendStandIn.API + "api/feedback/clickFeedbackEvent/${thread.id}") {
            thread.unread = false
            thread.id.toLong()
        }
    }

    /** A thread as FeedbackInfo; with its thread, each problem is followed by its reply (empty while pending). */
    private fun info(thread: Feedback, withThread: Boolean): Map<String, Any?> {
        val first = thread.problems.first()
        val items = if (!withThread) emptyList() else thread.problems.flatMap { p ->
            listOf(
                mapOf("content" to p.content, "problemType" to thread.problemType, "feedbackFile" to p.files,
                    "createTime" to p.time, "feedbackId" to thread.id, "type" to 1),
                mapOf("content" to p.reply, "modifyTime" to p.replyTime, "feedbackId" to thread.id, "type" to 2),
            )
        }
        return mapOf("content" to first.content, "problemType" to thread.problemType, "feedbackFile" to first.files,
            "createTime" to first.time, "modifyTime" to thread.problems.last().replyTime, "feedbackId" to thread.id,
            "status" to if (thread.problems.last().reply.isEmpty()) 0 else 1, "unread" to if (thread.unread) 1 else 0,
            "externalOrderIds" to thread.orders, "feedbackList" to items, "type" to 1)
    }

    private fun threads(call: BackendStandIn.Call): List<Feedback> =
        feedback.values.filter { it.owner == openId(call) }.sortedByDescending { it.id.toLong() }

    private fun openId(call: BackendStandIn.Call): String? = standIn.accessTokens[call.header("accessToken").orEmpty()]

    private fun user(call: BackendStandIn.Call): MutableMap<String, Any?>? = openId(call)?.let { standIn.users[it] }

    private fun notSignedIn() = BackendStandIn.Reply(200, -1, "not signed in")

    private fun now() = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
}
