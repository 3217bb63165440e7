package com.dorribex.app.data.api

import com.dorribex.app.data.dto.RefreshTokenCommand
import com.dorribex.app.data.dto.TokenPairDto
import com.dorribex.app.data.secure.SecureStore
import com.dorribex.app.data.secure.TokenPair
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/** Authenticated client on the platform engine. */
fun createHttpClient(secureStore: SecureStore, onUnauthenticated: () -> Unit): HttpClient =
    createHttpClient(httpClientEngine(), secureStore, onUnauthenticated)

/** Unauthenticated client on the platform engine. */
fun createHttpClient(): HttpClient = createHttpClient(httpClientEngine())

/**
 * Builds the configured HttpClient.
 *
 *  • ContentNegotiation + kotlinx.serialization JSON
 *  • Auth (bearer), only when [secureStore] is given — attaches "Authorization: Bearer <access>" and refreshes on 401
 *  • Logging of headers, with the Authorization header redacted
 *  • WebSockets
 */
fun createHttpClient(
    engine: HttpClientEngine,
    secureStore: SecureStore? = null,
    onUnauthenticated: () -> Unit = {},
): HttpClient = HttpClient(engine) {
    // Non-2xx responses do not throw, so callers must check the status themselves.
    expectSuccess = false

    install(ContentNegotiation) {
        json(Json {
            // Unknown JSON fields are ignored, null properties are left out when encoding, and
            // default values are still sent.
            ignoreUnknownKeys = true
            explicitNulls = false
            encodeDefaults = true
        })
    }

    install(Logging) {
        level = LogLevel.HEADERS
        // HEADERS logs headers but not bodies, and the Authorization value is masked.
        sanitizeHeader { name -> name == "Authorization" }
        logger = object : Logger {
            override fun log(message: String) { println("[Ktor] $message") }
        }
    }

    // Sends a ping every 20 s to keep idle sockets open.
    install(WebSockets) { pingIntervalMillis = 20_000 }

    install(HttpTimeout) {
        requestTimeoutMillis = ApiConfig.requestTimeoutMs
        connectTimeoutMillis = 10_000
        socketTimeoutMillis = ApiConfig.socketTimeoutMs
    }

    secureStore?.let { store ->
        install(Auth) {
            bearer {
                // Read from the store on every request, so sign-in, sign-out and deletion apply at once.
                cacheTokens = false
                // Loaded from the secure store.
                loadTokens {
                    store.tokens()?.let { BearerTokens(it.access, it.refresh) }
                }
                // Refresh on 401: POSTs the refresh token and stores the new pair; a refused
                // refresh clears the session, a network failure or cancellation keeps it.
                refreshTokens {
                    // Uses the refresh token from the pair that just got the 401, or the stored
                    // one if no pair was loaded.
                    val refresh = oldTokens?.refreshToken ?: store.tokens()?.refresh
                    if (refresh.isNullOrEmpty()) {
                        store.clearTokens()
                        onUnauthenticated()
                        // Returning null leaves the 401 response for the caller to handle.
                        return@refreshTokens null
                    }
                    try {
                        val dto: TokenPairDto = client.post("/api/auth/refresh") {
                            // Stops Auth from attaching tokens to this request or refreshing when
                            // it gets its own 401.
                            markAsRefreshTokenRequest()
                            contentType(ContentType.Application.Json)
                            setBody(RefreshTokenCommand(refresh))
                        }.body()
                        // Saves the new pair so later loadTokens calls pick it up.
                        store.saveTokens(TokenPair(dto.accessToken, dto.refreshToken))
                        BearerTokens(dto.accessToken, dto.refreshToken)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: IOException) {
                        null
                    } catch (t: Throwable) {
                        store.clearTokens(); onUnauthenticated(); null
                    }
                }
                // Don't attach tokens up front to the sign-in code, refresh and health endpoints.
                sendWithoutRequest { req ->
                    val path = req.url.build().encodedPath
                    // Returning false sends the bearer token only after the server answers 401.
                    !path.startsWith("/api/auth/phone/") && !path.startsWith("/api/auth/email/") &&
                        path != "/api/auth/refresh" && path != "/api/healthz"
                }
            }
        }
    }

    defaultRequest {
        // Relative paths such as "/api/auth/refresh" resolve against this base URL.
        url(ApiConfig.baseUrl)
        accept(ContentType.Application.Json)
        header("X-Client", "dorribex-app")
    }
}
