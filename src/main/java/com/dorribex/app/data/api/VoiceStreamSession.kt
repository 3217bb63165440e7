/*
 * Wraps a Ktor client WebSocket for streaming voice in both directions. A reader coroutine starts
 * as soon as the object is built and turns incoming JSON text frames into VoiceStreamFrame events
 * on a shared flow. sendAudio packs the caller's PCM into fixed-size little-endian binary frames,
 * keeping leftover samples in fields between calls. sendEndOfUtterance sends a JSON control
 * message, and close shuts the socket and then cancels the reader and its scope.
 */
package com.dorribex.app.data.api

import io.github.aakira.napier.Napier
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.websocket.CloseReason
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.serialization.json.Json
import kotlin.math.sqrt

/**
 * Ktor-client wrapper around a streaming voice WebSocket session.
 */
class VoiceStreamSession internal constructor(
    private val session: DefaultClientWebSocketSession,
) {
    /**
     * The fresh SupervisorJob replaces the session's Job in the combined context, so this scope is
     * not a child of the session and ends only when close cancels it.
     */
    private val scope = CoroutineScope(SupervisorJob() + session.coroutineContext)

    /** Server → client events: decoded JSON text frames, plus Closed and ErrorFrame. */
    private val _frames = MutableSharedFlow<VoiceStreamFrame>(extraBufferCapacity = 64)
    /**
     * The flow has no replay, so events emitted before anyone collects are lost. Once 64 events
     * are buffered for a slow collector, emit suspends the reader.
     */
    val frames: Flow<VoiceStreamFrame> = _frames.asSharedFlow()

    /** Optional diagnostic — cumulative outbound frames + bytes flushed to the socket. */
    private var framesSent = 0L
    private var bytesSent = 0L
    /**
     * These two accumulate the squared samples since the last periodic log and are reset every 50
     * frames.
     */
    private var lastBatchSumSq = 0.0
    private var lastBatchSampleCount = 0

    /**
     * The loop ends when the incoming channel closes. Any exception thrown while reading is
     * reported to collectors as an ErrorFrame instead of crashing the scope.
     */
    private val readerJob: Job = scope.launch {
        try {
            for (raw in session.incoming) {
                when (raw) {
                    is Frame.Text -> {
                        val payload = raw.readText()
                        Napier.d("[ws-rx] ${payload.take(200)}")
                        // A payload that fails to decode is logged and skipped, and the loop goes
                        // on to the next frame.
                        runCatching { parseFrame(payload) }
                            .onSuccess { parsed -> _frames.emit(parsed) }
                            .onFailure { err ->
                                Napier.w("VoiceStream parse failed: ${err.message} payload=$payload")
                            }
                    }
                    is Frame.Close -> {
                        // When no close reason is available, the event reports the NORMAL close
                        // code with a null message.
                        val reason = session.closeReason.await()
                        _frames.emit(
                            VoiceStreamFrame.Closed(
                                code = reason?.code ?: CloseReason.Codes.NORMAL.code,
                                reason = reason?.message,
                            ),
                        )
                        // No cleanup here — close() from the caller cancels the scope.
                    }
                    else -> Unit // ignore BINARY/PING/PONG on the receive side
                }
            }
        } catch (t: Throwable) {
            _frames.emit(VoiceStreamFrame.ErrorFrame(t))
        }
    }

    /** Outbound audio is sent in frames of exactly SAMPLES_PER_FRAME samples; we coalesce. */
    private val sendBuffer = ShortArray(SAMPLES_PER_FRAME * 4)
    private var sendBufferLen = 0

    /**
     * Push raw mic PCM (mono int16 LE). The session is responsible for chunking
     * to frames of exactly [SAMPLES_PER_FRAME] samples — anything left over stays
     * buffered until the next emission. End-of-utterance signalling happens via
     * [sendEndOfUtterance], not here.
     */
    suspend fun sendAudio(pcm16: ShortArray) {
        // The buffer holds four frames (1280 samples), and the outer loop refills it after each
        // drain, so input of any length works. For example, 500 samples into an empty buffer send
        // one 320-sample frame (640 bytes) and leave 180 samples buffered.
        if (pcm16.isEmpty()) return
        var cursor = 0
        while (cursor < pcm16.size) {
            val room = sendBuffer.size - sendBufferLen
            val copyLen = minOf(room, pcm16.size - cursor)
            pcm16.copyInto(sendBuffer, sendBufferLen, cursor, cursor + copyLen)
            sendBufferLen += copyLen
            cursor += copyLen

            while (sendBufferLen >= SAMPLES_PER_FRAME) {
                val out = ByteArray(SAMPLES_PER_FRAME * 2)
                var sumSq = 0.0
                var i = 0
                for (s in 0 until SAMPLES_PER_FRAME) {
                    val sample = sendBuffer[s].toInt()
                    // The low byte is written first, so sample -2 (0xFFFE) becomes bytes 0xFE then
                    // 0xFF.
                    out[i++] = (sample and 0xFF).toByte()
                    out[i++] = ((sample shr 8) and 0xFF).toByte()
                    // Dividing by 32768 scales samples into the range -1 to just under 1 for the
                    // RMS figure.
                    val norm = sample / 32768.0
                    sumSq += norm * norm
                }
                session.send(Frame.Binary(fin = true, data = out))
                framesSent += 1
                bytesSent += out.size
                lastBatchSumSq += sumSq
                lastBatchSampleCount += SAMPLES_PER_FRAME
                if (framesSent == 1L) {
                    Napier.i("audio pump: first frame, ${out.size} bytes")
                }
                // Every 50 frames (16000 samples), the RMS of the samples since the previous
                // report is logged. It is truncated to four decimals on the next line.
                if (framesSent % 50 == 0L) {
                    val meanSq = if (lastBatchSampleCount > 0) lastBatchSumSq / lastBatchSampleCount else 0.0
                    val rms = sqrt(meanSq)
                    Napier.d("audio pump: $framesSent frames sent, ${bytesSent}B, last RMS ${(rms * 10000).toInt() / 10000.0}")
                    lastBatchSumSq = 0.0
                    lastBatchSampleCount = 0
                }

                val remaining = sendBufferLen - SAMPLES_PER_FRAME
                if (remaining > 0) {
                    // The unsent tail moves to the front of the buffer so that the next frame
                    // always starts at index 0.
                    sendBuffer.copyInto(sendBuffer, 0, SAMPLES_PER_FRAME, sendBufferLen)
                }
                sendBufferLen = remaining
            }
        }
    }

    /** Ask the server to flush buffered audio + run STT + (auto) save. */
    suspend fun sendEndOfUtterance() {
        // A send failure is only logged, so the caller never sees an exception from this call.
        runCatching { session.send(Frame.Text("""{"type":"end_of_utterance"}""")) }
            .onFailure { Napier.w("sendEndOfUtterance failed: ${it.message}") }
    }

    /** Close cleanly. Idempotent. */
    suspend fun close() {
        // Errors from closing the socket are swallowed, so the job and scope are still cancelled.
        runCatching {
            session.close(CloseReason(CloseReason.Codes.NORMAL, "client_done"))
        }
        readerJob.cancel()
        scope.cancel()
    }

    /**
     * A decoding exception propagates to the reader's runCatching, which logs it and drops the
     * frame.
     */
    private fun parseFrame(payload: String): VoiceStreamFrame =
        when (val frame = json.decodeFromString(StreamFrameDto.serializer(), payload)) {
            is StreamFrameDto.Warming -> VoiceStreamFrame.Warming(frame.estimatedSeconds)
            is StreamFrameDto.Partial -> VoiceStreamFrame.Partial(frame.text)
            is StreamFrameDto.Final -> VoiceStreamFrame.Final(frame.text, frame.durationMs)
            is StreamFrameDto.Response -> VoiceStreamFrame.Response(frame.payload.toNluResponse(), frame.raw)
            is StreamFrameDto.Persisted -> VoiceStreamFrame.Persisted(frame.expenseId)
            is StreamFrameDto.ChatPersisted -> VoiceStreamFrame.ChatPersisted(
                turnId = frame.turnId,
                userMessageId = frame.userMessageId,
                assistantMessageId = frame.assistantMessageId,
            )
            is StreamFrameDto.Report -> VoiceStreamFrame.Report(frame.replyText, frame.report.toDomain())
            is StreamFrameDto.ErrorDto -> VoiceStreamFrame.ServerError(frame.error, frame.detail)
        }

    private companion object {
        /** Samples per outbound audio frame. */
        const val SAMPLES_PER_FRAME = 320

        /**
         * The class discriminator picks the DTO subtype, and unknown keys are ignored, so extra
         * server fields don't break parsing.
         */
        val json = Json {
            ignoreUnknownKeys = true
            // Discriminator field name matches what the server emits.
            classDiscriminator = "type"
        }
    }
}
