package com.dorribex.app.data.api

import com.dorribex.app.data.secure.SecureStore
import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.plugins.timeout
import io.ktor.client.plugins.websocket.webSocketSession
import io.ktor.client.request.prepareGet
import io.ktor.client.request.url
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.path
import kotlin.time.Clock
import kotlinx.coroutines.delay
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime

/**
 * Opens a real-time voice-to-text WebSocket to `/api/voice/stream`.
 *
 * Pre-flights with `GET /api/auth/me` before each WS upgrade. If the upgrade fails with a
 * 504, gateway or timeout error, tries up to 4 times in total with a 5 s pause between attempts.
 */
class VoiceStreamClient(
    private val client: HttpClient,
    private val secureStore: SecureStore,
    private val timeZone: TimeZone = TimeZone.of("Asia/Tehran"),
) {
    suspend fun open(): VoiceStreamSession {
        var lastError: Throwable? = null
        repeat(4) { attempt ->
            // Pre-flight: ping /api/auth/me; failures are only logged.
            runCatching {
                client.prepareGet { url("/api/auth/me") }.execute()
            }.onFailure { Napier.w("VoiceStream pre-flight /me failed: ${it.message}") }

            // Read on every attempt; a missing token throws outside the try, so it ends open()
            // with no retry.
            val access = secureStore.tokens()?.access
                ?: error("VoiceStreamClient.open(): no access token; user not authenticated")

            // The date comes from the configured zone (Asia/Tehran by default), not the device
            // zone.
            val today = todayString()
            // Build the WebSocket URL from the API base URL: ws for http, wss otherwise; host and port are kept.
            val url = URLBuilder(ApiConfig.baseUrl).apply {
                protocol = if (protocol == URLProtocol.HTTP) URLProtocol.WS else URLProtocol.WSS
                path("api", "voice", "stream")
                parameters.append("token", access)
                parameters.append("today", today)
            }.buildString()

            Napier.i("VoiceStream connecting today=$today (attempt ${attempt + 1}/4)")

            try {
                val ws = client.webSocketSession(urlString = url) {
                    // Disable request and socket timeouts for the long-lived session.
                    timeout {
                        requestTimeoutMillis = Long.MAX_VALUE
                        socketTimeoutMillis = Long.MAX_VALUE
                    }
                }
                return VoiceStreamSession(ws)
            } catch (e: Throwable) {
                lastError = e
                val msg = e.message.orEmpty()
                // Matching is on message text: "504" and "Gateway" are case-sensitive, while
                // "timeout" matches in any case.
                val retryable = msg.contains("504") || msg.contains("Gateway") || msg.lowercase().contains("timeout")
                // Rethrows at once for errors that don't match, and on the fourth attempt (index
                // 3), so the 5 s pause only ever falls between attempts.
                if (!retryable || attempt == 3) throw e
                Napier.w("VoiceStream upgrade failed (likely server cold-start), retrying in 5s: ${e.message}")
                delay(5_000)
            }
        }
        throw lastError ?: error("VoiceStreamClient.open() exhausted retries")
    }

    private fun todayString(): String {
        val now = Clock.System.now().toLocalDateTime(timeZone)
        // Zero-padded yyyy-MM-dd, e.g. month 3, day 7 gives "03" and "07".
        return "${now.year.toString().padStart(4, '0')}-${now.month.number.toString().padStart(2, '0')}-${now.day.toString().padStart(2, '0')}"
    }
}
