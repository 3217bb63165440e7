/*
 * Holds whether the update prompt should show. The check runs once, from init, on viewModelScope,
 * and it can only move the state from None to Available. dismiss sets the state back to None, and
 * because the check never runs again, the prompt does not come back for this view model.
 */
package com.dorribex.app.presentation.update

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorribex.app.data.api.AppVersionApi
import com.dorribex.app.data.api.GeneratedApiConfig
import com.dorribex.app.domain.Result
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Asks the server once for the latest build; a newer one than this build shows the update prompt. */
class UpdateCheckViewModel(private val api: AppVersionApi) : ViewModel() {
    private val _state = MutableStateFlow<UpdateUiState>(UpdateUiState.None)
    val state: StateFlow<UpdateUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // Any result that isn't Ok, or an Ok with no value, ends the check quietly and leaves
            // the state at None. Only a strictly higher version code offers an update.
            val latest = (api.latest() as? Result.Ok)?.value ?: return@launch
            if (latest.latestVersionCode > GeneratedApiConfig.APP_VERSION_CODE) {
                _state.value = UpdateUiState.Available(latest.latestVersionName, latest.latestVersionCode)
            }
        }
    }

    fun dismiss() {
        _state.value = UpdateUiState.None
    }
}
