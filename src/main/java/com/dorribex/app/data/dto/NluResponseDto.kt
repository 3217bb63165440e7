/*
 * Serializable reply carrying a required status and reply text, plus an optional transaction,
 * category name, report card, saved expense id and chat ids.
 */
package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

/**
 * Decoding fails if status or replyText is missing, while any other absent field falls back to its
 * null default.
 */
@Serializable
data class NluResponseDto(
    val status: String,
    val replyText: String,
    val data: TransactionDto? = null,
    val categoryName: String? = null,
    val card: ReportDto? = null,
    val persistedExpenseId: String? = null,
    val chatTurnId: String? = null,
    val chatUserMessageId: String? = null,
    val chatAssistantMessageId: String? = null,
)
