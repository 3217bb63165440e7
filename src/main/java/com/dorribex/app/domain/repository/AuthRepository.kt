/*
 * Declares OTP sign-in: a code is requested for a phone or email, then verified with that same
 * identifier to yield an AuthResult, after which session and profile calls apply, and authState
 * streams the current AuthState.
 */
package com.dorribex.app.domain.repository

import com.dorribex.app.domain.model.AuthResult
import com.dorribex.app.domain.model.AuthState
import com.dorribex.app.domain.model.User
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result
import kotlinx.coroutines.flow.StateFlow

/** OTP-based identity + server session. */
interface AuthRepository {
    /** Restore any persisted session. */
    suspend fun loadCachedSession()
    /**
     * Success carries only Unit; verify afterwards with verifyPhoneCode using the same phone
     * string.
     */
    suspend fun requestPhoneCode(phone: String): Result<Unit, AppError>
    suspend fun verifyPhoneCode(phone: String, code: String): Result<AuthResult, AppError>
    suspend fun requestEmailCode(email: String): Result<Unit, AppError>
    suspend fun verifyEmailCode(email: String, code: String): Result<AuthResult, AppError>
    suspend fun signOut(): Result<Unit, AppError>
    suspend fun deleteAccount(): Result<Unit, AppError>
    /** Re-fetch the current user. */
    suspend fun refreshMe(): Result<User, AppError>
    /**
     * Only the display name can be changed here; success yields the updated User.
     */
    suspend fun updateProfile(displayName: String): Result<User, AppError>

    /** Time (ms) the last OTP was sent to [identifier]. */
    suspend fun lastOtpSentAt(identifier: String): Long?

    val authState: StateFlow<AuthState>
}
