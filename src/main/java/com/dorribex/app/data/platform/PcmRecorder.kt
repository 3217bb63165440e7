package com.dorribex.app.data.platform

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * 16 kHz / 16-bit / mono **raw PCM** recorder. [beginUtterance] marks the start of an utterance
 * and [endUtterance] returns the captured audio as [RecordedAudio].
 */
interface PcmRecorder {
    /** Open the mic and start streaming PCM. */
    suspend fun start()

    /** Stop streaming and release the mic. */
    suspend fun stop()

    /** Sample rate of the PCM stream in Hz. */
    val sampleRate: Int

    /** Number of samples per item of [chunks]. */
    val chunkSize: Int

    /** The live PCM stream (mono PCM16, [chunkSize] samples per item). */
    val chunks: Flow<ShortArray>

    /** Current input level. */
    val rms: StateFlow<Float>

    /** Mark the start of an utterance. */
    fun beginUtterance()

    /** End the utterance started by [beginUtterance] and return its audio. */
    suspend fun endUtterance(): RecordedAudio
}

const val PCM_SAMPLE_RATE_HZ: Int = 16_000

/**
 * 512 samples at 16 kHz is 32 ms per chunk.
 */
const val PCM_CHUNK_SAMPLES: Int = 512

/** Pre-roll duration in ms kept ahead of an utterance. */
const val PCM_PRE_ROLL_MS: Int = 400
