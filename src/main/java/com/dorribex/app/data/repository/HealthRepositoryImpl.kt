/*
 * Forwards the health check straight to HealthApi and returns its result or error unchanged.
 */
package com.dorribex.app.data.repository

import com.dorribex.app.data.api.HealthApi
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result
import com.dorribex.app.domain.repository.HealthRepository

class HealthRepositoryImpl(private val api: HealthApi) : HealthRepository {
    override suspend fun check(): Result<String, AppError> = api.check()
}
