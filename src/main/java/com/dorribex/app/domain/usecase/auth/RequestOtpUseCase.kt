/*
 * Routes an OTP request to the repository method that matches the chosen Channel. The identifier
 * is passed through as given, with no checks here.
 */
package com.dorribex.app.domain.usecase.auth

import com.dorribex.app.domain.repository.AuthRepository
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result

class RequestOtpUseCase(
    private val repository: AuthRepository,
) {
    suspend operator fun invoke(
        channel: Channel,
        identifier: String,
    ): Result<Unit, AppError> =
        when (channel) {
            Channel.Phone -> repository.requestPhoneCode(identifier)
            Channel.Email -> repository.requestEmailCode(identifier)
        }
}
