/*
 * Calls the category endpoints through an injected Ktor HttpClient and returns each outcome as a
 * Result instead of throwing. Every request sets expectSuccess, so a non-2xx status throws
 * ResponseException. callCatching turns that, timeouts and I/O failures into AppError values.
 */
package com.dorribex.app.data.api

import com.dorribex.app.data.dto.CategoryDto
import com.dorribex.app.data.dto.CreateCategoryBody
import com.dorribex.app.data.dto.UpdateCategoryBody
import com.dorribex.app.domain.model.CategoryDeleteStrategy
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
import io.ktor.http.contentType
import java.io.IOException

class CategoriesApi(private val http: HttpClient) {
    suspend fun list(): Result<List<CategoryDto>, AppError> = callCatching {
        http.get("/api/categories") {
            // Without expectSuccess, an error response would reach body() and fail to decode,
            // ending up as Unknown instead of Http.
            expectSuccess = true
        }.body()
    }

    suspend fun create(
        name: String, color: String?, icon: String?,
    ): Result<CategoryDto, AppError> = callCatching {
        http.post("/api/categories") {
            expectSuccess = true
            contentType(ContentType.Application.Json)
            setBody(CreateCategoryBody(name, color, icon))
        }.body()
    }

    suspend fun update(
        id: String, name: String, color: String?, icon: String?,
    ): Result<Unit, AppError> = callCatching {
        // The response body is never read, so success depends only on a 2xx status.
        http.patch("/api/categories/$id") {
            expectSuccess = true
            contentType(ContentType.Application.Json)
            setBody(UpdateCategoryBody(name, color, icon))
        }
    }

    suspend fun delete(id: String, strategy: CategoryDeleteStrategy): Result<Unit, AppError> = callCatching {
        http.delete("/api/categories/$id") {
            expectSuccess = true
            // MoveToOther sends no query parameter. DeleteExpenses sends strategy=delete. MoveTo
            // sends strategy=move plus targetCategoryId.
            when (strategy) {
                is CategoryDeleteStrategy.MoveToOther -> {}
                is CategoryDeleteStrategy.DeleteExpenses -> parameter("strategy", "delete")
                is CategoryDeleteStrategy.MoveTo -> {
                    parameter("strategy", "move")
                    parameter("targetCategoryId", strategy.targetCategoryId)
                }
            }
        }
    }

    // Maps timeouts and I/O failures to Network, non-2xx responses to Http (401 to Unauthenticated).
    private suspend inline fun <T> callCatching(block: () -> T): Result<T, AppError> =
        try {
            // The block is inlined, so any exception thrown while it suspends reaches the catch
            // clauses below.
            Result.Ok(block())
        } catch (e: HttpRequestTimeoutException) {
            Result.Err(AppError.Network)
        } catch (e: ResponseException) {
            val status = e.response.status.value
            // Reading the error body may itself fail. runCatching turns that into null, and a
            // blank body also becomes null, so a 404 with an empty body yields Http(404, null).
            val message = runCatching { e.response.bodyAsText() }
                .getOrNull()
                ?.takeIf { it.isNotBlank() }
            // A 401 drops the message that was read and maps to Unauthenticated.
            if (status == 401) Result.Err(AppError.Unauthenticated)
            else Result.Err(AppError.Http(status, message))
        } catch (e: IOException) {
            Result.Err(AppError.Network)
        } catch (e: Throwable) {
            // Anything else, including a failure decoding the response in body(), becomes Unknown
            // and carries the exception.
            Result.Err(AppError.Unknown(e))
        }
}
