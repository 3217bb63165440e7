/*
 * Discards a VoiceFlowResult through the voice repository, the counterpart to
 * AcceptVoiceResultUseCase for the same type, and returns its Result unchanged.
 */
package com.dorribex.app.domain.usecase.voice

import com.dorribex.app.domain.repository.VoiceFlowResult
import com.dorribex.app.domain.repository.VoiceRepository
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result

class DiscardVoiceResultUseCase(
    private val repository: VoiceRepository
) {
    suspend operator fun invoke(result: VoiceFlowResult): Result<Unit, AppError> =
        repository.discardResult(result)
}
