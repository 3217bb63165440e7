/*
 * Serializable holder for a transcription result: the recognized text, its language, and two
 * millisecond timings.
 */
package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class TranscribeResponseDto(
    val text: String,
    val language: String,
    val durationMs: Int,
    val latencyMs: Int,
)
