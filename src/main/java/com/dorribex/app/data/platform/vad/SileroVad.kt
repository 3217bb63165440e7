package com.dorribex.app.data.platform.vad

import kotlin.math.sqrt

interface SileroVad {
    fun isModelLoaded(): Boolean
    fun loadModel(bytes: ByteArray)
    fun process(samples: ShortArray): Float
    fun reset()
    fun close()
}

// Energy-based speech probability used when no model is loaded or inference fails: 0 for empty
// input, otherwise mapped into 0.1..0.9.
fun rmsFallbackProbability(samples: ShortArray): Float {
    if (samples.isEmpty()) return 0f
    var sum = 0L
    for (s in samples) sum += s.toLong() * s
    val rms = sqrt(sum.toDouble() / samples.size)
    // Normalised RMS of 0.02 or less maps to 0.1 and 0.15 or more maps to 0.9. For example, 0.085
    // gives 0.5.
    val gated = ((rms / 32767.0 - 0.02) / 0.13).coerceIn(0.0, 1.0)
    return (0.1 + 0.8 * gated).toFloat().coerceIn(0f, 1f)
}
