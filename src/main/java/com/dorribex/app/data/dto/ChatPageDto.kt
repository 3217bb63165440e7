/*
 * A page of chat messages plus an optional cursor, null when the key is omitted.
 */
package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class ChatPageDto(
    val items: List<ChatMessageDto>,
    val nextCursor: String? = null
)
