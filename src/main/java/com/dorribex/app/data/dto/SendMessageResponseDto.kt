/*
 * Decodes into one required id string; with no default value, a missing id makes decoding fail.
 */
package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class SendMessageResponseDto(
    val id: String,
)
