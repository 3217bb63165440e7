/*
 * Delegates account deletion to AuthRepository and returns its Result unchanged, whether success
 * or AppError.
 */
package com.dorribex.app.domain.usecase.auth

import com.dorribex.app.domain.repository.AuthRepository
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result

class DeleteAccountUseCase(
    private val repository: AuthRepository,
) {
    suspend operator fun invoke(): Result<Unit, AppError> = repository.deleteAccount()
}
