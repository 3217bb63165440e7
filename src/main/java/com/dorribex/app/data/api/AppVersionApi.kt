/*
 * Fetches the app version info through the shared Ktor client and turns every outcome into a
 * Result instead of a thrown exception. A decoded AppVersionDto becomes Ok. Timeouts and I/O
 * failures become Network, a 401 becomes Unauthenticated, other error statuses become Http
 * carrying any non-blank body, and anything else becomes Unknown.
 */
package com.dorribex.app.data.api

import com.dorribex.app.data.dto.AppVersionDto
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

class AppVersionApi(private val http: HttpClient) {

    /** GET /api/app-version — fetches the app version info. */
    suspend fun latest(): Result<AppVersionDto, AppError> = try {
        // With expectSuccess set, an error status throws ResponseException, which the status catch
        // below handles; a body that fails to decode falls to the later catches.
        val dto = http.get("/api/app-version") { expectSuccess = true }.body<AppVersionDto>()
        Result.Ok(dto)
    } catch (e: HttpRequestTimeoutException) {
        Result.Err(AppError.Network)
    } catch (e: ResponseException) {
        val status = e.response.status.value
        // Error body is optional; blank or unreadable bodies become null.
        val body = runCatching { e.response.bodyAsText() }.getOrNull()?.takeIf { it.isNotBlank() }
        if (status == 401) Result.Err(AppError.Unauthenticated) else Result.Err(AppError.Http(status, body))
    } catch (e: IOException) {
        Result.Err(AppError.Network)
    } catch (e: Throwable) {
        Result.Err(AppError.Unknown(e))
    }
}
