/*
 * Models the entries of a voice conversation as a closed set of three variants: plain text with a
 * role, a parsed transaction with its reply text, and a report with its reply text. Each variant
 * carries an id, a creation time and two chat identifiers that default to null and can be set
 * together through withChatIdentity.
 */
package com.dorribex.app.presentation.voice.conversation

import com.dorribex.app.data.dto.TransactionDto
import kotlin.time.Instant

sealed interface ConversationItem {
    val id: String
    val createdAt: Instant
    val serverMessageId: String?
    val turnId: String?

    data class Text(
        override val id: String,
        override val createdAt: Instant,
        val role: String,
        val content: String,
        override val serverMessageId: String? = null,
        override val turnId: String? = null,
    ) : ConversationItem

    data class Transaction(
        override val id: String,
        override val createdAt: Instant,
        val transaction: TransactionDto,
        val replyText: String,
        val savedExpenseId: String? = null,
        override val serverMessageId: String? = null,
        override val turnId: String? = null,
    ) : ConversationItem

    data class Report(
        override val id: String,
        override val createdAt: Instant,
        val replyText: String,
        val report: com.dorribex.app.domain.model.Report,
        override val serverMessageId: String? = null,
        override val turnId: String? = null,
    ) : ConversationItem

    /**
     * Returns a copy of the same variant with both identifiers replaced and every other field
     * kept, leaving the receiver unchanged; the when is exhaustive, so a new variant must add a
     * branch here.
     */
    fun withChatIdentity(
        serverMessageId: String,
        turnId: String,
    ): ConversationItem = when (this) {
        is Text -> copy(serverMessageId = serverMessageId, turnId = turnId)
        is Transaction -> copy(serverMessageId = serverMessageId, turnId = turnId)
        is Report -> copy(serverMessageId = serverMessageId, turnId = turnId)
    }
}
