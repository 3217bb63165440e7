/*
 * Passes each Recorder member straight to the wrapped AudioRecorder with no added state, so start,
 * stop and cancel keep its rules and failures.
 */
package com.dorribex.app.data.platform

import kotlinx.coroutines.flow.StateFlow

/**
 * Wraps the concrete [AudioRecorder] as the [Recorder] port.
 */
class AudioRecorderAdapter(
    private val recorder: AudioRecorder,
) : Recorder {
    override val rms: StateFlow<Float> get() = recorder.rms
    override val elapsedMs: StateFlow<Long> get() = recorder.elapsedMs
    override suspend fun start() = recorder.start()
    /**
     * Throws whatever AudioRecorder.stop throws, such as when recording was never started.
     */
    override suspend fun stop(): RecordedAudio = recorder.stop()
    override suspend fun cancel() = recorder.cancel()
}
