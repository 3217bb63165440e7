/*
 * Turns a stream of per-chunk speech probabilities into start and end events. start launches a
 * collector that passes each chunk through step, which counts time in whole chunk durations.
 * Consecutive chunks at or above startProb must reach minSpeechMs to start an utterance. It ends
 * when chunks below endProb reach minSilenceMs, or when the utterance reaches maxUtteranceMs.
 */
package com.dorribex.app.data.platform.vad

import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class VadController(private val vad: SileroVad, private val baseConfig: VadConfig = VadConfig()) {
    /**
     * With no collector, emitted events are lost; a slow collector makes emit suspend after 8
     * buffered events, which pauses chunk processing.
     */
    private val _events = MutableSharedFlow<VadEvent>(extraBufferCapacity = 8)
    val events: Flow<VadEvent> = _events.asSharedFlow()

    private var speaking = false
    private var speechMs = 0L
    private var silenceMs = 0L
    private var utteranceMs = 0L
    private var cfg = baseConfig
    private var collectJob: Job? = null
    /**
     * Integer division: 512 samples at 16000 Hz gives 32 ms, so 280 ms of speech needs 9 chunks.
     */
    private val chunkMs = baseConfig.chunkSize * 1000L / baseConfig.sampleRate

    fun start(scope: CoroutineScope, chunks: Flow<ShortArray>) {
        stop()
        // Thresholds are fixed per start(), so a model loaded later gets its thresholds only from
        // the next start.
        cfg = if (vad.isModelLoaded()) baseConfig else baseConfig.forFallback()
        Napier.i("VadController start: modelLoaded=${vad.isModelLoaded()} " +
            "startProb=${cfg.startProb} endProb=${cfg.endProb}")
        vad.reset()
        speaking = false; speechMs = 0; silenceMs = 0; utteranceMs = 0
        collectJob = scope.launch { chunks.collect { step(it) } }
    }

    /**
     * Counters are left as they are; the next start clears them.
     */
    fun stop() { collectJob?.cancel(); collectJob = null }

    fun reset() {
        vad.reset()
        speaking = false; speechMs = 0; silenceMs = 0; utteranceMs = 0
    }

    private suspend fun step(chunk: ShortArray) {
        val prob = vad.process(chunk)
        if (!speaking) {
            if (prob >= cfg.startProb) {
                speechMs += chunkMs
                if (speechMs >= cfg.minSpeechMs) {
                    speaking = true
                    silenceMs = 0
                    // The utterance length includes the onset chunks, and the next utterance
                    // needs its own minimum of speech to start.
                    utteranceMs = speechMs
                    speechMs = 0
                    _events.emit(VadEvent.SpeechStarted)
                }
            } else speechMs = 0
            return
        }
        utteranceMs += chunkMs
        // Probabilities between endProb and startProb keep an utterance going but cannot start
        // one.
        if (prob < cfg.endProb) {
            silenceMs += chunkMs
            if (silenceMs >= cfg.minSilenceMs) {
                speaking = false
                _events.emit(VadEvent.SpeechEnded(EndReason.Silence))
            }
        } else silenceMs = 0
        // Checking speaking stops a second end event when silence already ended the utterance in
        // this step.
        if (speaking && utteranceMs >= cfg.maxUtteranceMs) {
            speaking = false
            _events.emit(VadEvent.SpeechEnded(EndReason.MaxLength))
        }
    }
}
