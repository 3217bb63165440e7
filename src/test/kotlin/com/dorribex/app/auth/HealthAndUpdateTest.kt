/*
 * Drives the health screen and the update prompt against the StubServer. The first test opens
 * health with a long press on the greeting, waits for the connected state, checks that the test
 * crash reaches the server's error events, and then sees the disconnected state while the server
 * is stopped. The second checks that a newer version reported by the server shows a prompt that
 * Later removes.
 */
package com.dorribex.app.auth

import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dorribex.app.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import stubs.server.ErrorEvent

@RunWith(AndroidJUnit4::class)
class HealthAndUpdateTest : AppTest() {
    @Test
    fun longPressOnTheGreetingOpensHealthWhichShowsConnectedSendsTheTestCrashThenShowsDisconnectedOnceTheServerStops() {
        // Frozen clock: the long press lands while the greeting is on screen, 100 ms after launch.
        compose.mainClock.autoAdvance = false
        launch()
        compose.mainClock.advanceTimeBy(100)
        compose.onNodeWithText("Hi!").performTouchInput { longClick() }
        // Auto advance resumes, so the health screen's checks and the waits below can progress.
        compose.mainClock.autoAdvance = true
        waitFor("Connected")
        compose.onNodeWithText("Trigger test crash").performClick()
        // Polls the server's recorded error events until the test crash arrives.
        compose.waitUntil(10_000) { server.errors.events.any { it.value == "test from health screen" } }
        // hasUser is false because this test never signs in.
        assertEquals(ErrorEvent("IllegalStateException", "test from health screen", hasUser = false), server.errors.events.last { it.value == "test from health screen" })
        // Refresh runs with the server stopped, so the status must turn to Disconnected.
        whileServerDown {
            compose.onNodeWithText("Refresh").performClick()
            waitFor("Disconnected")
        }
    }

    @Test
    fun updatePromptShowsWhenTheServerReportsANewerVersionAndLaterHidesIt() {
        // The StubServer reports version 1.1.0, which the prompt text must name.
        launch()
        waitFor("Update available")
        compose.onNodeWithText("Version 1.1.0 is available", substring = true).assertExists()
        compose.onNodeWithText("Later").performClick()
        compose.onNodeWithText("Update available").assertDoesNotExist()
    }
}
