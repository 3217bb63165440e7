/*
 * Runs the health repository's check and passes back its Result, a String on success or an
 * AppError.
 */
package com.dorribex.app.domain.usecase.health

import com.dorribex.app.domain.repository.HealthRepository
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result

class CheckHealthUseCase(
    private val repository: HealthRepository
) {
    suspend operator fun invoke(): Result<String, AppError> =
        repository.check()
}
