/*
 * Captures microphone audio on a background IO coroutine and fans each chunk out three ways: a
 * level reading, a hot chunk stream, and a buffer for utterances. start and stop are serialized by
 * a mutex and bracket the AudioRecord's whole life. The reader and beginUtterance/endUtterance
 * share the pre-roll's monitor, so they may run on different threads. Between utterances the last
 * few chunks are kept, so audio read just before beginUtterance still becomes part of the result.
 */
package com.dorribex.app.data.platform

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * [PcmRecorder] on [AudioRecord]: 16 kHz mono PCM16 read in [PCM_CHUNK_SAMPLES]-sample chunks and
 * published on one hot stream, so every collector sees every chunk read while it collects.
 */
class AndroidPcmRecorder(context: Context) : PcmRecorder {
    override val sampleRate: Int = PCM_SAMPLE_RATE_HZ
    override val chunkSize: Int = PCM_CHUNK_SAMPLES

    /**
     * With 64 extra slots, emit suspends the reader only when a collector lags by more than 64
     * chunks; with no collectors, chunks are simply dropped.
     */
    private val _chunks = MutableSharedFlow<ShortArray>(extraBufferCapacity = 64)
    override val chunks: Flow<ShortArray> = _chunks.asSharedFlow()

    private val _rms = MutableStateFlow(0f)
    override val rms: StateFlow<Float> = _rms.asStateFlow()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val lock = Mutex()
    private var record: AudioRecord? = null
    private var readJob: Job? = null

    /**
     * This is the number of chunks that spans the pre-roll, rounded up by the +1. For instance,
     * 500 ms at 16 000 Hz is 8 000 samples; 8 000 / 512 is 15 in integer division, and adding 1
     * gives 16.
     */
    private val preRollChunks = PCM_PRE_ROLL_MS * PCM_SAMPLE_RATE_HZ / 1000 / PCM_CHUNK_SAMPLES + 1
    private val preRoll = ArrayDeque<ShortArray>()
    private var utterance: MutableList<ShortArray>? = null

    @SuppressLint("MissingPermission")
    override suspend fun start() = lock.withLock {
        // Calling start while already recording does nothing.
        if (record != null) return@withLock
        val format = AudioFormat.ENCODING_PCM_16BIT
        val minBuffer = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, format)
        val audioRecord = AudioRecord(
            MediaRecorder.AudioSource.VOICE_RECOGNITION, sampleRate, AudioFormat.CHANNEL_IN_MONO, format,
            maxOf(minBuffer, chunkSize * 2 * 4),
        )
        // On a failed init the record is released and start throws, leaving record null so a later
        // start can try again.
        if (audioRecord.state != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release()
            error("AudioRecord failed to initialize")
        }
        audioRecord.startRecording()
        record = audioRecord
        readJob = scope.launch {
            while (isActive) {
                val chunk = ShortArray(chunkSize)
                // A negative return is an error code and ends the loop, but the record stays open
                // until stop.
                if (audioRecord.read(chunk, 0, chunkSize, AudioRecord.READ_BLOCKING) < 0) break
                _rms.value = rmsOf(chunk)
                keep(chunk)
                _chunks.emit(chunk)
            }
        }
    }

    override suspend fun stop() = lock.withLock {
        val audioRecord = record ?: return@withLock
        record = null
        readJob?.cancel()
        // Stopping the record lets a blocking read return, so join does not hang. release waits
        // until after join, so the loop never reads from a released record.
        runCatching { audioRecord.stop() }
        readJob?.join()
        readJob = null
        audioRecord.release()
        _rms.value = 0f
    }

    override fun beginUtterance() = synchronized(preRoll) {
        // The pre-roll becomes the opening of the new utterance and is emptied, so those chunks
        // are not added a second time.
        utterance = preRoll.toMutableList()
        preRoll.clear()
    }

    override suspend fun endUtterance(): RecordedAudio {
        val parts = synchronized(preRoll) { utterance.orEmpty().also { utterance = null } }
        val samples = ShortArray(parts.sumOf { it.size })
        var offset = 0
        for (part in parts) {
            part.copyInto(samples, offset)
            offset += part.size
        }
        // Duration is in milliseconds: for example, 24 000 samples at 16 000 Hz gives 1 500.
        // Without a prior beginUtterance, the result is an empty WAV of 0 ms.
        return RecordedAudio(encodeWavPcm16(samples, sampleRate), "audio/wav", "utterance.wav", samples.size * 1000L / sampleRate)
    }

    /** Adds [chunk] to the open utterance, else to the pre-roll ring of about [PCM_PRE_ROLL_MS]. */
    private fun keep(chunk: ShortArray) = synchronized(preRoll) {
        val open = utterance
        if (open != null) {
            open += chunk
        } else {
            preRoll.addLast(chunk)
            if (preRoll.size > preRollChunks) preRoll.removeFirst()
        }
    }

    /** Root mean square of [chunk] as a fraction of full scale, 0..1. */
    private fun rmsOf(chunk: ShortArray): Float {
        var sum = 0.0
        for (s in chunk) sum += s.toDouble() * s
        // A constant sample of 16 384 gives 0.5, and a constant -32 768 gives exactly 1.
        return (sqrt(sum / chunk.size) / 32768.0).toFloat().coerceIn(0f, 1f)
    }
}
