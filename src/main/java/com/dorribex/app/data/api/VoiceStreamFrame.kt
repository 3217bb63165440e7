package com.dorribex.app.data.api

import com.dorribex.app.data.dto.NluResponseDto

/**
 * Events delivered by the streaming voice connection, kept separate
 * from the wire envelope.
 */
sealed class VoiceStreamFrame {
    /**
     * Live partial transcript.
     */
    data class Partial(val text: String) : VoiceStreamFrame()

    /**
     * Final transcript together with its duration in milliseconds.
     */
    data class Final(val text: String, val durationMs: Long) : VoiceStreamFrame()

    /**
     * Structured assistant turn, with the optional raw text it was
     * decoded from.
     */
    data class Response(val payload: NluResponseDto, val raw: String?) : VoiceStreamFrame()

    /**
     * Acknowledgement that the user and assistant turn was persisted
     * under [turnId].
     */
    data class ChatPersisted(
        val turnId: String,
        val userMessageId: String?,
        val assistantMessageId: String?,
    ) : VoiceStreamFrame()

    /**
     * Acknowledgement that an expense was saved under [expenseId].
     */
    data class Persisted(val expenseId: String) : VoiceStreamFrame()

    /**
     * Report produced for the turn, with the assistant's [replyText].
     */
    data class Report(
        val replyText: String,
        val report: com.dorribex.app.domain.model.Report,
    ) : VoiceStreamFrame()

    /**
     * The server is still warming up; [estimatedSeconds] is the
     * expected wait.
     */
    data class Warming(val estimatedSeconds: Int) : VoiceStreamFrame()

    /**
     * Error reported by the server, with an optional [detail].
     */
    data class ServerError(val code: String, val detail: String?) : VoiceStreamFrame()

    /**
     * Client-side failure wrapping [cause].
     */
    data class ErrorFrame(val cause: Throwable) : VoiceStreamFrame()

    /**
     * Socket closed, with the WebSocket close `code` and `reason`.
     */
    data class Closed(val code: Short, val reason: String?) : VoiceStreamFrame()
}
