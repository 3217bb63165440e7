/*
 * Reloads the current User through AuthRepository.refreshMe and returns its Result: the User on
 * success, otherwise an AppError.
 */
package com.dorribex.app.domain.usecase.auth

import com.dorribex.app.domain.model.User
import com.dorribex.app.domain.repository.AuthRepository
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result

class RefreshMeUseCase(
    private val repository: AuthRepository,
) {
    suspend operator fun invoke(): Result<User, AppError> = repository.refreshMe()
}
