package com.dorribex.app.data.platform

/**
 * equals compares bytes by array reference, not content; hashCode hashes their content.
 */
data class RecordedAudio(
    val bytes: ByteArray,
    val mime: String,
    val filename: String,
    val durationMs: Long,
)
