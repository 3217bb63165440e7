/*
 * Four possible states of the health check, which StatusRow shows as a spinner or a coloured
 * message.
 */
package com.dorribex.app.presentation.health

import com.dorribex.app.domain.AppError

/** UI state for the Health screen. */
sealed interface HealthState {
    data object Idle : HealthState
    data object Loading : HealthState
    data class Connected(val status: String) : HealthState
    data class Disconnected(val error: AppError) : HealthState
}
