package com.dorribex.app.data.api

import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.bodyAsText
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Maps thrown transport/HTTP failures to [AppError]. 401 → [AppError.Unauthenticated];
 * others → [AppError.Http] preserving status + body for diagnostics.
 *
 *   - [HttpRequestTimeoutException] (Ktor request timeout) → [AppError.Network];
 *   - [IOException] → [AppError.Network];
 *   - [CancellationException] is rethrown, so a cancelled caller stops instead of going on
 *     with an error;
 *   - everything else → [AppError.Unknown] preserving the cause.
 */
@Suppress("TooGenericExceptionCaught") // boundary translation: only cancellation escapes
suspend inline fun <T> runCatchingHttp(block: () -> T): Result<T, AppError> =
    try {
        Result.Ok(block())
    } catch (e: HttpRequestTimeoutException) {
        Result.Err(AppError.Network)
    } catch (e: ResponseException) {
        val status = e.response.status.value
        // Reading the error body can fail too. That failure is dropped so the HTTP status still
        // reaches the caller, and a blank body becomes null.
        val body = runCatching { e.response.bodyAsText() }.getOrNull()?.takeIf { it.isNotBlank() }
        // A 401 keeps no body. Only the status decides this branch.
        if (status == 401) Result.Err(AppError.Unauthenticated)
        else Result.Err(AppError.Http(status, body))
    } catch (e: IOException) {
        Result.Err(AppError.Network)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.Err(AppError.Unknown(e))
    }
