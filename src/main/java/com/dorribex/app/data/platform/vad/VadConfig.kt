/*
 * Thresholds and durations for speech detection; forFallback raises both probability thresholds
 * for when the energy-based estimate replaces the model.
 */
package com.dorribex.app.data.platform.vad

import com.dorribex.app.data.platform.PCM_CHUNK_SAMPLES
import com.dorribex.app.data.platform.PCM_SAMPLE_RATE_HZ

data class VadConfig(
    val startProb: Float = 0.60f,
    val endProb: Float = 0.45f,
    val minSpeechMs: Long = 280L,
    val minSilenceMs: Long = 1500L,
    val maxUtteranceMs: Long = 30000L,
    val sampleRate: Int = PCM_SAMPLE_RATE_HZ,
    val chunkSize: Int = PCM_CHUNK_SAMPLES
) {
    fun forFallback(): VadConfig = copy(startProb = 0.70f, endProb = 0.50f)
}
