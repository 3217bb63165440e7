package com.dorribex.app.data.platform

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Records 16 kHz mono AAC into a temporary M4A file via `MediaRecorder`, exposing a live
 * amplitude meter ([rms]) and the elapsed recording time ([elapsedMs]).
 */
class AudioRecorder(private val context: Context) {

    private val _rms = MutableStateFlow(0f)
    val rms: StateFlow<Float> = _rms.asStateFlow()

    private val _elapsedMs = MutableStateFlow(0L)
    val elapsedMs: StateFlow<Long> = _elapsedMs.asStateFlow()

    private var recorder: MediaRecorder? = null
    private var outputFile: File? = null
    private var startedAtMs: Long = 0L
    private var meteringJob: Job? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    suspend fun start() = withContext(Dispatchers.IO) {
        // Calling start while already recording does nothing; the current file keeps recording.
        if (recorder != null) return@withContext
        val file = File.createTempFile("rec_", ".m4a", context.cacheDir)
        val mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(context)
        } else {
            @Suppress("DEPRECATION")
            MediaRecorder()
        }
        // MediaRecorder requires this order: source, format, encoder settings, output file,
        // prepare, start. Calling these out of order throws IllegalStateException.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        mediaRecorder.setAudioSamplingRate(SAMPLE_RATE_HZ)
        mediaRecorder.setAudioChannels(1)
        mediaRecorder.setAudioEncodingBitRate(BITRATE_BPS)
        mediaRecorder.setOutputFile(file.absolutePath)
        try {
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (t: Throwable) {
            // A recorder that fails to start is released and its file deleted before the failure
            // is passed on.
            mediaRecorder.release()
            file.delete()
            throw t
        }
        // Fields are set only after start succeeds, so a throw above leaves this instance
        // unstarted.
        recorder = mediaRecorder
        outputFile = file
        startedAtMs = System.currentTimeMillis()
        _rms.value = 0f
        _elapsedMs.value = 0L

        // Polls the recorder's peak amplitude every `METER_INTERVAL_MS` to drive the level meter
        // and the elapsed-time readout until the recorder goes away or the job is cancelled.
        meteringJob = scope.launch {
            while (isActive) {
                val active = recorder ?: break
                // A read can fail while the recorder is in a transient state; treat it as silence
                // and clamp the result into 0..1.
                val amp = runCatching { active.maxAmplitude }.getOrDefault(0)
                // maxAmplitude is the peak since the previous read; for example, 16384 / 32767
                // gives about 0.5.
                _rms.value = (amp.coerceAtLeast(0) / MAX_AMP_REF).coerceIn(0f, 1f)
                _elapsedMs.value = System.currentTimeMillis() - startedAtMs
                delay(METER_INTERVAL_MS)
            }
        }
    }

    /**
     * Stops recording and returns the finished M4A's bytes, deleting the temporary file.
     */
    suspend fun stop(): RecordedAudio = withContext(Dispatchers.IO) {
        // Throws IllegalStateException unless a start has succeeded since the last stop or cancel.
        val mediaRecorder = checkNotNull(recorder) { "AudioRecorder not started" }
        val file = checkNotNull(outputFile) { "AudioRecorder has no output file" }
        // Joined before release so the polling loop never reads maxAmplitude from a released
        // recorder.
        meteringJob?.cancelAndJoin()
        meteringJob = null
        // stop() throws when no valid audio was captured, such as right after start; release and
        // the file's deletion still run, and that failure is thrown instead of a recording.
        val stopped = runCatching { mediaRecorder.stop() }
        mediaRecorder.release()
        recorder = null
        outputFile = null
        val durationMs = System.currentTimeMillis() - startedAtMs
        val bytes = file.readBytes()
        file.delete()
        _rms.value = 0f
        _elapsedMs.value = 0L
        stopped.getOrThrow()
        RecordedAudio(bytes = bytes, mime = "audio/mp4", filename = "recording.m4a", durationMs = durationMs)
    }

    /** Stops and throws the recording away. */
    suspend fun cancel() = withContext(Dispatchers.IO) {
        // Works when idle: every step skips null, so repeated calls do nothing.
        meteringJob?.cancelAndJoin()
        meteringJob = null
        recorder?.apply {
            runCatching { stop() }
            release()
        }
        recorder = null
        outputFile?.delete()
        outputFile = null
        _rms.value = 0f
        _elapsedMs.value = 0L
    }

    private companion object {
        const val SAMPLE_RATE_HZ = 16_000
        const val BITRATE_BPS = 64_000
        /**
         * 20 ms gives 50 meter updates per second.
         */
        const val METER_INTERVAL_MS = 20L

        /** Full-scale value of `MediaRecorder.getMaxAmplitude()` (16-bit PCM), used to normalise the meter. */
        const val MAX_AMP_REF = 32767f
    }
}
