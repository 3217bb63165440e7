/*
 * Calls the health endpoint and turns every outcome into a Result, either the decoded status or an
 * AppError chosen by failure kind.
 */
package com.dorribex.app.data.api

import com.dorribex.app.data.dto.HealthDto
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import java.io.IOException

/** Thin wrapper over the `/api/healthz` endpoint. */
class HealthApi(private val http: HttpClient) {
    suspend fun check(): Result<String, AppError> = try {
        // expectSuccess makes non-2xx responses throw ResponseException instead of being decoded
        // as HealthDto.
        val dto: HealthDto = http.get("/api/healthz") { expectSuccess = true }.body()
        Result.Ok(dto.status)
    } catch (e: HttpRequestTimeoutException) {
        Result.Err(AppError.Network)
    } catch (e: ResponseException) {
        val code = e.response.status.value
        // The error body is optional detail; a failed or blank read yields null.
        val body = runCatching { e.response.bodyAsText() }.getOrNull()?.takeIf { it.isNotBlank() }
        // A 401 becomes Unauthenticated and drops the body; any other status, e.g. 503, becomes
        // Http(503, body).
        if (code == 401) Result.Err(AppError.Unauthenticated) else Result.Err(AppError.Http(code, body))
    } catch (e: IOException) {
        Result.Err(AppError.Network)
    } catch (e: Throwable) {
        // Any other failure becomes Unknown, keeping the original throwable.
        Result.Err(AppError.Unknown(e))
    }
}
