/*
 * Triggers AuthRepository's cached session load; no result is returned to the caller.
 */
package com.dorribex.app.domain.usecase.auth

import com.dorribex.app.domain.repository.AuthRepository

class LoadCachedSessionUseCase(
    private val repository: AuthRepository,
) {
    suspend operator fun invoke() {
        repository.loadCachedSession()
    }
}
