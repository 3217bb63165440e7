/*
 * Wraps each auth endpoint in one suspend call that returns a Result instead of throwing. Every
 * request sets expectSuccess, so Ktor throws a ResponseException for a non-2xx status, and runCall
 * turns that and any other exception into an AppError. For typed results, .body() runs inside
 * runCall, so a decoding failure is also caught and mapped. None of the methods share state, so
 * they can be called in any order.
 */
package com.dorribex.app.data.api

import com.dorribex.app.data.dto.LogoutCommand
import com.dorribex.app.data.dto.RefreshTokenCommand
import com.dorribex.app.data.dto.RequestEmailCodeCommand
import com.dorribex.app.data.dto.RequestPhoneCodeCommand
import com.dorribex.app.data.dto.TokenPairDto
import com.dorribex.app.data.dto.UpdateProfileCommand
import com.dorribex.app.data.dto.UserDto
import com.dorribex.app.data.dto.VerifyEmailCodeCommand
import com.dorribex.app.data.dto.VerifyPhoneCodeCommand
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType

import java.io.IOException

/**
 * HTTP client for the auth endpoints — phone and email codes, refresh, logout,
 * current user profile and account deletion.
 *
 * Each method maps the response to a [Result] of [AppError]; no exception leaks
 * past this class.
 */
class AuthApi(private val http: HttpClient) {

    /** POST /api/auth/phone/request-code */
    suspend fun requestPhoneCode(body: RequestPhoneCodeCommand): Result<Unit, AppError> = runCall {
        http.post("/api/auth/phone/request-code") {
            // Without this flag a 4xx or 5xx reply would come back as Ok, and runCall's status
            // mapping would never run.
            expectSuccess = true
            contentType(ContentType.Application.Json)
            // The value passed to setBody is serialized as JSON because of the content type set
            // just above it.
            setBody(body)
        }
    }

    /** POST /api/auth/phone/verify-code */
    suspend fun verifyPhoneCode(body: VerifyPhoneCodeCommand): Result<TokenPairDto, AppError> = runCall {
        // The returned token pair is decoded by .body() inside runCall, so a malformed reply
        // becomes Err and does not throw.
        http.post("/api/auth/phone/verify-code") {
            expectSuccess = true
            contentType(ContentType.Application.Json)
            setBody(body)
        }.body()
    }

    /** POST /api/auth/email/request-code */
    suspend fun requestEmailCode(body: RequestEmailCodeCommand): Result<Unit, AppError> = runCall {
        // T is inferred as Unit, so the HttpResponse is dropped and the body is never read.
        http.post("/api/auth/email/request-code") {
            expectSuccess = true
            contentType(ContentType.Application.Json)
            setBody(body)
        }
    }

    /** POST /api/auth/email/verify-code */
    suspend fun verifyEmailCode(body: VerifyEmailCodeCommand): Result<TokenPairDto, AppError> = runCall {
        http.post("/api/auth/email/verify-code") {
            expectSuccess = true
            contentType(ContentType.Application.Json)
            setBody(body)
        }.body()
    }

    /** POST /api/auth/refresh */
    suspend fun refresh(body: RefreshTokenCommand): Result<TokenPairDto, AppError> = runCall {
        http.post("/api/auth/refresh") {
            expectSuccess = true
            contentType(ContentType.Application.Json)
            setBody(body)
        }.body()
    }

    /** POST /api/auth/logout */
    suspend fun logout(body: LogoutCommand): Result<Unit, AppError> = runCall {
        http.post("/api/auth/logout") {
            expectSuccess = true
            contentType(ContentType.Application.Json)
            setBody(body)
        }
    }

    /** GET /api/auth/me */
    suspend fun me(): Result<UserDto, AppError> = runCall {
        // No body or content type is set, so only expectSuccess shapes this GET request.
        http.get("/api/auth/me") {
            expectSuccess = true
        }.body()
    }

    /** PATCH /api/auth/me */
    suspend fun updateProfile(body: UpdateProfileCommand): Result<UserDto, AppError> = runCall {
        http.patch("/api/auth/me") {
            expectSuccess = true
            contentType(ContentType.Application.Json)
            setBody(body)
        }.body()
    }

    /** DELETE /api/auth/me */
    suspend fun deleteAccount(): Result<Unit, AppError> = runCall {
        // Success reports Ok(Unit). A failure status comes back as Unauthenticated or Http, the
        // same as for the other calls.
        http.delete("/api/auth/me") {
            expectSuccess = true
        }
    }
}

/**
 * Runs [block] and maps failures: timeouts and I/O errors to [AppError.Network],
 * non-success responses to [AppError.Unauthenticated] (401) or [AppError.Http]
 * with the non-blank response text, anything else to [AppError.Unknown].
 */
private suspend inline fun <T> runCall(block: () -> T): Result<T, AppError> =
    try {
        // runCall is inline, so block can call suspend functions such as post and body().
        Result.Ok(block())
    } catch (e: HttpRequestTimeoutException) {
        Result.Err(AppError.Network)
    } catch (e: ResponseException) {
        // The numeric status code is what the 401 check below compares against.
        val status = e.response.status.value
        // runCatching stops a failed body read from hiding the status. Blank text becomes null, so
        // a 404 with an empty body maps to Http(404, null).
        val text = runCatching { e.response.bodyAsText() }.getOrNull()?.takeIf { it.isNotBlank() }
        // A 401 always maps to Unauthenticated and the response text is discarded. A 500 with the
        // text "oops" maps to Http(500, "oops").
        if (status == 401) Result.Err(AppError.Unauthenticated) else Result.Err(AppError.Http(status, text))
    } catch (e: IOException) {
        // This clause catches I/O failures outside the timeout case, such as a dropped connection.
        Result.Err(AppError.Network)
    } catch (e: Throwable) {
        // This catch-all maps everything else, including serialization errors from body(), to
        // Unknown with the original exception attached.
        Result.Err(AppError.Unknown(e))
    }
