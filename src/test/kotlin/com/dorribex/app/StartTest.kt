/*
 * Checks that the splash composes in the language stored in AppPreferences before launch. Each
 * test freezes the compose clock and runs only the first 100 ms, so the assertions see the screen
 * as it is right after launch.
 */
package com.dorribex.app

import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dorribex.app.presentation.preferences.AppPreferences
import com.dorribex.app.presentation.settings.LanguagePref
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartTest : AppTest() {
    @Test
    fun launchComposesTheSplashInEnglish() {
        // The manifest must name DorribexApplication, which the other tests rely on for Koin.
        assertTrue(app is DorribexApplication)
        compose.mainClock.autoAdvance = false
        // Stored before launch, so the activity starts in English.
        koin<AppPreferences>().setLanguage(LanguagePref.En)
        launch()
        compose.mainClock.advanceTimeBy(100)
        compose.onNodeWithText("Dorribex").assertExists()
        compose.onNodeWithText("Track expenses with your voice").assertExists()
        compose.onNodeWithText("Hi!").assertExists()
    }

    @Test
    fun splashIsPersianWhenTheLanguageSettingIsPersian() {
        compose.mainClock.autoAdvance = false
        // Same flow in Persian; the Persian app name and greeting must appear.
        koin<AppPreferences>().setLanguage(LanguagePref.Fa)
        launch()
        compose.mainClock.advanceTimeBy(100)
        compose.onNodeWithText("دوریبِکس").assertExists()
        compose.onNodeWithText("سلام").assertExists()
    }
}
