package com.dorribex.app.data.platform.vad

data class VadConfig(
    val startProb: Float = 0.60f,
    val endProb: Float = 0.45f,
    val minSpeechMs: Long = 280L,
    val minSilenceMs: Long = 1500L,
    val maxUtteranceMs: Long = 30000L,
    val sampleRate: Int = 16000,
    val chunkSize: Int = 512
) {
    /**
     * Stricter thresholds, which VadController uses when no model is loaded.
     */
    fun forFallback(): VadConfig = copy(startProb = 0.70f, endProb = 0.50f)
}
