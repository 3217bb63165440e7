package com.dorribex.app.presentation.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorribex.app.domain.usecase.auth.Channel
import com.dorribex.app.domain.usecase.auth.OtpThrottleUseCase
import com.dorribex.app.domain.usecase.auth.RequestOtpUseCase
import com.dorribex.app.domain.usecase.auth.VerifyOtpUseCase
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result
import com.dorribex.app.presentation.preferences.AppPreferences
import kotlin.time.Clock
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for the OTP-verify screen.
 *
 * Receives `identifier` via [start]; kicks off a ticker that recomputes the resend countdown
 * from [OtpThrottleUseCase] once per second so `resendSeconds` always tracks the
 * "last successful OTP request" anchor. Submission goes through [VerifyOtpUseCase], and its
 * result is mapped to [OtpVerifyState].
 */
class OtpVerifyViewModel(
    private val verifyOtp: VerifyOtpUseCase,
    private val requestOtp: RequestOtpUseCase,
    private val otpThrottle: OtpThrottleUseCase,
    private val preferences: AppPreferences,
    private val nowMs: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) : ViewModel() {

    private val _state = MutableStateFlow<OtpVerifyState>(OtpVerifyState.Idle)
    val state: StateFlow<OtpVerifyState> = _state.asStateFlow()

    // Starts at the full window so resend stays blocked until the first tick of [start] reads the
    // real anchor.
    private val _resendSeconds = MutableStateFlow(THROTTLE_SECONDS)
    val resendSeconds: StateFlow<Int> = _resendSeconds.asStateFlow()

    fun start(identifier: String) {
        viewModelScope.launch {
            // Recompute resend-seconds each second from the persisted anchor. When the user
            // taps "resend" we set `_resendSeconds` directly (see [onResend]); the next loop
            // tick re-reads [otpThrottle] so the countdown re-syncs.
            while (true) {
                // A null anchor means no request is recorded for this identifier, so resend is
                // allowed at once.
                val anchor = otpThrottle(identifier)
                _resendSeconds.value = if (anchor == null) {
                    0
                } else {
                    // Integer division truncates, so with an anchor 15_999 ms in the past elapsed
                    // is 15 and the countdown shows 45.
                    val elapsed = ((nowMs() - anchor) / 1000).toInt()
                    (THROTTLE_SECONDS - elapsed).coerceAtLeast(0)
                }
                // The loop ends only when viewModelScope is cancelled.
                delay(1_000)
            }
        }
    }

    fun onSubmit(channel: Channel, identifier: String, code: String) {
        // Drops repeat submits while a verification is still in flight.
        if (_state.value is OtpVerifyState.Verifying) return

        // Client-side 6-digit gate — short-circuits before the network call.
        if (code.length != CODE_LENGTH || code.any { !it.isDigit() }) {
            _state.value = OtpVerifyState.InvalidCode("کد باید ۶ رقم باشد")
            return
        }

        viewModelScope.launch {
            _state.value = OtpVerifyState.Verifying
            _state.value = when (val r = verifyOtp(channel, identifier, code)) {
                is Result.Ok -> {
                    // Any successful OTP verification flips the pending-welcome flag.
                    preferences.setPendingWelcome(true)
                    OtpVerifyState.Verified(isNewUser = r.value.isNewUser)
                }
                is Result.Err -> errorToState(r.error)
            }
        }
    }

    fun onResend(channel: Channel, identifier: String) {
        if (_resendSeconds.value > 0) return // throttle
        viewModelScope.launch {
            when (val r = requestOtp(channel, identifier)) {
                // Optimistically reset `_resendSeconds`; the next ticker iteration re-syncs it.
                is Result.Ok -> _resendSeconds.value = THROTTLE_SECONDS
                is Result.Err -> _state.value = OtpVerifyState.Failed(r.error)
            }
        }
    }

    /** Reset back to [OtpVerifyState.Idle] after a failure has been shown to the user. */
    fun consumeError() {
        // Only error states are cleared; Verified and Verifying are left alone so dismissing an
        // error cannot undo a result.
        when (_state.value) {
            is OtpVerifyState.Failed, is OtpVerifyState.InvalidCode -> _state.value = OtpVerifyState.Idle
            else -> Unit
        }
    }

    private fun errorToState(error: AppError): OtpVerifyState = when (error) {
        // 4xx other than 429 → invalid-code inline error so the user can correct.
        is AppError.Http -> when (error.status) {
            // The 429 branch must stay above the 400..499 range, because `when` takes the first
            // match; rate limiting then shows as a failure rather than as a wrong code the user
            // could retype.
            429 -> OtpVerifyState.Failed(error)
            in 400..499 -> OtpVerifyState.InvalidCode("کد نامعتبر است")
            else -> OtpVerifyState.Failed(error)
        }
        else -> OtpVerifyState.Failed(error)
    }

    private companion object {
        const val CODE_LENGTH = 6

        /** Resend-throttle window in seconds. */
        const val THROTTLE_SECONDS = 60
    }
}
