/*
 * Checks an OTP code by passing the identifier and code to the phone or email verify call that
 * matches the Channel. It returns that call's AuthResult or AppError unchanged.
 */
package com.dorribex.app.domain.usecase.auth

import com.dorribex.app.domain.model.AuthResult
import com.dorribex.app.domain.repository.AuthRepository
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result

class VerifyOtpUseCase(
    private val repository: AuthRepository,
) {
    suspend operator fun invoke(
        channel: Channel,
        identifier: String,
        code: String,
    ): Result<AuthResult, AppError> =
        when (channel) {
            Channel.Phone -> repository.verifyPhoneCode(identifier, code)
            Channel.Email -> repository.verifyEmailCode(identifier, code)
        }
}
