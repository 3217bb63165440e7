/*
 * Declares the voice capture contract. Callers start recording, then stop and submit to get a
 * VoiceFlowResult. They then accept it, edit it with an ExpensePatch, or discard it. voiceState
 * exposes progress as a StateFlow.
 */
package com.dorribex.app.domain.repository

import com.dorribex.app.domain.model.ExpensePatch
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result
import kotlinx.coroutines.flow.StateFlow

interface VoiceRepository {
    val voiceState: StateFlow<VoiceState>

    suspend fun startRecording(): Result<Unit, AppError>

    suspend fun stopAndSubmit(): Result<VoiceFlowResult, AppError>

    suspend fun acceptResult(result: VoiceFlowResult): Result<Unit, AppError>

    suspend fun editResult(result: VoiceFlowResult, patch: ExpensePatch): Result<Unit, AppError>

    suspend fun discardResult(result: VoiceFlowResult): Result<Unit, AppError>

    suspend fun cancel()
}
