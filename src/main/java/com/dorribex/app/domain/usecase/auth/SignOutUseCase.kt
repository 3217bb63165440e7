/*
 * Signs out through AuthRepository and returns its Result, success or AppError, unchanged.
 */
package com.dorribex.app.domain.usecase.auth

import com.dorribex.app.domain.repository.AuthRepository
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result

class SignOutUseCase(
    private val repository: AuthRepository,
) {
    suspend operator fun invoke(): Result<Unit, AppError> = repository.signOut()
}
