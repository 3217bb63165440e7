/*
 * Voice availability flags; any flag absent from decoded input defaults to true.
 */
package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class VoiceStatusDto(
    val available: Boolean = true,
    val asr: Boolean = true,
    val nlu: Boolean = true,
    val message: String? = null,
)
