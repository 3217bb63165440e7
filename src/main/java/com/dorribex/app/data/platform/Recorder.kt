package com.dorribex.app.data.platform

import kotlinx.coroutines.flow.StateFlow

/**
 * Audio recorder exposing elapsed time and the current input level (0..1).
 */
interface Recorder {
    val elapsedMs: StateFlow<Long>
    val rms: StateFlow<Float>
    suspend fun start()
    /**
     * stop yields the recording as RecordedAudio. cancel returns nothing.
     */
    suspend fun stop(): RecordedAudio
    suspend fun cancel()
}
