/*
 * Stops recording and submits it in one repository call, returning the VoiceFlowResult that the
 * accept, discard and edit voice use cases take.
 */
package com.dorribex.app.domain.usecase.voice

import com.dorribex.app.domain.repository.VoiceFlowResult
import com.dorribex.app.domain.repository.VoiceRepository
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result

class SubmitVoiceExpenseUseCase(
    private val repository: VoiceRepository
) {
    suspend operator fun invoke(): Result<VoiceFlowResult, AppError> =
        repository.stopAndSubmit()
}
