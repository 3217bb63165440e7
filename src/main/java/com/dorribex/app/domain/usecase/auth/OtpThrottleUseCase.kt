/*
 * Returns AuthRepository's last OTP send time for an identifier, or null when it has none.
 */
package com.dorribex.app.domain.usecase.auth

import com.dorribex.app.domain.repository.AuthRepository

class OtpThrottleUseCase(
    private val repository: AuthRepository,
) {
    suspend operator fun invoke(identifier: String): Long? =
        repository.lastOtpSentAt(identifier)
}
