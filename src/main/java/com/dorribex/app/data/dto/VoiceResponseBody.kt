/*
 * Holds a transcript with its NLU result and latency; a missing expenseId or audioUrl decodes as
 * null.
 */
package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class VoiceResponseBody(
    val transcript: String,
    val response: NluResponseDto,
    val latencyMs: LatencyBreakdownDto,
    val expenseId: String? = null,
    val audioUrl: String? = null,
)
