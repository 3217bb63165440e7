package com.dorribex.app.presentation.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorribex.app.domain.usecase.auth.Channel
import com.dorribex.app.domain.usecase.auth.RequestOtpUseCase
import com.dorribex.app.domain.Result
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Requests a one-time code for an identifier over the given channel and
 * exposes the progress of that request as [state].
 */
class AuthViewModel(
    private val requestOtp: RequestOtpUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow<OtpRequestState>(OtpRequestState.Idle)
    val state: StateFlow<OtpRequestState> = _state.asStateFlow()

    /**
     * Only Submitting blocks a new request; from Sent or Failed a new submit is accepted.
     */
    fun onSubmit(channel: Channel, identifier: String) {
        // Ignore repeated taps while a request is already in flight, so we
        // never fire more than one OTP send at a time.
        if (_state.value is OtpRequestState.Submitting) return
        viewModelScope.launch {
            // Submitting is set before the request suspends, so a repeated tap sees it and returns
            // early.
            _state.value = OtpRequestState.Submitting
            // Sent keeps channel and identifier so the code's destination is known without
            // re-reading the input.
            _state.value = when (val result = requestOtp(channel, identifier)) {
                is Result.Ok -> OtpRequestState.Sent(channel, identifier)
                is Result.Err -> OtpRequestState.Failed(result.error)
            }
        }
    }

    /** Clears a failed state so the error is reported only once. */
    fun consumeError() {
        // Only a Failed state is cleared, so a newer state is never overwritten here.
        if (_state.value is OtpRequestState.Failed) _state.value = OtpRequestState.Idle
    }

    /** Clears a sent state so it is acted on only once. */
    fun consumeSent() {
        if (_state.value is OtpRequestState.Sent) _state.value = OtpRequestState.Idle
    }
}
