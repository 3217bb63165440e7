package com.dorribex.app.presentation.auth

import com.dorribex.app.domain.usecase.auth.Channel
import com.dorribex.app.domain.AppError

/** State of the "send OTP" action. */
sealed interface OtpRequestState {
    data object Idle : OtpRequestState
    /**
     * While in this state, AuthViewModel ignores further submits.
     */
    data object Submitting : OtpRequestState

    /** The OTP was sent to [identifier]. */
    data class Sent(val channel: Channel, val identifier: String) : OtpRequestState
    /**
     * Held until consumeError resets the state to Idle or a new submit replaces it.
     */
    data class Failed(val error: AppError) : OtpRequestState
}
