@file:JvmName("PcmRecorderKt")

package com.dorribex.app.data.platform

const val PCM_SAMPLE_RATE_HZ: Int = 16_000

/**
 * 512 samples at 16 kHz is 32 ms per chunk.
 */
const val PCM_CHUNK_SAMPLES: Int = 512

/** Pre-roll duration in ms kept ahead of an utterance. */
const val PCM_PRE_ROLL_MS: Int = 400
