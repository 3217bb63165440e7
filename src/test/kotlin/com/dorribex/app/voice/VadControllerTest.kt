/*
 * Drives VadController with scripted speech probabilities and checks which events it emits, and at
 * which chunk. Each probability p is sent as a one-sample chunk holding p × 1000, and the
 * SileroVad object divides that sample back by 1000.
 */
package com.dorribex.app.voice

import com.dorribex.app.data.platform.vad.SileroVad
import com.dorribex.app.data.platform.vad.VadController
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test

/** VadController's rules, one 32 ms chunk per probability. */
class VadControllerTest {
    /** The events for [probs] as "event@chunk index"; the stand-in VAD reads each chunk's probability from its first sample. */
    private fun events(probs: List<Float>, model: Boolean = true): List<String> = runBlocking {
        val vad = object : SileroVad {
            override fun isModelLoaded() = model
            override fun loadModel(bytes: ByteArray) = Unit
            override fun process(samples: ShortArray) = samples[0] / 1000f
            override fun reset() = Unit
            override fun close() = Unit
        }
        val controller = VadController(vad)
        val seen = mutableListOf<String>()
        var index = 0
        // Started undispatched, so collecting begins before controller.start runs. The yield after
        // each emit lets an event arrive while index still names the chunk that caused it.
        val collector = launch(start = CoroutineStart.UNDISPATCHED) { controller.events.collect { seen += "$it@$index" } }
        val done = CompletableDeferred<Unit>()
        controller.start(this, flow {
            probs.forEachIndexed { i, p ->
                index = i
                emit(shortArrayOf((p * 1000).toInt().toShort()))
                yield()
            }
            done.complete(Unit)
        })
        done.await()
        collector.cancel()
        seen
    }

    @Test
    fun speechStartsAfter280msAboveStartAndEndsAfter1500msBelowEnd() {
        // 8 loud chunks (256 ms) are too few; 9 start it. 46 quiet chunks, then one at endProb, then 47 quiet (1504 ms);
        // the next utterance needs 280 ms of its own, so one loud chunk after the end does not start it.
        val probs = List(8) { 0.9f } + 0.1f + List(9) { 0.9f } + List(46) { 0.1f } + 0.45f + List(47) { 0.1f } + 0.9f
        // Chunks 9 to 17 are the nine loud ones, so the start lands on 17. The 0.45 chunk at 64
        // breaks the first quiet run of 46 chunks (1472 ms), and chunks 65 to 111 make the run
        // that ends the utterance.
        assertEquals(listOf("SpeechStarted@17", "SpeechEnded(reason=Silence)@111"), events(probs))
    }

    @Test
    fun anUtteranceEndsAt30sAndWithoutTheModelStartNeeds070() {
        // Chunks 0 to 937 make 938 × 32 = 30016 ms, the first count over 30 s. So the length is
        // counted from the first loud chunk, not from SpeechStarted at 8.
        assertEquals(listOf("SpeechStarted@8", "SpeechEnded(reason=MaxLength)@937"), events(List(939) { 0.9f }))
        assertEquals(listOf("SpeechStarted@8"), events(List(9) { 0.65f }))
        assertEquals(emptyList<String>(), events(List(20) { 0.65f }, model = false))
    }
}
