/*
 * Closed set of voice flow states; Confirming holds a VoiceFlowResult and Error holds an AppError.
 */
package com.dorribex.app.domain.repository

import com.dorribex.app.domain.AppError

sealed interface VoiceState {
    data object Idle : VoiceState

    data object Recording : VoiceState

    data object Uploading : VoiceState

    data class Confirming(
        val result: VoiceFlowResult,
    ) : VoiceState

    data class Error(
        val error: AppError,
    ) : VoiceState
}
