// Stand-in for the app's server (not part of the app): replaces its HTTP and WebSocket API (sign-in,
// health, app version, expenses, categories, chat, voice) with an in-memory Ktor server on 127.0.0.1,
// which also serves the error tracker's intake (ErrorIntake.kt).
// Speech-to-text is not rebuilt: each utterance that brings audio is "recognised" as the next queued transcript.
package stubs.server

import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.kotlinx.json.json
import io.ktor.server.application.Application
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.ApplicationCallPipeline
import io.ktor.server.application.call
import io.ktor.server.application.install
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.cio.CIO
import io.ktor.server.plugins.contentnegotiation.ContentNegotiation
import io.ktor.server.request.header
import io.ktor.server.request.path
import io.ktor.server.request.receive
import io.ktor.server.response.header
import io.ktor.server.response.respond
import io.ktor.server.routing.RoutingContext
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.patch
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.util.AttributeKey
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Base64
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

@Serializable data class VoiceStatus(val available: Boolean, val asr: Boolean, val nlu: Boolean, val message: String? = null)
@Serializable data class Transcription(val text: String, val language: String, val durationMs: Int, val latencyMs: Int)
@Serializable data class Latency(val decode: Int, val vadTrim: Int, val asr: Int, val nlu: Int, val total: Int)
@Serializable data class VoiceReply(val transcript: String, val response: Nlu, val latencyMs: Latency, val expenseId: String? = null)

private val AccountKey = AttributeKey<Account>("stub.account")
private val OPEN = Regex("/api/(healthz|app-version|auth/(phone|email)/[^/]+|auth/refresh|[^/]+/envelope/)")
private val PHONE = Regex("""\+?\d{8,15}""")
private val EMAIL = Regex("""[^@\s]+@[^@\s]+\.[^@\s]+""")
private val AUDIO_PART = Regex("""name="?audio"?(?=[;\s]|$)""")
private const val ACCESS_MS = 3_600_000L
private const val REFRESH_MS = 30 * 24 * 3_600_000L

private val RoutingContext.acc: Account get() = call.attributes[AccountKey]
private val RoutingContext.pathId: String get() = call.parameters["id"]!!
internal fun JsonObject.opt(key: String) = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content
private fun JsonObject.str(key: String) = opt(key)?.trim()?.ifEmpty { null } ?: bad("$key required")
private fun clean(id: String) = id.filterNot { it == ' ' || it == '-' }.lowercase()
private fun iso(ms: Long) = Instant.ofEpochMilli(ms).toString()
private fun msSince(start: Long) = ((System.nanoTime() - start) / 1_000_000).toInt()
private fun bearer(call: ApplicationCall) = call.request.header(HttpHeaders.Authorization)?.takeIf { it.startsWith("Bearer ") }?.substring(7)?.trim()

private suspend fun unauthorized(call: ApplicationCall) {
    call.response.header(HttpHeaders.WWWAuthenticate, "Bearer")
    call.respond(HttpStatusCode.Unauthorized, mapOf("error" to "unauthorized"))
}

/** Bytes of the multipart part named "audio"; 400 when there is none or it is empty. */
private suspend fun audio(call: ApplicationCall): ByteArray {
    val boundary = call.request.header(HttpHeaders.ContentType)?.substringAfter("boundary=", "")?.substringBefore(';')
        ?.trim('"')?.ifEmpty { null } ?: bad("multipart/form-data body required")
    val body = String(call.receive<ByteArray>(), Charsets.ISO_8859_1)
    val part = body.split("--$boundary").firstOrNull { AUDIO_PART.containsMatchIn(it.substringBefore("\r\n\r\n")) } ?: bad("audio part required")
    return part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1).also { if (it.isEmpty()) bad("no audio received") }
}

/**
 * The stand-in server. [start] returns its base URL. Sign-in codes are "delivered" as [log] lines
 * (see [lastCode]); [queueTranscript] sets what the next utterance with audio is recognised as.
 * The latest app version it reports comes from the constructor or `stub.latestVersionCode`/`Name`.
 * While [voiceDown] (`stub.voiceDown`), its voice service is down: the status reports it unavailable
 * and the other voice endpoints, `/api/voice` and those under it, answer 503. [errors] is the error
 * tracker's intake; [streamedBytes] counts the streamed audio.
 */
class StubServer(
    private var port: Int = System.getProperty("stub.port")?.toIntOrNull() ?: 0,
    private val latestVersionCode: Int = System.getProperty("stub.latestVersionCode")?.toIntOrNull() ?: 11,
    private val latestVersionName: String = System.getProperty("stub.latestVersionName") ?: "1.1.0",
    @Volatile var voiceDown: Boolean = System.getProperty("stub.voiceDown").toBoolean(),
) {
    val errors = ErrorIntake()
    /** Bytes of audio the streaming WebSocket has received, all sessions together. */
    @Volatile var streamedBytes = 0L
    private val lines = CopyOnWriteArrayList<String>()
    /** Server log, oldest line first. */
    val log: List<String> get() = lines
    private val transcripts = ConcurrentLinkedQueue<String>()
    private val accounts = LinkedHashMap<String, Account>()
    private val codes = HashMap<String, String>()
    private val access = HashMap<String, Pair<String, Long>>()
    private val refresh = HashMap<String, Pair<String, Long>>()
    private val random = SecureRandom()
    private var server: EmbeddedServer<*, *>? = null

    fun queueTranscript(text: String) {
        transcripts += text
    }

    /** The latest sign-in code logged for [identifier] (a phone number or email). */
    fun lastCode(identifier: String): String? =
        lines.lastOrNull { it.startsWith("auth code for ${clean(identifier)}: ") }?.substringAfterLast(' ')

    fun start(): String {
        val started = embeddedServer(CIO, port = port, host = "127.0.0.1") { module() }.start(wait = false)
        server = started
        // A restart after stop() binds the same port again, so a running app keeps reaching it.
        port = runBlocking { started.engine.resolvedConnectors().first().port }
        return "http://127.0.0.1:$port".also { say("listening at $it") }
    }

    fun stop() {
        server?.stop(100, 1_000)
        server = null
    }

    private fun say(line: String) {
        lines += line
        println("[stub-server] $line")
    }

    private fun <T> sync(block: () -> T): T = synchronized(this, block)
    private fun today() = LocalDate.now(ZoneId.of("Asia/Tehran"))
    private fun token() = Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(32).also(random::nextBytes))
    private fun accountFor(token: String) = access[token]?.takeIf { it.second > System.currentTimeMillis() }?.let { accounts[it.first] }

    private fun issue(acc: Account, isNew: Boolean): TokenPair {
        val now = System.currentTimeMillis()
        val pair = TokenPair(token(), iso(now + ACCESS_MS), token(), iso(now + REFRESH_MS), acc.user, isNew)
        access[pair.accessToken] = acc.user.id to now + ACCESS_MS
        refresh[pair.refreshToken] = acc.user.id to now + REFRESH_MS
        return pair
    }

    /** "phone:+98912…" or "email:a@b.c" from the request body, for the {channel} of the path. */
    private fun identifier(channel: String?, body: JsonObject): String = when (channel) {
        "phone" -> clean(body.str("phone")).also { if (!PHONE.matches(it)) bad("invalid phone") }
        "email" -> clean(body.str("email")).also { if (!EMAIL.matches(it)) bad("invalid email") }
        else -> notFound("channel")
    }.let { "$channel:$it" }

    private fun Application.module() {
        install(ContentNegotiation) { json(stubJson) }
        install(WebSockets)
        intercept(ApplicationCallPipeline.Plugins) {
            try {
                val path = call.request.path()
                if (!OPEN.matches(path)) {
                    val token = bearer(call) ?: call.request.queryParameters["token"]?.takeIf { path == "/api/voice/stream" }
                    val acc = token?.let { sync { accountFor(it) } }
                    if (acc == null) {
                        unauthorized(call)
                        return@intercept finish()
                    }
                    call.attributes.put(AccountKey, acc)
                }
                if (voiceDown && (path == "/api/voice" || path.startsWith("/api/voice/")) && path != "/api/voice/status") {
                    call.respond(HttpStatusCode.ServiceUnavailable, mapOf("error" to "voice service unavailable"))
                    return@intercept finish()
                }
                proceed()
            } catch (e: ApiError) {
                call.respond(e.status, mapOf("error" to e.message.orEmpty()))
            }
        }
        routing {
            get("/api/healthz") { call.respond(mapOf("status" to "ok")) }
            post("/api/{project}/envelope/") {
                errors.accept(call.receive<ByteArray>(), call.request.header(HttpHeaders.ContentEncoding) == "gzip")
                call.respond(mapOf("id" to newId().replace("-", "")))
            }
            get("/api/app-version") {
                call.respond(buildJsonObject { put("latestVersionCode", latestVersionCode); put("latestVersionName", latestVersionName) })
            }

            post("/api/auth/{channel}/request-code") {
                val id = identifier(call.parameters["channel"], call.receive<JsonObject>())
                val code = random.nextInt(1_000_000).toString().padStart(6, '0')
                sync { codes[id] = code }
                say("auth code for ${id.substringAfter(':')}: $code")
                call.respond(HttpStatusCode.Accepted, mapOf("status" to "sent"))
            }
            post("/api/auth/{channel}/verify-code") {
                val body = call.receive<JsonObject>()
                val id = identifier(call.parameters["channel"], body)
                val code = body.str("code")
                call.respond(sync {
                    if (codes[id] != code) fail(HttpStatusCode.UnprocessableEntity, "invalid code")
                    codes.remove(id)
                    val (channel, value) = id.split(':', limit = 2)
                    val known = accounts.values.firstOrNull { (if (channel == "phone") it.user.phone else it.user.email) == value }
                    val acc = known ?: Account(User(newId(), phone = value.takeIf { channel == "phone" }, email = value.takeIf { channel == "email" }))
                        .also { accounts[it.user.id] = it }
                    issue(acc, isNew = known == null)
                })
            }
            post("/api/auth/refresh") {
                val token = call.receive<JsonObject>().str("refreshToken")
                val pair = sync {
                    refresh.remove(token)?.takeIf { it.second > System.currentTimeMillis() }?.let { accounts[it.first] }?.let { issue(it, false) }
                }
                if (pair == null) unauthorized(call) else call.respond(pair)
            }
            post("/api/auth/logout") {
                val token = call.receive<JsonObject>().str("refreshToken")
                sync {
                    if (refresh[token]?.first == acc.user.id) refresh.remove(token)
                    access.remove(bearer(call))
                }
                call.respond(HttpStatusCode.NoContent)
            }
            get("/api/auth/me") { call.respond(acc.user) }
            patch("/api/auth/me") {
                val name = call.receive<JsonObject>().str("displayName")
                call.respond(sync { acc.user = acc.user.copy(displayName = name); acc.user })
            }
            delete("/api/auth/me") {
                val id = acc.user.id
                sync {
                    accounts.remove(id)
                    access.values.removeIf { it.first == id }
                    refresh.values.removeIf { it.first == id }
                }
                call.respond(HttpStatusCode.NoContent)
            }

            get("/api/expenses") { call.respond(sync { acc.list(call.request.queryParameters) }) }
            post("/api/expenses") {
                val body = call.receive<ExpenseBody>()
                val created = sync { acc.create(body) }
                call.response.header(HttpHeaders.Location, "/api/expenses/${created.id}")
                call.respond(HttpStatusCode.Created, created)
            }
            get("/api/expenses/{id}") { call.respond(sync { acc.render(acc.expense(pathId)) }) }
            patch("/api/expenses/{id}") {
                val body = call.receive<ExpenseBody>()
                call.respond(sync { acc.patch(pathId, body) })
            }
            delete("/api/expenses/{id}") {
                sync { acc.remove(pathId) }
                call.respond(HttpStatusCode.NoContent)
            }
            post("/api/expenses/{id}/revert") { call.respond(sync { acc.revert(pathId) }) }

            get("/api/categories") { call.respond(sync { acc.categories.values.sortedBy { it.sortOrder } }) }
            post("/api/categories") {
                val body = call.receive<CategoryBody>()
                call.respond(HttpStatusCode.Created, sync { acc.addCategory(body) })
            }
            patch("/api/categories/{id}") {
                val body = call.receive<CategoryBody>()
                call.respond(sync { acc.editCategory(pathId, body) })
            }
            delete("/api/categories/{id}") {
                val query = call.request.queryParameters
                sync { acc.deleteCategory(pathId, query["strategy"], query["targetCategoryId"]) }
                call.respond(HttpStatusCode.NoContent)
            }

            get("/api/chat/messages") {
                val query = call.request.queryParameters
                val page = intParam(query, "pageNumber", 1, 1..1_000_000)
                val size = intParam(query, "pageSize", 50, 1..500)
                call.respond(sync { acc.chatPage(page, size) })
            }
            post("/api/chat/messages") {
                val body = call.receive<JsonObject>()
                if (body.str("role") != "user") bad("role must be user")
                val text = body.str("content")
                val nlu = sync { acc.record(text, acc.understand(text, today(), null, dry = false)) }
                call.respond(HttpStatusCode.Created, mapOf("id" to nlu.chatUserMessageId))
            }
            delete("/api/chat/messages/{id}") {
                sync { acc.deleteTurn(pathId) }
                call.respond(HttpStatusCode.NoContent)
            }

            get("/api/voice/status") {
                val queued = transcripts.size
                val down = voiceDown
                call.respond(VoiceStatus(!down, !down && queued > 0, !down, if (down) "voice service down" else "no transcript queued".takeIf { queued == 0 }))
            }
            post("/api/voice/intent") {
                val text = call.receive<JsonObject>().str("text")
                call.respond(sync { acc.understand(text, today(), null, dry = true) })
            }
            post("/api/voice/intent/commit") {
                val body = call.receive<JsonObject>()
                val text = body.str("text")
                call.respond(sync { acc.record(text, acc.understand(text, today(), body.opt("targetExpenseId"), dry = false)) })
            }
            post("/api/voice/transcribe") {
                val started = System.nanoTime()
                val bytes = audio(call)
                // The uploaded audio is never decoded. Its size only feeds the reported duration,
                // and the text is the next queued transcript. An empty queue therefore gives 422
                // whatever was sent, while the app's server recognises the speech itself.
                val text = transcripts.poll() ?: fail(HttpStatusCode.UnprocessableEntity, "no speech recognised")
                // Duration of the 64 kbps AAC upload: 8 bytes per millisecond.
                call.respond(Transcription(text, if (isPersian(text)) "fa" else "en", bytes.size / 8, msSince(started)))
            }
            post("/api/voice") {
                val started = System.nanoTime()
                audio(call)
                val decoded = msSince(started)
                // The audio is only checked to be present, not recognised. The latency split is
                // timed around this queue poll and the in-memory understanding rather than real
                // recognition, so its figures say nothing about the app's server.
                val text = transcripts.poll()
                val recognised = msSince(started)
                val nlu = if (text == null) {
                    Nlu("needs_clarification", if (call.request.header("X-Language") == "en") "I didn't catch that." else "متوجه نشدم.")
                } else {
                    sync { acc.record(text, acc.understand(text, today(), null, dry = false)) }
                }
                val total = msSince(started)
                val latency = Latency(decoded, 0, recognised - decoded, total - recognised, total)
                call.respond(VoiceReply(text.orEmpty(), nlu, latency, nlu.persistedExpenseId.takeIf { nlu.data != null }))
            }

            webSocket("/api/voice/stream") {
                val acc = call.attributes[AccountKey]
                val today = call.request.queryParameters["today"]?.let { runCatching { LocalDate.parse(it) }.getOrNull() } ?: today()
                var bytes = 0L
                for (frame in incoming) {
                    if (frame is Frame.Binary) bytes += frame.data.size.also { streamedBytes += it }
                    if (frame is Frame.Text && typeOf(frame.readText()) == "end_of_utterance") {
                        for (out in utterance(acc, bytes, today)) send(Frame.Text(out.toString()))
                        bytes = 0
                    }
                }
            }
        }
    }

    private fun typeOf(text: String) = runCatching { stubJson.parseToJsonElement(text).jsonObject["type"]?.jsonPrimitive?.content }.getOrNull()

    /**
     * Frames answering one streamed utterance of [bytes] of PCM16 mono 16 kHz (32 bytes per ms):
     * final, then response, persisted, chat_persisted; for a report final, report, chat_persisted, response.
     */
    private fun utterance(acc: Account, bytes: Long, today: LocalDate): List<JsonObject> {
        fun frame(type: String, fill: JsonObjectBuilder.() -> Unit) = buildJsonObject { put("type", type); fill() }
        if (bytes < 2) return listOf(frame("error") { put("error", "no_audio"); put("detail", "no audio before end_of_utterance") })
        // Streamed PCM is only counted, never recognised. Any two or more bytes before
        // end_of_utterance yield the next queued transcript, or a no_speech error when the queue
        // is empty, unlike the app's server, which runs speech-to-text on the stream.
        val text = transcripts.poll()
            ?: return listOf(frame("error") { put("error", "no_speech"); put("detail", "nothing recognised in ${bytes / 32} ms of audio") })
        val nlu = sync { acc.record(text, acc.understand(text, today, null, dry = false)) }
        val final = frame("final") { put("text", text); put("duration_ms", bytes / 32) }
        val response = frame("response") {
            putJsonObject("payload") {
                put("status", nlu.status)
                put("reply_text", nlu.replyText)
                nlu.data?.let { put("data", stubJson.encodeToJsonElement(Transaction.serializer(), it)) }
                nlu.categoryName?.let { put("category_name", it) }
            }
        }
        val chat = frame("chat_persisted") {
            put("turn_id", nlu.chatTurnId)
            put("user_message_id", nlu.chatUserMessageId)
            put("assistant_message_id", nlu.chatAssistantMessageId)
        }
        val card = nlu.card ?: return listOfNotNull(final, response, nlu.persistedExpenseId?.let { frame("persisted") { put("expense_id", it) } }, chat)
        val report = frame("report") {
            put("reply_text", nlu.replyText)
            putJsonObject("report") {
                put("title", card.title)
                put("chart_type", card.chartType)
                put("currency", card.currency)
                put("period_from", card.periodFrom)
                put("period_to", card.periodTo)
                put("total", card.total)
                putJsonArray("series") {
                    card.series.forEach { p -> addJsonObject { put("label", p.label); put("value", p.value); put("color_hex", p.colorHex) } }
                }
            }
        }
        return listOf(final, report, chat, response)
    }
}

/** Starts the stand-in on 127.0.0.1 at port `stub.port` (0 picks a free one) and prints its base URL. */
fun main() {
    println(StubServer().start())
    Thread.currentThread().join()
}
