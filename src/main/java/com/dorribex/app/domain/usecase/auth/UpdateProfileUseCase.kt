/*
 * Changes the display name through AuthRepository and returns the updated User, or an AppError,
 * exactly as the repository gives it.
 */
package com.dorribex.app.domain.usecase.auth

import com.dorribex.app.domain.model.User
import com.dorribex.app.domain.repository.AuthRepository
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result

class UpdateProfileUseCase(
    private val repository: AuthRepository,
) {
    suspend operator fun invoke(displayName: String): Result<User, AppError> =
        repository.updateProfile(displayName)
}
