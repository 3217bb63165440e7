/*
 * Models each JSON frame of a streamed reply as one subclass, chosen during decoding by the value
 * of the frame's "type" field.
 */
package com.dorribex.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The discriminator name must match the server's key, and each subclass's SerialName must match
 * one value of that key.
 */
@Serializable
@JsonClassDiscriminator("type")
sealed class StreamFrameDto {
    /**
     * A warming frame without estimated_seconds decodes with 0.
     */
    @Serializable @SerialName("warming")
    data class Warming(@SerialName("estimated_seconds") val estimatedSeconds: Int = 0) : StreamFrameDto()

    @Serializable @SerialName("partial")
    data class Partial(val text: String) : StreamFrameDto()

    /**
     * Both fields have defaults, so a report frame carrying only its type still decodes.
     */
    @Serializable @SerialName("report")
    data class Report(
        @SerialName("reply_text") val replyText: String = "",
        val report: StreamReportDto = StreamReportDto(),
    ) : StreamFrameDto()

    @Serializable @SerialName("final")
    data class Final(
        val text: String,
        @SerialName("duration_ms") val durationMs: Long = 0L,
    ) : StreamFrameDto()

    @Serializable @SerialName("persisted")
    data class Persisted(@SerialName("expense_id") val expenseId: String) : StreamFrameDto()

    /**
     * Only turn_id is required, and missing message ids stay null.
     */
    @Serializable @SerialName("chat_persisted")
    data class ChatPersisted(
        @SerialName("turn_id") val turnId: String,
        @SerialName("user_message_id") val userMessageId: String? = null,
        @SerialName("assistant_message_id") val assistantMessageId: String? = null,
    ) : StreamFrameDto()

    @Serializable @SerialName("response")
    data class Response(
        val payload: ResponsePayloadDto,
        val raw: String? = null,
    ) : StreamFrameDto()

    /**
     * A missing error field becomes "unknown".
     */
    @Serializable @SerialName("error")
    data class ErrorDto(val error: String = "unknown", val detail: String? = null) : StreamFrameDto()
}
