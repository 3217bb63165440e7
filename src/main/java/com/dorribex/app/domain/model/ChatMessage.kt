package com.dorribex.app.domain.model

import kotlin.time.Instant

/**
 * A chat message.
 *
 * @property serverId  Server-assigned id; may be null.
 * @property turnId    Groups the messages produced by one turn.
 * @property expense   Expense attached to the message, if any.
 * @property report    Report attached to the message, if any.
 */
data class ChatMessage(
    val id: String,
    val role: String,
    val content: String,
    val createdAt: Instant,
    val turnId: String? = null,
    val serverId: String? = null,
    val expense: Expense? = null,
    val report: Report? = null,
)
