/*
 * Runs the voice expense flow for the UI. start, stop, cancel, accept and discard each launch the
 * matching use case in viewModelScope, while state, loudness and elapsed time come straight from
 * the repository and recorder flows. After a successful start, a watcher coroutine collects
 * elapsed time and calls stop once it reaches MAX_RECORDING_MS, so a manual stop and the time
 * limit take the same path.
 */
package com.dorribex.app.presentation.voice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dorribex.app.data.platform.Recorder
import com.dorribex.app.domain.repository.VoiceFlowResult
import com.dorribex.app.domain.repository.VoiceRepository
import com.dorribex.app.domain.repository.VoiceState
import com.dorribex.app.domain.usecase.voice.AcceptVoiceResultUseCase
import com.dorribex.app.domain.usecase.voice.CancelVoiceRecordingUseCase
import com.dorribex.app.domain.usecase.voice.DiscardVoiceResultUseCase
import com.dorribex.app.domain.usecase.voice.StartVoiceRecordingUseCase
import com.dorribex.app.domain.usecase.voice.SubmitVoiceExpenseUseCase
import com.dorribex.app.domain.Result

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Drives the record → submit → accept/discard voice flow.
 */
class VoiceViewModel(
    private val recorder: Recorder,
    private val voiceRepository: VoiceRepository,
    private val startRecording: StartVoiceRecordingUseCase,
    private val submitVoice: SubmitVoiceExpenseUseCase,
    private val cancelRecording: CancelVoiceRecordingUseCase,
    private val acceptResult: AcceptVoiceResultUseCase,
    private val discardResult: DiscardVoiceResultUseCase,
) : ViewModel() {

    val state: StateFlow<VoiceState> = voiceRepository.voiceState
    val rms: StateFlow<Float> = recorder.rms
    val elapsedMs: StateFlow<Long> = recorder.elapsedMs

    /**
     * Holds the running auto-stop watcher, if any; it is null before a successful start and after
     * stop or cancel.
     */
    private var autoStopJob: Job? = null

    fun start() {
        viewModelScope.launch {
            when (startRecording()) {
                is Result.Ok -> {
                    // Auto-stop once the recording reaches MAX_RECORDING_MS.
                    startAutoStopWatcher()
                }
                is Result.Err -> Unit
            }
        }
    }

    fun stop() {
        autoStopJob?.cancel()
        autoStopJob = null
        // Submitting runs in a new coroutine, so cancelling the watcher that called stop does not
        // cancel the submit.
        viewModelScope.launch { submitVoice() }
    }

    fun cancel() {
        autoStopJob?.cancel()
        autoStopJob = null
        viewModelScope.launch { cancelRecording() }
    }

    fun accept(result: VoiceFlowResult) {
        viewModelScope.launch { acceptResult(result) }
    }

    fun discard(result: VoiceFlowResult) {
        viewModelScope.launch { discardResult(result) }
    }

    private fun startAutoStopWatcher() {
        // Cancels any earlier watcher so that a repeated start leaves only one running.
        autoStopJob?.cancel()
        autoStopJob = viewModelScope.launch {
            // With elapsed values of 29,900 and then 30,000, only the second meets the limit and
            // triggers stop.
            elapsedMs.collect { elapsed ->
                if (elapsed >= MAX_RECORDING_MS) {
                    stop()
                }
            }
        }
    }

    override fun onCleared() {
        autoStopJob?.cancel()
        super.onCleared()
    }
}

/**
 * The limit is 30,000 milliseconds, which is 30 seconds of recording.
 */
const val MAX_RECORDING_MS: Long = 30_000L
