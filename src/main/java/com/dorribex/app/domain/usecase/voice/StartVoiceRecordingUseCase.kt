/*
 * Starts voice recording through the voice repository and returns its Result, Unit on success or
 * an AppError.
 */
package com.dorribex.app.domain.usecase.voice

import com.dorribex.app.domain.repository.VoiceRepository
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result

class StartVoiceRecordingUseCase(
    private val repository: VoiceRepository
) {
    suspend operator fun invoke(): Result<Unit, AppError> =
        repository.startRecording()
}
