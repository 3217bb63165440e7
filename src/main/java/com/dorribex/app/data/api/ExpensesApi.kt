/*
 * Wraps the expense endpoints on a Ktor HttpClient and turns every outcome into a Result instead
 * of a thrown exception. Each suspend method builds one request with expectSuccess enabled, so a
 * non-2xx status raises ResponseException, and then either decodes the body or returns Unit. All
 * methods share the same catch ladder: timeouts and IOException become Network, a 401 becomes
 * Unauthenticated, other statuses become Http with the code and the non-blank body, and anything
 * else becomes Unknown. The methods keep no state between calls, so they can be called in any
 * order.
 */
package com.dorribex.app.data.api

import com.dorribex.app.data.dto.CreateExpenseCommand
import com.dorribex.app.data.dto.ExpenseResponseDto
import com.dorribex.app.data.dto.PagedResponse
import com.dorribex.app.data.dto.UpdateExpensePatchBody
import com.dorribex.app.data.mapper.toResponseDto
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
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import java.io.IOException

/**
 * HTTP layer for /api/expenses. Returns Result<T, AppError>;
 * Ktor errors are NOT thrown to the caller.
 *
 * Backend endpoints:
 *  - GET    /api/expenses?pageSize=&pageNumber=&from=&to=&categoryId=&kind=
 *  - GET    /api/expenses/{id}
 *  - POST   /api/expenses
 *  - PATCH  /api/expenses/{id}
 *  - DELETE /api/expenses/{id}
 *  - POST   /api/expenses/{id}/revert
 */
class ExpensesApi(private val http: HttpClient) {

    /**
     * Sends only the filters that are set, so a query with every optional field null produces just
     * pageNumber and pageSize.
     */
    suspend fun list(query: ExpenseQuery): Result<PagedResponse<ExpenseResponseDto>, AppError> =
        try {
            val page: PagedResponse<ExpenseResponseDto> = http.get("/api/expenses") {
                // With this flag on, a 4xx or 5xx reply throws ResponseException, which the catch
                // below handles, instead of being decoded as a page.
                expectSuccess = true
                // cursor is read as the page number (1 by default)
                val pageNumber = query.cursor?.toIntOrNull() ?: 1
                parameter("pageNumber", pageNumber)
                parameter("pageSize", query.limit)
                query.from?.let { parameter("from", it) }
                query.to?.let { parameter("to", it) }
                query.categoryId?.let { parameter("categoryId", it) }
                // The enum constant's name is sent, so renaming a constant changes the value the
                // server receives.
                query.kind?.let { parameter("kind", it.name) }
            }.body()
            Result.Ok(page)
        } catch (e: HttpRequestTimeoutException) {
            Result.Err(AppError.Network)
        } catch (e: ResponseException) {
            // Any status other than 401 keeps its numeric code, for example 404 gives Http(404,
            // ...).
            val code = e.response.status.value
            // Reading the error body is wrapped so that a failed read still yields the status
            // error. A blank body becomes null, so a 500 with an empty body gives Http(500, null).
            val body = runCatching { e.response.bodyAsText() }.getOrNull()?.takeIf { it.isNotBlank() }
            if (code == 401) Result.Err(AppError.Unauthenticated) else Result.Err(AppError.Http(code, body))
        } catch (e: IOException) {
            Result.Err(AppError.Network)
        } catch (e: Throwable) {
            Result.Err(AppError.Unknown(e))
        }

    suspend fun getById(id: String): Result<ExpenseResponseDto, AppError> =
        try {
            // The id is put into the path unchanged, so it must already be a valid path segment.
            val dto: ExpenseResponseDto = http.get("/api/expenses/$id") { expectSuccess = true }.body()
            Result.Ok(dto)
        } catch (e: HttpRequestTimeoutException) {
            Result.Err(AppError.Network)
        } catch (e: ResponseException) {
            val code = e.response.status.value
            val body = runCatching { e.response.bodyAsText() }.getOrNull()?.takeIf { it.isNotBlank() }
            if (code == 401) Result.Err(AppError.Unauthenticated) else Result.Err(AppError.Http(code, body))
        } catch (e: IOException) {
            Result.Err(AppError.Network)
        } catch (e: Throwable) {
            Result.Err(AppError.Unknown(e))
        }

    suspend fun create(cmd: CreateExpenseCommand): Result<ExpenseResponseDto, AppError> =
        try {
            // The response is kept as a variable rather than decoded at once, so its headers are
            // still available if decoding fails.
            val resp = http.post("/api/expenses") {
                expectSuccess = true
                contentType(ContentType.Application.Json)
                setBody(cmd)
            }
            // As an example, a failed decode with Location "/api/expenses/42" yields a DTO with id
            // "42". A Location that ends in '/' gives a blank segment and rethrows. The rethrown
            // error goes through the catch clauses below like any other failure.
            val dto = runCatching { resp.body<ExpenseResponseDto>() }.getOrElse { error ->
                // The body did not parse: take the id from the Location header and build the
                // response from the command. Without Location the original error is rethrown.
                val locationId = resp.headers[HttpHeaders.Location]
                    ?.substringAfterLast('/')
                    ?.takeIf { it.isNotBlank() }
                    ?: throw error
                // Apart from the Location id, fields not in the command come from toResponseDto.
                cmd.toResponseDto(locationId)
            }
            Result.Ok(dto)
        } catch (e: HttpRequestTimeoutException) {
            Result.Err(AppError.Network)
        } catch (e: ResponseException) {
            val code = e.response.status.value
            val body = runCatching { e.response.bodyAsText() }.getOrNull()?.takeIf { it.isNotBlank() }
            if (code == 401) Result.Err(AppError.Unauthenticated) else Result.Err(AppError.Http(code, body))
        } catch (e: IOException) {
            Result.Err(AppError.Network)
        } catch (e: Throwable) {
            Result.Err(AppError.Unknown(e))
        }

    /**
     * The response body is never read, so Ok(Unit) means only that the status was 2xx.
     */
    suspend fun update(id: String, patch: UpdateExpensePatchBody): Result<Unit, AppError> =
        try {
            http.patch("/api/expenses/$id") {
                expectSuccess = true
                contentType(ContentType.Application.Json)
                setBody(patch)
            }
            Result.Ok(Unit)
        } catch (e: HttpRequestTimeoutException) {
            Result.Err(AppError.Network)
        } catch (e: ResponseException) {
            val code = e.response.status.value
            val body = runCatching { e.response.bodyAsText() }.getOrNull()?.takeIf { it.isNotBlank() }
            if (code == 401) Result.Err(AppError.Unauthenticated) else Result.Err(AppError.Http(code, body))
        } catch (e: IOException) {
            Result.Err(AppError.Network)
        } catch (e: Throwable) {
            Result.Err(AppError.Unknown(e))
        }

    suspend fun delete(id: String): Result<Unit, AppError> =
        try {
            // As with update, success is decided by the status alone.
            http.delete("/api/expenses/$id") { expectSuccess = true }
            Result.Ok(Unit)
        } catch (e: HttpRequestTimeoutException) {
            Result.Err(AppError.Network)
        } catch (e: ResponseException) {
            val code = e.response.status.value
            val body = runCatching { e.response.bodyAsText() }.getOrNull()?.takeIf { it.isNotBlank() }
            if (code == 401) Result.Err(AppError.Unauthenticated) else Result.Err(AppError.Http(code, body))
        } catch (e: IOException) {
            Result.Err(AppError.Network)
        } catch (e: Throwable) {
            Result.Err(AppError.Unknown(e))
        }

    /** Reverts an expense through POST /api/expenses/{id}/revert. */
    suspend fun revert(id: String): Result<ExpenseResponseDto, AppError> =
        try {
            // The request has no body. The reply is decoded into the DTO, and that decode has no
            // Location fallback, so a body that does not parse ends up in the catch clauses.
            val dto: ExpenseResponseDto = http.post("/api/expenses/$id/revert") { expectSuccess = true }.body()
            Result.Ok(dto)
        } catch (e: HttpRequestTimeoutException) {
            Result.Err(AppError.Network)
        } catch (e: ResponseException) {
            val code = e.response.status.value
            val body = runCatching { e.response.bodyAsText() }.getOrNull()?.takeIf { it.isNotBlank() }
            if (code == 401) Result.Err(AppError.Unauthenticated) else Result.Err(AppError.Http(code, body))
        } catch (e: IOException) {
            Result.Err(AppError.Network)
        } catch (e: Throwable) {
            Result.Err(AppError.Unknown(e))
        }
}
