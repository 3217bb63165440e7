package com.dorribex.app.presentation.update

/**
 * View state for the app update prompt.
 */
sealed interface UpdateUiState {

    /** Nothing to show. */
    data object None : UpdateUiState

    /** An update is available. */
    data class Available(
        val latestVersionName: String,
        val latestVersionCode: Int,
    ) : UpdateUiState
}
