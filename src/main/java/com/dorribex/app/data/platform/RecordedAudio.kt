package com.dorribex.app.data.platform

/**
 * equals and hashCode compare bytes by array reference, not content.
 */
data class RecordedAudio(
    val bytes: ByteArray,
    val mime: String,
    val filename: String,
    val durationMs: Long,
)
