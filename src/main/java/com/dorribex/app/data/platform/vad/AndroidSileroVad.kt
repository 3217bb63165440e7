/*
 * Wraps an ONNX Runtime session for a speech-probability model and feeds it one chunk of 16-bit
 * PCM per call. Each process call prepends 64 samples kept from the previous chunk and runs the
 * model with the recurrent state. It then stores the returned state and the new tail for the next
 * call, so calls must come in stream order, and reset must separate streams. Without a loaded
 * session, or when inference throws, it returns the energy-based fallback instead.
 */
package com.dorribex.app.data.platform.vad

import ai.onnxruntime.OnnxTensor
import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtSession
import com.dorribex.app.data.platform.PCM_SAMPLE_RATE_HZ
import io.github.aakira.napier.Napier
import java.nio.FloatBuffer
import java.nio.LongBuffer

class AndroidSileroVad : SileroVad {
    private val env = OrtEnvironment.getEnvironment()
    private var session: OrtSession? = null
    /**
     * Recurrent model state, flattened row-major from shape (2, 1, 128); all zeros means a fresh
     * stream.
     */
    private val state = FloatArray(2 * 1 * 128)
    private val context = FloatArray(CONTEXT_SAMPLES)
    private var infCount = 0L

    override fun isModelLoaded(): Boolean = session != null

    override fun loadModel(bytes: ByteArray) {
        // Loading is a no-op once a session exists; on failure session stays null and process
        // keeps using the fallback.
        if (session != null) return
        try {
            session = env.createSession(bytes, OrtSession.SessionOptions())
            Napier.i("Silero v5 loaded")
        } catch (t: Throwable) {
            Napier.e("Silero VAD load failed", t)
        }
    }

    override fun process(samples: ShortArray): Float {
        val sess = session
        if (sess == null) return rmsFallbackProbability(samples)

        // Chunks longer than 512 samples are truncated; shorter ones leave zeros in the rest of
        // the 576-float frame.
        val sampleCount = minOf(samples.size, CHUNK_SAMPLES)
        val frameSize = CONTEXT_SAMPLES + CHUNK_SAMPLES
        val inputData = FloatArray(frameSize)
        context.copyInto(inputData, 0, 0, CONTEXT_SAMPLES)
        // Dividing by 32768 maps PCM into -1..1, so 16384 becomes 0.5.
        for (i in 0 until sampleCount) inputData[CONTEXT_SAMPLES + i] = samples[i] / 32768f

        val input = OnnxTensor.createTensor(env, FloatBuffer.wrap(inputData), longArrayOf(1, frameSize.toLong()))
        val stateT = OnnxTensor.createTensor(env, FloatBuffer.wrap(state), longArrayOf(2, 1, 128))
        val sr = OnnxTensor.createTensor(env, LongBuffer.wrap(longArrayOf(PCM_SAMPLE_RATE_HZ.toLong())), longArrayOf(1))
        return try {
            val outs = sess.run(mapOf("input" to input, "state" to stateT, "sr" to sr))
            val prob = (outs[0].value as Array<FloatArray>)[0][0]
            val newState = outs[1].value as Array<Array<FloatArray>>
            var pos = 0
            // Copies the new state back in the same order it was wrapped for stateT.
            for (i in 0 until 2) for (j in 0 until 1) for (k in 0 until 128) state[pos++] = newState[i][j][k]
            outs.close()
            // Keep the tail of this chunk as context for the next inference.
            for (i in 0 until CONTEXT_SAMPLES) {
                // idx runs 448..511; positions at or beyond sampleCount were padding, so they become zero.
                val idx = CHUNK_SAMPLES - CONTEXT_SAMPLES + i
                context[i] = if (idx < sampleCount) samples[idx] / 32768f else 0f
            }
            infCount++
            prob.coerceIn(0f, 1f)
        } catch (t: Throwable) {
            Napier.w("Silero inference failed: ${t.message}")
            rmsFallbackProbability(samples)
        } finally {
            input.close(); stateT.close(); sr.close()
        }
    }

    override fun reset() {
        state.fill(0f)
        context.fill(0f)
        infCount = 0L
    }

    override fun close() {
        session?.close()
        session = null
    }

    private companion object {
        const val CHUNK_SAMPLES = 512
        const val CONTEXT_SAMPLES = 64
    }
}
