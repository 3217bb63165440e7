/*
 * Cancels recording through the voice repository; unlike every other voice use case here, it
 * returns no Result.
 */
package com.dorribex.app.domain.usecase.voice

import com.dorribex.app.domain.repository.VoiceRepository

class CancelVoiceRecordingUseCase(
    private val repository: VoiceRepository
) {
    suspend operator fun invoke() {
        repository.cancel()
    }
}
