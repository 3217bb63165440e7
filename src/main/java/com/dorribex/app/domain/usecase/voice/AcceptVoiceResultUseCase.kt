/*
 * Accepts a VoiceFlowResult, the type that SubmitVoiceExpenseUseCase returns, through the voice
 * repository, and returns its Result unchanged.
 */
package com.dorribex.app.domain.usecase.voice

import com.dorribex.app.domain.repository.VoiceFlowResult
import com.dorribex.app.domain.repository.VoiceRepository
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result

class AcceptVoiceResultUseCase(
    private val repository: VoiceRepository
) {
    suspend operator fun invoke(result: VoiceFlowResult): Result<Unit, AppError> =
        repository.acceptResult(result)
}
