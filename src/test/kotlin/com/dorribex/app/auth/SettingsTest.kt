/*
 * Exercises settings end to end through the UI. One test restarts Koin to show that the stored
 * session and cached name survive, then checks Persian labels, the switch to English, the dark
 * theme's status bar, renaming and both legal pages. The other signs out, signs in as a new
 * number, deletes that account, and uses the API directly to confirm the server treats the number
 * as new.
 */
package com.dorribex.app.auth

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.core.view.WindowCompat
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dorribex.app.AppTest
import com.dorribex.app.data.api.AuthApi
import com.dorribex.app.di.initKoin
import com.dorribex.app.data.dto.RequestPhoneCodeCommand
import com.dorribex.app.data.dto.VerifyPhoneCodeCommand
import com.dorribex.app.domain.Result
import com.dorribex.app.domain.repository.AuthRepository
import com.dorribex.app.presentation.preferences.AppPreferences
import com.dorribex.app.presentation.settings.LanguagePref
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

@RunWith(AndroidJUnit4::class)
class SettingsTest : AppTest() {
    /**
     * Waits for the menu's content description and then for the item, since the drawer animates
     * in.
     */
    private fun openSettings(menu: String = "Open menu", item: String = "Settings") {
        waitFor(menu)
        compose.onNodeWithContentDescription(menu).performClick()
        waitFor(item)
        compose.onNodeWithText(item).performClick()
    }

    /**
     * Scrolls first, because settings rows may lie below the visible part of the page.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /**
     * Restricts to nodes inside a dialog, since the same label can also appear on the settings
     * page behind it.
     */
    private fun confirmInDialog(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(isDialog())).performClick()

    @Test
    fun afterARestartSettingsShowAndRenameTheUserSwitchLanguageAndThemeAndOpenBothLegalPages() {
        // Stored before launch, so the app starts in Persian.
        koin<AppPreferences>().setLanguage(LanguagePref.Fa)
        launchSignedIn()
        // Renames the user through the repository before the restart, so the cached name must come
        // back after it.
        runBlocking { koin<AuthRepository>().updateProfile("Sara") }
        stopKoin() // a restart: the stored session and cached user remain
        // Starts Koin again on the same Application, as the app does on startup.
        initKoin(app)
        launch()
        // Persian labels for the menu and Settings.
        openSettings("باز کردن منو", "تنظیمات")
        waitFor("زبان")
        compose.onNodeWithText("Sara").assertExists()
        click("حریم خصوصی")
        waitFor("آنچه نگه می‌داریم")
        compose.onNodeWithContentDescription("بازگشت").performClick()
        waitFor("زبان")
        // EN switches the language; the English "Language" heading confirms it.
        click("EN")
        waitFor("Language")
        click("Dark")
        compose.waitForIdle()
        // A dark theme needs light status bar icons, so isAppearanceLightStatusBars must be false.
        onActivity { assertFalse(WindowCompat.getInsetsController(it.window, it.window.decorView).isAppearanceLightStatusBars) }
        click("Edit name")
        compose.onNode(hasSetTextAction()).performTextReplacement("Sara Ahmadi")
        confirmInDialog("Save")
        // The dialog is gone once no "Save" node remains.
        compose.waitUntil { compose.onAllNodesWithText("Save").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Sara Ahmadi").assertExists()
        // Each legal page must show its text, and Back must return to settings.
        for ((page, text) in listOf("Privacy Policy" to "What we keep", "Terms of Service" to "one-time code")) {
            click(page)
            waitFor(text)
            compose.waitForIdle()
            compose.onNodeWithContentDescription("Back").performClick()
            waitFor("Language")
        }
    }

    @Test
    fun afterASignOutAnotherUserSignsInAndDeletesTheAccount() {
        launchSignedIn()
        openSettings()
        click("Sign out")
        // The confirm button inside the dialog, not the settings row with the same label.
        confirmInDialog("Sign out")
        // "Send code" marks the login screen.
        waitFor("Send code")
        val phone = "+98912" + (1000000..9999999).random()
        launchSignedIn(phone)
        openSettings()
        waitFor(phone)
        click("Delete account")
        // Deletion also returns to login.
        confirmInDialog("Delete forever")
        waitFor("Send code")
        runBlocking { // the server has forgotten the number: a new code for it makes a new user
            val api = koin<AuthApi>()
            api.requestPhoneCode(RequestPhoneCodeCommand(phone))
            val verified = api.verifyPhoneCode(VerifyPhoneCodeCommand(phone, server.lastCode(phone)!!))
            // isNewUser confirms the server made a new user for the number.
            assertTrue((verified as Result.Ok).value.isNewUser)
        }
    }
}
