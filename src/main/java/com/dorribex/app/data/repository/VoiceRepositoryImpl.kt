/*
 * Runs a record, upload and review cycle for spoken expenses, and publishes each step through one
 * state flow. startRecording moves Idle to Recording. stopAndSubmit uploads the audio, caches any
 * expense the server created and moves to Confirming. The accept, discard and edit methods then
 * resolve that result and return to Idle. Recorder and upload failures move the state to Error,
 * but a failed server delete or edit returns its error and leaves the state unchanged.
 */
package com.dorribex.app.data.repository

import com.dorribex.app.data.api.ExpensesApi
import com.dorribex.app.data.api.VoiceApi
import com.dorribex.app.data.dto.VoiceResponseBody
import com.dorribex.app.data.local.dao.ExpenseDao
import com.dorribex.app.data.mapper.applyPatch
import com.dorribex.app.data.mapper.toDomain
import com.dorribex.app.data.mapper.toDto
import com.dorribex.app.data.mapper.toEntity
import com.dorribex.app.data.platform.Recorder
import com.dorribex.app.data.voice.VoiceServiceMonitor
import com.dorribex.app.domain.model.ExpensePatch
import com.dorribex.app.domain.repository.LatencyBreakdown
import com.dorribex.app.domain.repository.VoiceFlowResult
import com.dorribex.app.domain.repository.VoiceRepository
import com.dorribex.app.domain.repository.VoiceState
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result
import kotlin.time.Clock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class VoiceRepositoryImpl(
    private val recorder: Recorder,
    private val voiceApi: VoiceApi,
    private val expensesApi: ExpensesApi,
    private val dao: ExpenseDao,
    private val monitor: VoiceServiceMonitor,
    private val clock: Clock = Clock.System,
) : VoiceRepository {

    /**
     * Only this class writes the state; callers get the read-only view below.
     */
    private val _voiceState = MutableStateFlow<VoiceState>(VoiceState.Idle)
    override val voiceState: StateFlow<VoiceState> = _voiceState.asStateFlow()

    override suspend fun startRecording(): Result<Unit, AppError> =
        try {
            recorder.start()
            _voiceState.value = VoiceState.Recording
            Result.Ok(Unit)
        } catch (t: Throwable) {
            // The same wrapped error is both published in the state and returned to the caller.
            _voiceState.value = VoiceState.Error(AppError.Unknown(t))
            Result.Err(AppError.Unknown(t))
        }

    override suspend fun stopAndSubmit(): Result<VoiceFlowResult, AppError> {
        val audio = try {
            // If stop fails there is no audio to send, so the flow ends in Error without
            // contacting the server.
            recorder.stop()
        } catch (t: Throwable) {
            _voiceState.value = VoiceState.Error(AppError.Unknown(t))
            return Result.Err(AppError.Unknown(t))
        }

        _voiceState.value = VoiceState.Uploading

        val body = when (val r = voiceApi.uploadVoice(audio.bytes, audio.mime, audio.filename)) {
            is Result.Ok -> r.value
            is Result.Err -> {
                // Only an Http error with status 503 becomes MlOffline, and only that case marks
                // the backend offline; a Network error, for example, leaves the monitor untouched.
                val mapped = mapVoiceError(r.error)
                if (mapped is AppError.MlOffline) monitor.markOffline()
                _voiceState.value = VoiceState.Error(mapped)
                return Result.Err(mapped)
            }
        }

        val result = body.toFlowResult()
        // The server has already created this expense, so it is cached as "synced". Clarification
        // replies, or replies without an expenseId, store nothing.
        result.expense?.let { dao.upsertAll(listOf(it.toEntity("synced"))) }
        // Reached only after a successful upload, including replies that ask for clarification.
        monitor.markOnline()
        _voiceState.value = VoiceState.Confirming(result)
        return Result.Ok(result)
    }

    override suspend fun cancel() {
        // Any failure from the recorder is swallowed so the state still returns to Idle.
        recorder.runCatching { cancel() }
        _voiceState.value = VoiceState.Idle
    }

    override suspend fun acceptResult(result: VoiceFlowResult): Result<Unit, AppError> {
        // Nothing is written here because stopAndSubmit already stored the expense as synced, so
        // accepting only clears the state.
        _voiceState.value = VoiceState.Idle
        return Result.Ok(Unit)
    }

    override suspend fun discardResult(result: VoiceFlowResult): Result<Unit, AppError> {
        val id =
            result.expenseId ?: run {
                _voiceState.value = VoiceState.Idle
                return Result.Ok(Unit)
            }
        val deleteResult = expensesApi.delete(id)
        // The local row is deleted only after the server delete succeeds; on failure both copies
        // remain and the state stays as it was.
        if (deleteResult is Result.Err) return Result.Err(deleteResult.error)
        dao.delete(id)
        _voiceState.value = VoiceState.Idle
        return Result.Ok(Unit)
    }

    override suspend fun editResult(
        result: VoiceFlowResult,
        patch: ExpensePatch,
    ): Result<Unit, AppError> {
        val id =
            result.expenseId
                ?: return Result.Err(
                    AppError.Unknown(IllegalStateException("VoiceFlowResult has no expenseId"))
                )
        when (val r = expensesApi.update(id, patch.toDto())) {
            is Result.Ok -> {
                // Apply the accepted patch to the local row and mark it synced.
                dao.byId(id)?.toDomain()?.let { current ->
                    val updated = current.applyPatch(patch).copy(updatedAt = clock.now())
                    dao.upsertAll(listOf(updated.toEntity("synced")))
                }
            }
            is Result.Err -> {
                // Only a Network error keeps the edit locally, marked pending_update instead of
                // synced; other errors such as Http rejections drop it. The error is returned in
                // both cases and the state is not reset.
                if (r.error is AppError.Network) {
                    dao.byId(id)?.toDomain()?.let { current ->
                        val updated = current.applyPatch(patch).copy(updatedAt = clock.now())
                        dao.upsertAll(listOf(updated.toEntity("pending_update")))
                    }
                }
                return Result.Err(r.error)
            }
        }
        _voiceState.value = VoiceState.Idle
        return Result.Ok(Unit)
    }

    private fun mapVoiceError(error: AppError): AppError =
        if (error is AppError.Http && error.status == 503) AppError.MlOffline else error

    private fun VoiceResponseBody.toFlowResult(): VoiceFlowResult {
        val data = response.data
        // Copied into a local so the null check below can smart-cast it.
        val id = expenseId
        // A row needs both parsed data and a server id. Missing data marks the reply as a clarification.
        val expense =
            if (data != null && id != null) data.toDomain(id, transcript, clock.now()) else null
        return VoiceFlowResult(
            transcript = transcript,
            expense = expense,
            expenseId = id,
            replyText = response.replyText,
            needsClarification = data == null,
            latency = LatencyBreakdown(
                decodeMs = latencyMs.decode,
                vadTrimMs = latencyMs.vadTrim,
                asrMs = latencyMs.asr,
                nluMs = latencyMs.nlu,
                totalMs = latencyMs.total,
            ),
        )
    }
}
