/*
 * Manages the sign-in session for phone or email one-time codes and the profile of the signed-in
 * user. Code requests are throttled per identifier, using send timestamps kept in secureStore.
 * Successful verify, profile and refresh responses are mapped to a domain User, written to
 * secureStore as JSON and pushed into authState. Sign-out and account deletion clear the stored
 * tokens, the cached user and the database. loadCachedSession can restore the session offline
 * before refreshMe checks it against the server.
 */
package com.dorribex.app.data.repository

import com.dorribex.app.data.api.AuthApi
import com.dorribex.app.data.dto.LogoutCommand
import com.dorribex.app.data.dto.RequestEmailCodeCommand
import com.dorribex.app.data.dto.RequestPhoneCodeCommand
import com.dorribex.app.data.dto.TokenPairDto
import com.dorribex.app.data.dto.UpdateProfileCommand
import com.dorribex.app.data.dto.VerifyEmailCodeCommand
import com.dorribex.app.data.dto.VerifyPhoneCodeCommand
import com.dorribex.app.data.local.DorribexDatabase
import com.dorribex.app.data.mapper.toDomain
import com.dorribex.app.data.secure.SecureStore
import com.dorribex.app.data.secure.TokenPair
import com.dorribex.app.domain.model.AuthResult
import com.dorribex.app.domain.model.AuthState
import com.dorribex.app.domain.model.User
import com.dorribex.app.domain.repository.AuthRepository
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result
import kotlin.time.Clock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * nowMs is the only clock the throttle reads, so tests can inject time; ignoreUnknownKeys lets
 * cached-user JSON with extra fields still decode.
 */
class AuthRepositoryImpl(
    private val api: AuthApi,
    private val secureStore: SecureStore,
    private val database: DorribexDatabase,
    private val nowMs: () -> Long = { Clock.System.now().toEpochMilliseconds() },
    private val json: Json = Json { ignoreUnknownKeys = true },
) : AuthRepository {

    // Starts Anonymous; only verify, refreshMe, updateProfile or loadCachedSession move it to
    // Authenticated.
    private val _authState = MutableStateFlow<AuthState>(AuthState.Anonymous)
    override val authState: StateFlow<AuthState> = _authState.asStateFlow()

    override suspend fun requestPhoneCode(phone: String): Result<Unit, AppError> {
        // A send within the throttle window returns the 429 error without calling the api.
        checkThrottle(phone)?.let { return it }
        return api.requestPhoneCode(RequestPhoneCodeCommand(phone)).also {
            // The timestamp is recorded only on Ok, so a failed send does not start a new
            // 60-second window.
            if (it is Result.Ok) recordSendTime(phone)
        }
    }

    override suspend fun requestEmailCode(email: String): Result<Unit, AppError> {
        checkThrottle(email)?.let { return it }
        return api.requestEmailCode(RequestEmailCodeCommand(email)).also {
            if (it is Result.Ok) recordSendTime(email)
        }
    }

    override suspend fun verifyPhoneCode(phone: String, code: String): Result<AuthResult, AppError> =
        handleVerify(api.verifyPhoneCode(VerifyPhoneCodeCommand(phone, code)))

    override suspend fun verifyEmailCode(email: String, code: String): Result<AuthResult, AppError> =
        handleVerify(api.verifyEmailCode(VerifyEmailCodeCommand(email, code)))

    // Maps the server user, caches it and marks the session Authenticated.
    override suspend fun refreshMe(): Result<User, AppError> = when (val r = api.me()) {
        is Result.Ok -> {
            val user = r.value.toDomain()
            cacheUser(user)
            _authState.value = AuthState.Authenticated(user)
            Result.Ok(user)
        }
        is Result.Err -> {
            // Only Unauthenticated ends the session locally; other errors, such as network
            // failures, leave the tokens, cache and state unchanged.
            if (r.error is AppError.Unauthenticated) {
                secureStore.clearTokens()
                clearCachedUser()
                _authState.value = AuthState.Anonymous
            }
            r
        }
    }

    /**
     * Restore `Authenticated` state from locally cached tokens + last-known
     * user, without a network call. Does nothing if a session is already
     * loaded, or no tokens are stored. The next `refreshMe()` (network) call
     * will revise if the cached fields are stale.
     */
    override suspend fun loadCachedSession() {
        if (_authState.value is AuthState.Authenticated) return
        if (secureStore.tokens() == null) return
        // If the cached user is missing or fails to decode, the state stays Anonymous even though
        // tokens exist.
        loadCachedUser()?.let { _authState.value = AuthState.Authenticated(it) }
    }

    override suspend fun updateProfile(displayName: String): Result<User, AppError> =
        when (val r = api.updateProfile(UpdateProfileCommand(displayName))) {
            is Result.Ok -> {
                val user = r.value.toDomain()
                cacheUser(user)
                _authState.value = AuthState.Authenticated(user)
                Result.Ok(user)
            }
            is Result.Err -> r
        }

    // Reads the same timestamp checkThrottle uses; null if no send was recorded or the value is
    // not a number.
    override suspend fun lastOtpSentAt(identifier: String): Long? =
        secureStore.getString(throttleKey(identifier))?.toLongOrNull()

    override suspend fun signOut(): Result<Unit, AppError> {
        val pair = secureStore.tokens()
        // The server is told to log out only when a refresh token is stored; otherwise the result
        // is Ok.
        val networkResult = pair?.refresh?.let { refresh ->
            api.logout(LogoutCommand(refresh))
        } ?: Result.Ok(Unit)
        // Local cleanup runs whether logout returned Ok or Err, and that network result is still
        // returned to the caller.
        secureStore.clearTokens()
        clearCachedUser()
        database.clearAllUserData()
        _authState.value = AuthState.Anonymous
        return networkResult
    }

    // Unlike signOut, local data is cleared only when the server confirms the deletion.
    override suspend fun deleteAccount(): Result<Unit, AppError> = when (val r = api.deleteAccount()) {
        is Result.Ok -> {
            secureStore.clearTokens()
            clearCachedUser()
            database.clearAllUserData()
            _authState.value = AuthState.Anonymous
            r
        }
        is Result.Err -> r
    }

    private suspend fun handleVerify(res: Result<TokenPairDto, AppError>): Result<AuthResult, AppError> = when (res) {
        is Result.Ok -> {
            val dto = res.value
            // Tokens are saved before the user is cached and before state turns Authenticated.
            secureStore.saveTokens(TokenPair(dto.accessToken, dto.refreshToken))
            val user = dto.user.toDomain()
            cacheUser(user)
            _authState.value = AuthState.Authenticated(user)
            Result.Ok(AuthResult(user, dto.isNewUser))
        }
        is Result.Err -> res
    }

    // Holds only the four User fields that are written to secureStore as JSON.
    @Serializable
    private data class CachedUser(
        val id: String,
        val displayName: String?,
        val identifier: String,
        val role: String,
    )

    private suspend fun cacheUser(user: User) {
        val cached = CachedUser(user.id, user.displayName, user.identifier, user.role)
        secureStore.putString(KEY_CACHED_USER, json.encodeToString(cached))
    }

    private suspend fun loadCachedUser(): User? {
        val stored = secureStore.getString(KEY_CACHED_USER)
        // The blank check also catches the empty string that clearCachedUser writes.
        if (stored.isNullOrBlank()) return null
        // Corrupt JSON becomes null instead of throwing.
        return runCatching { json.decodeFromString<CachedUser>(stored) }.getOrNull()
            ?.let { User(it.id, it.displayName, it.identifier, it.role) }
    }

    // Overwrites the value with an empty string rather than removing the key.
    private suspend fun clearCachedUser() = secureStore.putString(KEY_CACHED_USER, "")

    private suspend fun checkThrottle(identifier: String): Result.Err<AppError>? {
        // A missing or non-numeric timestamp means no throttle applies.
        val last = secureStore.getString(throttleKey(identifier))?.toLongOrNull() ?: return null
        val elapsed = nowMs() - last
        // With exactly 60_000 ms elapsed, the request is allowed.
        if (elapsed >= THROTTLE_MS) return null
        // Truncates to whole seconds and adds one, so the message never says 0 seconds: with 45_500
        // ms elapsed, 14_500 ms remain, and 14 + 1 gives 15.
        val remainingSec = ((THROTTLE_MS - elapsed) / 1000).toInt() + 1
        // The error is built locally in the HTTP 429 shape, so callers handle it like a server
        // rate limit.
        return Result.Err(AppError.Http(429, "Retry in $remainingSec seconds"))
    }

    private suspend fun recordSendTime(identifier: String) {
        secureStore.putString(throttleKey(identifier), nowMs().toString())
    }

    // The key holds the raw identifier, so each phone number or email address has its own window.
    private fun throttleKey(identifier: String) = "otp_throttle:$identifier"

    private companion object {
        const val THROTTLE_MS = 60_000L
        const val KEY_CACHED_USER = "cached_user"
    }
}
