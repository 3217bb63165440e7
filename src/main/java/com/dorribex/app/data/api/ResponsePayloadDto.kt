package com.dorribex.app.data.api

import com.dorribex.app.data.dto.NluResponseDto
import com.dorribex.app.data.dto.TransactionDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** NLU reply carried as the `payload` of a "response" stream frame. */
@Serializable
data class ResponsePayloadDto(
    val status: String,
    @SerialName("reply_text") val replyText: String = "",
    val data: TransactionDto? = null,
    // Passed through to NluResponseDto.
    @SerialName("category_name") val categoryName: String? = null,
) {
    /**
     * Fields copy across one to one. An absent reply_text arrives as an empty string, and an
     * absent data or category_name as null.
     */
    fun toNluResponse(): NluResponseDto =
        NluResponseDto(status = status, replyText = replyText, data = data, categoryName = categoryName)
}
