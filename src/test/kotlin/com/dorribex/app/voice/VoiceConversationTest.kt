/*
 * Runs the signed-in app under Robolectric and drives its Compose screens through the voice, text,
 * chat and drawer flows, checking what the user sees and what reaches the server. The microphone
 * is Robolectric's AudioRecord, whose source plays SPEECH once after each say() call and silence
 * otherwise. server.queueTranscript sets the text that the next utterance is heard as. served and
 * speechAt are shared between the audio reader and the test thread, and waits that depend on the
 * app's collectors idle the main looper themselves.
 */
package com.dorribex.app.voice

import android.Manifest
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dorribex.app.AppTest
import com.dorribex.app.data.api.ChatApi
import com.dorribex.app.domain.repository.ChatRepository
import com.dorribex.app.presentation.preferences.AppPreferences
import com.dorribex.app.presentation.settings.ConversationModePref
import com.dorribex.app.presentation.settings.LanguagePref
import java.io.File
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.exp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowNetwork

@RunWith(AndroidJUnit4::class)
class VoiceConversationTest : AppTest() {
    /** Chunks the microphone has given since the last [say]. */
    @Volatile private var served = 0
    /**
     * Index of the next SPEECH sample. Starting at SPEECH.size means the microphone gives silence
     * until say or speakUntil rewinds it to 0.
     */
    @Volatile private var speechAt = SPEECH.size

    /** The microphone (Robolectric's AudioRecord) gives silence, and [SPEECH] once after each call. */
    private fun say() {
        served = 0
        speechAt = 0
    }

    private fun launchWithMic() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowAudioRecord.setSourceProvider {
            object : ShadowAudioRecord.AudioRecordSource {
                /**
                 * Each read sleeps 10 ms, which paces the reader and makes every served read last
                 * at least 10 ms. It then fills the whole request with SPEECH samples until they
                 * run out, then zeros, and it always reports the full size as read.
                 */
                override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                    Thread.sleep(10)
                    for (i in 0 until sizeInShorts) audioData[offsetInShorts + i] = if (speechAt < SPEECH.size) SPEECH[speechAt++] else 0
                    served++
                    return sizeInShorts
                }
            }
        }
        launchSignedIn()
    }

    /** Keeps the microphone giving [SPEECH], over and over, and the main looper turning, until [done]. */
    private fun speakUntil(done: () -> Boolean) = compose.waitUntil(20_000) {
        // Idling the main looper on every poll lets the app's collectors handle the audio.
        // Rewinding speechAt once it reaches the end keeps speech going with no silent gap.
        shadowOf(Looper.getMainLooper()).idle()
        if (speechAt >= SPEECH.size) speechAt = 0
        done()
    }

    private fun tapToSpeak() {
        waitFor("Tap to speak", 20_000)
        compose.onNodeWithText("Tap to speak").performClick()
    }

    private fun type(text: String) {
        compose.onNode(hasSetTextAction()).performTextInput(text)
        compose.onNodeWithContentDescription("Send message").performClick()
    }

    private fun openDrawer() {
        waitFor("Open menu")
        compose.onNodeWithContentDescription("Open menu").performClick()
    }

    private fun openFromDrawer(item: String) {
        openDrawer()
        waitFor(item)
        compose.onNodeWithText(item).performScrollTo().performClick()
    }

    private fun back() = onActivity { it.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun spokenTurnsAddAnExpenseThenCorrectAndDeleteIt() {
        launchWithMic()
        server.queueTranscript("coffee 50000 toman")
        tapToSpeak()
        say()
        waitFor("50,000 Toman", 20_000)
        compose.onNodeWithText("coffee 50000 toman").assertExists()
        openFromDrawer("All expenses")
        waitFor("Transactions")
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("coffee"))
        back()
        // Each turn queues its transcript before the tap. The correction and the delete both act
        // on the expense made by the earlier turn.
        server.queueTranscript("no, 60000 toman")
        tapToSpeak()
        say()
        waitFor("60,000 Toman", 20_000)
        server.queueTranscript("delete it")
        tapToSpeak()
        say()
        waitFor("Deleted coffee", 20_000)
        compose.onNodeWithText("60,000 Toman").assertDoesNotExist()
    }

    @Test
    fun mutedSpeechIsIgnoredUntilUnmuted() {
        launchWithMic()
        tapToSpeak()
        waitFor("Microphone is off")
        // Mutes before any speech is played, so the first SPEECH pass is only heard while muted.
        compose.onNodeWithContentDescription("Microphone is off").performClick()
        server.queueTranscript("coffee 50000 toman")
        say()
        // The app's collectors run on the main looper, which this wait must keep turning.
        compose.waitUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idle()
            // 150 reads of at least 10 ms each give the muted app at least 1.5 s of reads, with
            // SPEECH starting at the first of them.
            served > 150
        }
        compose.onNodeWithText("coffee 50000 toman").assertDoesNotExist()
        compose.onNodeWithContentDescription("Microphone is off").performClick()
        // Unmuting does not replay anything, so say starts a fresh SPEECH pass for the transcript
        // still queued.
        say()
        waitFor("coffee 50000 toman", 20_000)
    }

    @Test
    fun mutingMidUtteranceStopsTheAudioGoingToTheServer() {
        launchWithMic()
        tapToSpeak()
        val before = server.streamedBytes
        // Waits until audio is actually being streamed, so the mute lands in the middle of an
        // utterance.
        speakUntil { server.streamedBytes > before }
        compose.onNodeWithContentDescription("Microphone is off").performClick()
        val mutedAt = served
        // The first 10 reads after muting let data already on its way reach the server before the
        // count is taken. The next 50 reads must add no bytes.
        speakUntil { served > mutedAt + 10 }
        val sent = server.streamedBytes
        speakUntil { served > mutedAt + 60 }
        assertEquals(sent, server.streamedBytes)
    }

    @Test
    fun aTypedMessageInTextModeCreatesAnExpense() {
        launchSignedIn()
        waitFor("Switch to text mode")
        compose.onNodeWithContentDescription("Switch to text mode").performClick()
        type("coffee 50000 toman")
        waitFor("50,000 Toman")
    }

    @Test
    fun askingForAReportShowsAReportCard() {
        launchSignedIn()
        waitFor("Switch to text mode")
        compose.onNodeWithContentDescription("Switch to text mode").performClick()
        type("coffee 50000 toman")
        waitFor("50,000 Toman")
        type("report")
        waitFor("This month's expenses: 50,000 toman")
        compose.onNodeWithText("This month's expenses").assertExists()
    }

    @Test
    fun aLongPressOnTheCardOrTheBubbleDeletesTheWholeTurnAndItsExpense() {
        launchSignedIn()
        waitFor("Switch to text mode")
        compose.onNodeWithContentDescription("Switch to text mode").performClick()
        // The first pass long-presses the expense card and the second the user's own bubble.
        // Either press must remove both the bubble and the card.
        for ((said, card, pressed) in listOf(Triple("coffee 50000 toman", "50,000 Toman", "50,000 Toman"), Triple("tea 20000 toman", "20,000 Toman", "tea 20000 toman"))) {
            type(said)
            waitFor(card)
            compose.onNodeWithText(pressed).performTouchInput { longClick() }
            waitFor("Delete message?")
            compose.onNodeWithText("Delete").performClick()
            compose.waitUntil(10_000) { compose.onAllNodes(hasText(said) or hasText(card)).fetchSemanticsNodes().isEmpty() }
        }
        openFromDrawer("All expenses")
        // An empty expense list shows that both deletions removed the expenses as well as the chat
        // rows.
        waitFor("No expenses here yet")
    }

    @Test
    fun withTheMicrophoneDeniedTheScreenShowsTheMessageAndOpensSettings() {
        launchSignedIn()
        // Polls until the activity has asked for a permission, so the result sent below answers a
        // real request.
        compose.waitUntil(10_000) {
            var asked = false
            onActivity { asked = shadowOf(it).lastRequestedPermission != null }
            asked
        }
        onActivity {
            val request = shadowOf(it).lastRequestedPermission
            // Answers that request with a denial, using its own request code and permissions, as
            // the system would after the user refuses.
            it.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        waitFor("Microphone access is needed")
        compose.onNodeWithText("Open settings").performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun theDrawerOpensEachDestinationAndSignsOut() {
        launchSignedIn()
        // Each drawer item is paired with a text its destination shows. The Categories screen is
        // recognised by a category name.
        for ((item, shown) in listOf("Today" to "Transactions", "All expenses" to "Transactions", "Categories" to "خوراک", "Reports" to "No data for this period", "Settings" to "Language")) {
            openFromDrawer(item)
            waitFor(shown)
            back()
        }
        openFromDrawer("Sign out")
        waitFor("Send code")
    }

    @Test
    fun theChatScreenSendsAMessageAndShowsTheAnswer() {
        koin<AppPreferences>().setConversationMode(ConversationModePref.Chat)
        launchSignedIn()
        waitFor("How can I help you?")
        type("coffee 50000 toman")
        waitFor("Saved: coffee")
    }

    /** In chat mode, opens the one-shot recorder from its mic button. */
    private fun openRecorder() {
        koin<AppPreferences>().setConversationMode(ConversationModePref.Chat)
        launchWithMic()
        waitFor("Voice input")
        compose.onNodeWithContentDescription("Voice input").performClick()
    }

    /** Once the recorder records, gives it a recording heard as [transcript] and sends it. */
    private fun recordAndSend(transcript: String) {
        server.queueTranscript(transcript)
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Stop and send") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        // MediaRecorder writes nothing here: the run puts the recording in its file.
        File(app.cacheDir.path).listFiles()!!.single { it.name.startsWith("rec_") }.writeBytes(ByteArray(4000) { it.toByte() })
        compose.onNodeWithText("Stop and send").performClick()
    }

    @Test
    fun theOneShotRecorderUploadsARecordingAndShowsTheConfirmationCard() {
        openRecorder()
        recordAndSend("coffee 50000 toman")
        waitFor("Please confirm", 20_000)
        compose.onNodeWithText("coffee 50000 toman").assertExists()
    }

    @Test
    fun retryOnTheOneShotRecorderKeepsTheSheetOpenForTheNewTake() {
        openRecorder()
        recordAndSend("hello there")
        waitFor("How much was it?", 20_000)
        // Retry follows a transcript that led to a question about the amount. The second take must
        // then go through the same open sheet.
        compose.onNodeWithText("Retry").performClick()
        recordAndSend("coffee 50000 toman")
        waitFor("Please confirm", 20_000)
    }

    @Test
    @Config(qualifiers = "h1600dp")
    fun editingAVoiceResultSelectsItsCategoryInTheForm() {
        openRecorder()
        recordAndSend("taxi 80000 toman")
        waitFor("Please confirm", 20_000)
        compose.onNodeWithText("Edit").performClick()
        // The chip is matched by its text together with isSelectable, so the same text elsewhere
        // on the form does not match.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("حمل و نقل") and isSelectable()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("حمل و نقل") and isSelectable()).assertIsSelected()
    }

    @Test
    fun loadingOlderChatMessagesKeepsThePlaceInTheList() {
        koin<AppPreferences>().setConversationMode(ConversationModePref.Chat)
        signInAs()
        // Eighty messages are sent through ChatApi before launch, so the chat holds more than one
        // page and the newest is the one looked for.
        runBlocking { repeat(80) { koin<ChatApi>().send(if (it == 79) "last question" else "hello") } }
        launch()
        waitFor("last question")
        val loaded = koin<ChatRepository>().messages.value.size
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
        // The older page arrives on the main looper, which this wait keeps turning.
        compose.waitUntil(10_000) { compose.waitForIdle(); koin<ChatRepository>().messages.value.size > loaded }
        // Once the older page is in, last question is no longer composed, so the list stayed at
        // the top instead of jumping back to the newest message.
        compose.onNodeWithText("last question").assertDoesNotExist()
    }

    @Test
    fun backClosesTheOpenDrawerBeforeLeavingTheApp() {
        launchSignedIn()
        openDrawer()
        compose.waitForIdle()
        compose.onNodeWithText("All expenses").assertIsDisplayed()
        // The first back press is taken by the open drawer, so the drawer closes and the activity
        // is not finishing.
        back()
        compose.waitForIdle()
        compose.onNodeWithText("All expenses").assertIsNotDisplayed()
        onActivity { assertFalse(it.isFinishing) }
    }

    @Test
    fun theOfflineBannerShowsOnlyOnceTheNetworkIsLost() {
        launchSignedIn()
        waitFor("Switch to text mode")
        compose.onNodeWithText("You're offline", substring = true).assertDoesNotExist()
        network()
        waitFor("You're offline")
    }

    @Test
    fun theOfflineBannerShowsWhenTheNetworkThatReplacedTheDefaultOneStopsValidating() {
        launchSignedIn()
        waitFor("Switch to text mode")
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val online = capabilities(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        val wifi = ShadowNetwork.newInstance(7)
        // The default network moves to another one with no onLost for the first, then that one stops validating.
        shadowOf(cm).networkCallbacks.forEach {
            // Each callback sees the active network validated, then the new one validated, then
            // the new one without VALIDATED. No loss is reported in between.
            it.onCapabilitiesChanged(cm.activeNetwork!!, online)
            it.onCapabilitiesChanged(wifi, online)
            it.onCapabilitiesChanged(wifi, capabilities(NetworkCapabilities.NET_CAPABILITY_INTERNET))
        }
        waitFor("You're offline")
    }

    @Test
    fun theVoiceBannerShowsWhileTheVoiceServiceIsDownInEnglishAndPersian() {
        // voiceDown is switched back in finally, so a failed wait does not leave the voice service
        // down.
        server.voiceDown = true
        try {
            launchSignedIn()
            waitFor("Voice processing is unavailable")
            koin<AppPreferences>().setLanguage(LanguagePref.Fa)
            waitFor("پردازش صدا الان ممکن نیست")
        } finally {
            server.voiceDown = false
        }
    }

    private companion object {
        /** 1.5 s of a voiced, vowel-like sound: a 140 Hz pulse train through three formant resonators, vowel changing every 200 ms. */
        val SPEECH: ShortArray = run {
            val vowels = arrayOf(intArrayOf(730, 1090, 2440), intArrayOf(270, 2290, 3010), intArrayOf(300, 870, 2240))
            val y1 = DoubleArray(3)
            val y2 = DoubleArray(3)
            var phase = 0.0
            val out = DoubleArray(24_000) { n ->
                val t = n / 16_000.0
                // phase grows by 140/16000 per sample and passes 1 about every 114 samples, which
                // gives 140 pulses a second.
                phase += 140 / 16_000.0
                // A pulse's height is |sin(πt/0.2)|. It rises and falls within each 200 ms segment
                // and is near zero at the boundaries where the vowel changes.
                var v = if (phase >= 1) abs(kotlin.math.sin(PI * t / 0.2)).also { phase -= 1 } else 0.0
                vowels[(t / 0.2).toInt() % 3].forEachIndexed { k, f ->
                    val r = exp(-PI * (80 + 40 * k) / 16_000)
                    // Two-pole resonator at f: the input scaled by 1 − r, plus 2r·cos(2πf/16000)
                    // times the last output, minus r² times the output before that.
                    v = ((1 - r) * v + 2 * r * cos(2 * PI * f / 16_000) * y1[k] - r * r * y2[k]).also { y2[k] = y1[k]; y1[k] = it }
                }
                v
            }
            val peak = out.maxOf { abs(it) }
            ShortArray(out.size) { (out[it] * 12_000 / peak).toInt().toShort() }
        }
    }
}
