/*
 * Stands in for the app's backend servers (the API host, the grab partner host and the event log
 * host): a small HTTP server on 127.0.0.1 built on the JDK's HttpServer, with its state in memory.
 * The app reaches it when the system property grab.server holds its url (see
 * com.alretia.lib_network.ServerUrl): a call to https://host/path arrives as /host/path, so a
 * route is the default base URL's host and path plus the endpoint path, e.g.
 * "GET api.example/travel-api/api/common/config". Replies use the envelope CommonResponse parses
 * ({code, msg, data, traceId}, code 200 = success; the event log answers code 0, as EventUploader
 * expects). Every request is recorded in received. New endpoints are one route(...) line each.
 *
 *     val backend = BackendStandIn.start()
 *     System.setProperty("grab.server", backend.url)
 *     ...
 *     backend.stop()
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BackendStandIn private constructor(private val server: HttpServer, private val pool: ExecutorService) {

    /** One request as it came in; path is the full path without the leading slash. */
    data class Received(val method: String, val path: String, val headers: Map<String, String>, val body: String)

    /** What a handler sees: host is the first path segment, path the route key (host/rest). */
    class Call(val method: String, val host: String, val path: String, val query: Map<String, String>,
               private val headers: Map<String, String>, val body: String, val raw: ByteArray = body.toByteArray()) {
        fun header(name: String): String? = headers[name.lowercase()]
        fun json(): JsonElement = if (body.isBlank()) JsonObject() else JsonParser.parseString(body)
    }

    /** A reply with a non-200 HTTP status; handlers return plain data for an HTTP 200 success. */
    class Reply(val status: Int, val code: Int, val msg: String, val data: Any? = null)

    /** A reply outside the envelope: the body as JSON, or bytes as they are. */
    class Raw(val body: Any?, val type: String = "application/json; charset=utf-8")

    private val gson = Gson()
    private val routes = ConcurrentHashMap<String, (Call) -> Any?>()

    val url: String get() = "http://127.0.0.1:${server.address.port}"
    val received = CopyOnWriteArrayList<Received>()
    fun paths(): List<String> = received.map { it.path }

    // ── State ──
    /** The common config (field names of CommonConfigBean). */
    val config: MutableMap<String, Any?> = linkedMapOf(
        "private_agreements" to "https://static.example/prod/privateAgreementsDure250713.html",
        "user_agreements" to "https://static.example/prod/userAgreementsDure250713.html",
        "private_agreementscn" to "https://static.example/prod/privateAgreementsDure250713.html",
        "user_agreementscn" to "https://static.example/prod/userAgreementsDure250713.html",
        "test_version_agreements" to "https://static.example/prod/betaAgreements.html",
        "embassy_hotline" to "+65 6000 0000",
        "advance_payment" to "0",
        "announcement_flag" to false,
        "faq_information" to "https://help.example/faq.html",
        "search_regex" to "",
        "country_phone_regex" to listOf(
            country("SG", "新加坡", "65", 8, 8), country("MY", "马来西亚", "60", 9, 10), country("TH", "泰国", "66", 9, 9)),
    )

    /** The notice findNotice answers (fields of AnnouncementInfo); status -1 shows nothing. */
    var notice: Map<String, Any?> = mapOf("id" to 0, "title" to "", "text" to "", "endTime" to "", "closeable" to true, "status" to -1)

    /** Countries with their cities (fields of ServiceAreaBean and CityArea). */
    val serviceAreas: MutableList<Map<String, Any?>> = mutableListOf(
        area("SG", "新加坡", 1, city(1001, "新加坡", "Singapore", 1.3521, 103.8198, "65")),
        area("MY", "马来西亚", 2, city(2001, "吉隆坡", "Kuala Lumpur", 3.1390, 101.6869, "60"),
            city(2002, "槟城", "Penang", 5.4164, 100.3327, "60")),
        area("TH", "泰国", 3, city(3001, "曼谷", "Bangkok", 13.7563, 100.5018, "66")),
    )

    /** The newest release (fields of VersionInfo); getAppVersionInfo compares the caller's version header with it. */
    var latestVersionCode = 1106300L
    var latestVersionName = "1.1.6.300"

    /** Grab tokens issued by getTwoAuthToken; calls to the grab host must carry one as Authorization. */
    val grabTokens: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Favourites per caller (the accessToken header), by poiId (fields of FavoritesInfo). */
    val favorites = ConcurrentHashMap<String, MutableMap<String, JsonObject>>()

    /** Event log bodies (EventLogRequest) received by open/event/pageLog. */
    val events = CopyOnWriteArrayList<JsonObject>()

    /** Users by Huawei open id (fields of UserInfo), made on their first login. */
    val users = ConcurrentHashMap<String, MutableMap<String, Any?>>()

    /** Access tokens issued by api/user/login, with the open id each belongs to; calls send one as accessToken. */
    val accessTokens = ConcurrentHashMap<String, String>()

    /** Ride orders by code (see Orders). */
    val orders = Orders()
    val maps = MapDesk(this).also { it.install() }
    val trips = TripDesk(this).also { it.install() }
    val profile = ProfileDesk(this).also { it.install() }
    val search = SearchDesk(this).also { it.install() }
    val rides = RideDesk(this).also { it.install() }
    val engagement = EngagementDesk(this).also { it.install() }

    init {
        route("GET", API + "api/common/config") { config }
        route("GET", API + "api/notice/findNotice") { notice }
        route("GET", API + "api/areas/getServiceAreas") { serviceAreas.sortedBy { it["sort"] as Int } }
        route("POST", API + "api/auth/getTwoAuthToken") { call ->
            val req = call.json().asJsonObject
            val code = req.str("code")
            val openId = req.str("openID")
            if (code.isEmpty() || openId.isEmpty()) Reply(200, 400, "code and openID are required")
            else ("grab-" + sha256("$openId:$code:${req.str("scope")}").take(32)).also { grabTokens += it }
        }
        route("POST", API + "api/user/login", ::login)
        route("GET", API + "api/user/getAppVersionInfo") { call ->
            val current = call.header("version")?.let(::versionCodeOf) ?: 0L
            mapOf(
                "versionCode" to latestVersionCode, "versionName" to latestVersionName,
                "versionTitle" to latestVersionName, "versionContent" to if (latestVersionCode > current) "新版本 $latestVersionName" else "已是最新版本",
                "downloadUrl" to "$url/downloads/grab-$latestVersionName.apk", "apkFileSize" to 0L, "apkFileMd5" to "",
                "isForceUpdate" to false,
            )
        }
        route("POST", API + "api/collection/pushAndPull", ::pushAndPull)
        route("POST", EVENTS + "open/event/pageLog") { call ->
            events += call.json().asJsonObject
            Reply(200, 0, "success")
        }
    }

    /** Adds or replaces the handler of one route: method plus host/path, as in the header comment. */
    fun route(method: String, path: String, handler: (Call) -> Any?) {
        routes["$method $path"] = handler
    }

    fun stop() {
        server.stop(0)
        pool.shutdownNow()
    }

    /**
     * Signs a Huawei account in: the authorization code and open id are required; the first login
     * of an open id makes its user, and every login issues a new access token for it.
     */
    private fun login(call: Call): Any {
        val req = call.json().asJsonObject
        val code = req.str("code")
        val openId = req.str("openID")
        if (code.isEmpty() || openId.isEmpty()) return Reply(200, 400, "code and openID are required")
        val now = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ')
        val user = users.computeIfAbsent(openId) {
            linkedMapOf(
                "userId" to users.size + 1, "hwOpenId" to openId, "nikeName" to "华为用户" + openId.takeLast(4),
                "headPictureurl" to "", "mobile" to "", "phoneNumberCode" to "", "contactMobile" to "",
                "email" to null, "emergencyContactMobile" to null, "emergencyContactMobileCode" to "",
                "emergencyContactName" to null, "autoTravel" to false, "closeReason" to "", "status" to 1,
                "registerDate" to now, "createDate" to now, "updateDate" to now,
            )
        }
        val token = "biz-" + sha256("$openId:$code:${req.str("traceId")}").take(32)
        accessTokens[token] = openId
        return user.apply { this["accessToken"] = token }.toMap()
    }

    /**
     * Merges the caller's list into its stored favourites (a newer lastModifyTime wins, and one
     * marked for deletion removes the entry) and answers the whole stored list.
     */
    private fun pushAndPull(call: Call): Any {
        val store = favorites.getOrPut(call.header("accessToken").orEmpty()) { ConcurrentHashMap() }
        for (item in call.json().asJsonArray.map { it.asJsonObject }) {
            val poiId = item.str("poiId")
            val stored = store[poiId]
            if (stored != null && stored.get("lastModifyTime").asLong > item.get("lastModifyTime").asLong) continue
            if (item.get("markedForDeletion")?.asBoolean == true) store.remove(poiId) else store[poiId] = item
        }
        return store.values.sortedBy { it.get("lastModifyTime").asLong }
    }

    private fun handle(exchange: HttpExchange) {
        exchange.let {
            val raw = it.requestBody.readBytes()
            val body = raw.toString(Charsets.UTF_8)
            val headers = it.requestHeaders.entries.associate { (k, v) -> k.lowercase() to v.joinToString(",") }
            val fullPath = it.requestURI.path.removePrefix("/")
            received += Received(it.requestMethod, fullPath, headers, body)
            val query = it.requestURI.rawQuery.orEmpty().split('&').filter { p -> p.isNotEmpty() }.associate { p ->
                URLDecoder.decode(p.substringBefore('='), "UTF-8") to URLDecoder.decode(p.substringAfter('=', ""), "UTF-8")
            }
            val call = Call(it.requestMethod, fullPath.substringBefore('/'), fullPath, query, headers, body, raw)
            val result = try {
                when {
                    call.host == GRAB_HOST && call.header("Authorization").orEmpty() !in grabTokens -> Reply(401, 401, "token expired")
                    else -> (routes["${call.method} ${call.path}"] ?: routes["${call.method} ${call.path.replace(TripDesk.CODE, "{code}")}"])
                        ?.invoke(call) ?: Reply(404, 404, "no route ${call.method} ${call.path}")
                }
            } catch (e: Exception) {
                Reply(500, 500, "${e.javaClass.simpleName}: ${e.message}")
            }
            val reply = result as? Reply ?: Reply(200, 200, "success", result)
            val bytes = if (result is Raw) result.body as? ByteArray ?: gson.toJson(result.body).toByteArray() else gson.toJson(linkedMapOf("code" to reply.code, "msg" to reply.msg, "data" to reply.data,
                "traceId" to UUID.randomUUID().toString())).toByteArray()
            it.responseHeaders.add("Content-Type", (result as? Raw)?.type ?: "application/json; charset=utf-8")
            it.sendResponseHeaders(reply.status, bytes.size.toLong())
            it.responseBody.use { out -> out.write(bytes) }
        }
    }

    companion object {
        /** Route prefixes: the default base URLs of BizComponentProvider without their scheme. */
        const val API = "api.example/travel-api/"
        const val GRAB_HOST = "partner-api.pridatro.com"
        const val GRAB = "$GRAB_HOST/"
        const val EVENTS = "statistics.example/"

        /** Starts on a free port of 127.0.0.1 (or the given one). */
        fun start(port: Int = 0): BackendStandIn {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
            server.executor = pool
            return BackendStandIn(server, pool).also { standIn ->
                server.createContext("/") { standIn.handle(it) }
                server.start()
            }
        }

        private fun JsonObject.str(name: String): String = get(name)?.takeUnless { it.isJsonNull }?.asString.orEmpty()

        private fun sha256(text: String): String =
            MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

        /** "1.1.6.300" -> 1106300, the scheme of BizComponentProvider's versionName and versionCode. */
        private fun versionCodeOf(name: String): Long? = name.split('.').mapNotNull { it.toIntOrNull() }
            .takeIf { it.size == 4 }?.let { (a, b, c, d) -> a * 1_000_000L + b * 100_000L + c * 1_000L + d }

        private fun country(code: String, name: String, phone: String, min: Int, max: Int) = mapOf(
            "countrySn" to code, "countryName" to name, "countryShortName" to code, "countryCode" to "+$phone",
            "phoneCode" to "^\\d{$min,$max}$", "minLength" to min, "maxLength" to max, "serviceUrl" to "https://help.example/$code")

        private fun area(code: String, name: String, sort: Int, vararg cities: Map<String, Any?>) = mapOf(
            "countryCode" to code, "countryName" to name, "sort" to sort, "countryIcon" to null, "cityAreasList" to cities.toList())

        private fun city(id: Int, name: String, nameEn: String, lat: Double, lng: Double, mobileCode: String) = mapOf(
            "cityId" to id, "cityName" to name, "cityNameEn" to nameEn, "latitude" to lat, "longitude" to lng,
            "mobileCode" to mobileCode, "hotDual" to 1)
    }
}
