/*
 * Wraps the server's voice and intent endpoints in suspend calls, each returning a Result of a
 * response DTO or an AppError through runCatchingHttp. The two audio calls share one body: a
 * single multipart part built by audioFormData, with an optional context-prompt header and a fixed
 * language header. The intent calls post JSON bodies, and status is a plain GET. Every call sets
 * expectSuccess, so error replies fail rather than decode. The paths are relative, so the
 * HttpClient is expected to supply the host.
 */
package com.dorribex.app.data.api

import com.dorribex.app.data.dto.CommitIntentBody
import com.dorribex.app.data.dto.ExtractIntentBody
import com.dorribex.app.data.dto.NluResponseDto
import com.dorribex.app.data.dto.TranscribeResponseDto
import com.dorribex.app.data.dto.VoiceResponseBody
import com.dorribex.app.data.dto.VoiceStatusDto
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.plugins.timeout
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.content.PartData
import io.ktor.http.contentType

/** Voice and NLU endpoints. Audio is sent as multipart/form-data:
 *  field name = "audio", content-type = `mime`, filename = `filename`. The optional
 *  [contextPrompt] is sent via X-Context-Prompt.
 */
class VoiceApi(private val http: HttpClient) {

    /**
     * Posts audio to the combined voice endpoint. It uses the same form, headers and timeout as
     * transcribe and differs only in its path and its response type.
     */
    suspend fun uploadVoice(
        audio: ByteArray,
        mime: String,
        filename: String,
        contextPrompt: String? = null,
    ): Result<VoiceResponseBody, AppError> = runCatchingHttp {
        http.submitFormWithBinaryData(
            "/api/voice",
            formData = audioFormData(audio, mime, filename),
        ) {
            // Without this, a non-2xx reply would reach body() and be parsed as a success DTO.
            // With it, the reply throws ResponseException and runCatchingHttp maps it.
            expectSuccess = true
            // Overrides the client's default timeout for this upload only. The per-request timeout
            // block relies on Ktor's HttpTimeout plugin being installed on http.
            timeout { requestTimeoutMillis = ApiConfig.voiceUploadTimeoutMs }
            // The header is added only when a prompt is given. Null sends no header, while an
            // empty string still sends an empty one.
            contextPrompt?.let { header("X-Context-Prompt", it) }
            // The language header is fixed, and callers of these methods cannot change it.
            header("X-Language", "fa")
        }.body<VoiceResponseBody>()
    }

    /**
     * Sends the same request as uploadVoice to the transcribe path and decodes the reply as
     * TranscribeResponseDto.
     */
    suspend fun transcribe(
        audio: ByteArray,
        mime: String,
        filename: String,
        contextPrompt: String? = null,
    ): Result<TranscribeResponseDto, AppError> = runCatchingHttp {
        http.submitFormWithBinaryData(
            "/api/voice/transcribe",
            formData = audioFormData(audio, mime, filename),
        ) {
            expectSuccess = true
            timeout { requestTimeoutMillis = ApiConfig.voiceUploadTimeoutMs }
            contextPrompt?.let { header("X-Context-Prompt", it) }
            header("X-Language", "fa")
        }.body<TranscribeResponseDto>()
    }

    /**
     * The JSON body is encoded by whatever content negotiation is installed on http.
     */
    suspend fun extractIntent(text: String): Result<NluResponseDto, AppError> = runCatchingHttp {
        http.post("/api/voice/intent") {
            expectSuccess = true
            contentType(ContentType.Application.Json)
            setBody(ExtractIntentBody(text = text))
        }.body<NluResponseDto>()
    }

    /**
     * Posts to the commit path instead of the extract path. targetExpenseId optionally names an
     * existing expense.
     */
    suspend fun commitIntent(text: String, targetExpenseId: String? = null): Result<NluResponseDto, AppError> = runCatchingHttp {
        http.post("/api/voice/intent/commit") {
            expectSuccess = true
            contentType(ContentType.Application.Json)
            setBody(CommitIntentBody(text = text, targetExpenseId = targetExpenseId))
        }.body<NluResponseDto>()
    }

    suspend fun status(): Result<VoiceStatusDto, AppError> = runCatchingHttp {
        http.get("/api/voice/status") {
            expectSuccess = true
        }.body<VoiceStatusDto>()
    }

    /** Single form-data part named "audio" carrying the raw bytes with the given mime and filename. */
    private fun audioFormData(audio: ByteArray, mime: String, filename: String): List<PartData> = formData {
        append(
            key = "audio",
            value = audio,
            headers = HeadersBuilder().apply {
                append(HttpHeaders.ContentType, mime)
                // Only the filename goes in this header. Ktor's formData builder adds the
                // form-data name from key.
                append(HttpHeaders.ContentDisposition, "filename=\"$filename\"")
            }.build(),
        )
    }
}
