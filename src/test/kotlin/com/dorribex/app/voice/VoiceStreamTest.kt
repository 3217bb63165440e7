/*
 * Checks that a voice stream session sends audio in fixed frames and holds back a partial one.
 * After signing in through AuthRepository, the test opens a session, sends three 512-sample chunks
 * and an end-of-utterance, then reads the duration from the Final frame.
 */
package com.dorribex.app.voice

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dorribex.app.AppTest
import com.dorribex.app.data.api.VoiceStreamClient
import com.dorribex.app.data.api.VoiceStreamFrame
import com.dorribex.app.domain.repository.AuthRepository
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class VoiceStreamTest : AppTest() {
    @Test
    fun audioGoesOutIn320SampleFramesAndTheRestWaitsForMore() = runBlocking {
        val phone = "+98913" + (1000000..9999999).random()
        koin<AuthRepository>().requestPhoneCode(phone)
        koin<AuthRepository>().verifyPhoneCode(phone, server.lastCode(phone)!!)
        server.queueTranscript("coffee 50000 toman")
        val session = koin<VoiceStreamClient>().open()
        // Started undispatched, so frames is already being collected before any audio goes out and
        // is waiting when the Final frame comes.
        val final = async(start = CoroutineStart.UNDISPATCHED) { session.frames.first { it is VoiceStreamFrame.Final } }
        repeat(3) { session.sendAudio(ShortArray(512) { 1000 }) }
        session.sendEndOfUtterance()
        // 1536 samples make four 640-byte frames (80 ms); the other 256 samples stay buffered.
        assertEquals(80L, (withTimeout(10_000) { final.await() } as VoiceStreamFrame.Final).durationMs)
        session.close()
    }
}
