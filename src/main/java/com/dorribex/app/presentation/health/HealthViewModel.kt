/*
 * Runs a health check and publishes the result as a state flow. Creating the model starts the
 * first check. Each refresh sets Loading, then maps the use case's Ok or Err to Connected or
 * Disconnected.
 */
package com.dorribex.app.presentation.health

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorribex.app.data.telemetry.Bugsink
import com.dorribex.app.domain.usecase.health.CheckHealthUseCase
import com.dorribex.app.domain.Result
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HealthViewModel(
    private val checkHealth: CheckHealthUseCase,
) : ViewModel() {
    /**
     * Stays Idle only until the launched coroutine sets Loading.
     */
    private val _state = MutableStateFlow<HealthState>(HealthState.Idle)
    val state: StateFlow<HealthState> = _state.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            _state.value = HealthState.Loading
            // Earlier coroutines are not cancelled, so if refreshes overlap, the last check to
            // finish decides the final state.
            _state.value = when (val result = checkHealth()) {
                is Result.Ok -> HealthState.Connected(result.value)
                is Result.Err -> HealthState.Disconnected(result.error)
            }
        }
    }

    /**
     * Sends a test error event to Bugsink so the error stream can be verified
     * end-to-end.
     */
    fun triggerTestCrash() {
        Bugsink.captureException(IllegalStateException("test from health screen"))
    }
}
