/*
 * One chat message decoded from JSON, with optional expense or report payloads.
 */
package com.dorribex.app.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The timestamp comes from JSON key "at"; omitted optional keys decode as null.
 */
@Serializable
data class ChatMessageDto(
    val id: String,
    val role: String,
    val content: String,
    @SerialName("at") val createdAt: String? = null,
    val turnId: String? = null,
    val expense: ExpenseResponseDto? = null,
    val report: ReportDto? = null
)
