/*
 * Exposes a single health check that yields a String on success.
 */
package com.dorribex.app.domain.repository

import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result

interface HealthRepository {
    /** Backend reachability probe. */
    suspend fun check(): Result<String, AppError>
}
