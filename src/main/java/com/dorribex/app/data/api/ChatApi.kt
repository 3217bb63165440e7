package com.dorribex.app.data.api

import com.dorribex.app.data.dto.ChatPageDto
import com.dorribex.app.data.dto.SendMessageCommand
import com.dorribex.app.data.dto.SendMessageResponseDto
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.io.IOException

/**
 * Client for the chat message endpoints.
 *
 * Pagination: the backend uses **page numbers** (`pageNumber`,
 * `pageSize`), not opaque cursors. The `cursor` passed to `list()` must
 * therefore parse as a page number; a missing or non-numeric cursor
 * requests page 1.
 */
class ChatApi(private val http: HttpClient) {

    suspend fun list(cursor: String? = null, limit: Int = DEFAULT_LIMIT): Result<ChatPageDto, AppError> = runCatching {
        http.get("/api/chat/messages") {
            // With expectSuccess, a non-2xx reply throws ResponseException, so toAppError gets its
            // status instead of body() trying to decode an error payload as a page.
            expectSuccess = true
            // For example, cursor "3" requests page 3, while null or "next" requests page 1.
            parameter("pageNumber", cursor?.toIntOrNull() ?: 1)
            parameter("pageSize", limit)
        }.body<ChatPageDto>()
    }.fold(
        onSuccess = { Result.Ok(it) },
        onFailure = { Result.Err(it.toAppError()) },
    )

    suspend fun send(content: String): Result<SendMessageResponseDto, AppError> = runCatching {
        http.post("/api/chat/messages") {
            expectSuccess = true
            contentType(ContentType.Application.Json)
            // Every sent message uses the fixed role "user".
            setBody(SendMessageCommand(role = "user", content = content))
        }.body<SendMessageResponseDto>()
    }.fold(
        onSuccess = { Result.Ok(it) },
        onFailure = { Result.Err(it.toAppError()) },
    )

    /** Deletes the chat turn identified by [messageId]. */
    suspend fun deleteTurn(messageId: String): Result<Unit, AppError> = runCatching {
        http.delete("/api/chat/messages/$messageId") {
            expectSuccess = true
        }
        // The delete response is discarded; yielding Unit makes the result Unit whatever the body
        // holds.
        Unit
    }.fold(
        onSuccess = { Result.Ok(it) },
        onFailure = { Result.Err(it.toAppError()) },
    )

    companion object {
        const val DEFAULT_LIMIT = 50
    }
}

/**
 * Maps a request failure to an [AppError]: timeouts and I/O failures are network errors,
 * non-2xx responses carry their status and (non-blank) body text, 401 means unauthenticated.
 */
private suspend fun Throwable.toAppError(): AppError = when (this) {
    is HttpRequestTimeoutException -> AppError.Network
    is ResponseException -> {
        val status = response.status.value
        // A failure while reading the error body becomes null, so the status error is kept rather
        // than replaced.
        val body = runCatching { response.bodyAsText() }.getOrNull()
        if (status == 401) AppError.Unauthenticated
        else AppError.Http(status, body?.takeIf { it.isNotBlank() })
    }
    is IOException -> AppError.Network
    else -> AppError.Unknown(this)
}
