/*
 * Sealed states for one OTP code submission, so a when-expression can match every outcome
 * exhaustively.
 */
package com.dorribex.app.presentation.auth

import com.dorribex.app.domain.AppError

/** States of the OTP code submission. */
sealed interface OtpVerifyState {
    data object Idle : OtpVerifyState
    data object Verifying : OtpVerifyState

    /**
     * Holds a plain text message, while Failed wraps an AppError.
     */
    data class InvalidCode(val message: String) : OtpVerifyState

    data class Failed(val error: AppError) : OtpVerifyState

    /** Code accepted. */
    data class Verified(val isNewUser: Boolean) : OtpVerifyState
}
