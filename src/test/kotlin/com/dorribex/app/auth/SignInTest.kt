/*
 * Drives the sign-in flows end to end: a new phone user who first enters a wrong code, a returning
 * email user, a refresh that fails or is cancelled, and a refresh token the server refuses. The UI
 * tests start with launch or launchSignedIn, step through screens with waitFor, and read each
 * one-time code back from server.lastCode. The refresh test instead builds its own HTTP client
 * over a MockEngine. That client shares only the SecureStore with the app, so the test can check
 * that the stored tokens are left alone.
 */
package com.dorribex.app.auth

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dorribex.app.AppTest
import com.dorribex.app.data.api.AuthApi
import com.dorribex.app.data.api.createHttpClient
import com.dorribex.app.data.dto.RequestEmailCodeCommand
import com.dorribex.app.data.dto.VerifyEmailCodeCommand
import com.dorribex.app.data.secure.SecureStore
import com.dorribex.app.data.secure.TokenPair
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.request.get
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import java.io.IOException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SignInTest : AppTest() {
    /**
     * Resolves the single editable node again on each access, so it follows whichever screen is
     * showing; it fails if a screen shows more than one text field.
     */
    private val field get() = compose.onNode(hasSetTextAction())

    @Test
    fun newUserSignsInByPhoneAfterAWrongCodeAndEntersAName() {
        // A random seven-digit suffix gives a new number each run, such as 09121234567, so the
        // server sees a new user and the name step appears.
        val local = "0912" + (1000000..9999999).random()
        launch()
        waitFor("Send code")
        field.performTextInput(local)
        compose.onNodeWithText("Send code").performClick()
        waitFor("Enter code")
        // The server keys codes by the international form: the leading 0 is dropped and +98 added,
        // so 09121234567 becomes +989121234567.
        val code = server.lastCode("+98" + local.drop(1))!!
        // Picks a wrong code that always differs from the real one, so the rejection path runs
        // even when the real code is 000000.
        field.performTextReplacement(if (code == "000000") "111111" else "000000")
        waitFor("کد نامعتبر است")
        // Replacing rather than appending clears the rejected code before the real one goes in.
        field.performTextReplacement(code)
        // Only a phone the server has not seen leads to the name prompt; the menu button then
        // marks the main screen.
        waitFor("What should we call you?")
        field.performTextInput("Sara")
        compose.onNodeWithText("Continue").performClick()
        waitFor("Open menu")
    }

    @Test
    fun returningUserSignsInByEmailWithoutTheNameStep() {
        val email = "u${System.nanoTime()}@example.com"
        runBlocking { // an earlier sign-in, made past the app so that its resend throttle does not start
            val api = koin<AuthApi>()
            api.requestEmailCode(RequestEmailCodeCommand(email))
            // Verifying once here makes the email known to the server, so the in-app sign-in below
            // is treated as returning.
            api.verifyEmailCode(VerifyEmailCodeCommand(email, server.lastCode(email)!!))
        }
        launch()
        waitFor("Email")
        // Switches the sign-in method to email before the address is typed.
        compose.onNodeWithText("Email").performClick()
        field.performTextInput(email)
        compose.onNodeWithText("Send code").performClick()
        waitFor("Enter code")
        // No button is pressed after the code, so entering it is what completes sign-in.
        field.performTextInput(server.lastCode(email)!!)
        waitFor("Open menu")
        // A returning user goes straight to the main screen, so the name prompt must never appear.
        compose.onNodeWithText("What should we call you?").assertDoesNotExist()
    }

    @Test
    fun aRefreshCutOffByTheNetworkOrCancelledKeepsTheSession() = runBlocking {
        // signInAs stores a real token pair, and the client below reads and could rewrite that
        // same store.
        signInAs()
        val store = koin<SecureStore>()
        val tokens = store.tokens()
        val refreshing = CompletableDeferred<Unit>()
        var down = true
        var signedOut = false
        // Every other path answers 401 with a Bearer challenge, so Ktor tries a refresh. While
        // down is true the refresh throws a network error; afterwards it signals the test and
        // hangs until cancelled.
        val client = createHttpClient(MockEngine { request ->
            if (request.url.encodedPath != "/api/auth/refresh") {
                respond("", HttpStatusCode.Unauthorized, headersOf(HttpHeaders.WWWAuthenticate, "Bearer"))
            } else if (down) {
                throw IOException("network down")
            } else {
                refreshing.complete(Unit)
                awaitCancellation()
            }
        }, store) { signedOut = true }
        // Ktor hands the call its 401 when the refresh fails; the stored session stays.
        client.get("/api/auth/me")
        // A refresh that fails with IOException must neither clear nor replace the stored pair.
        assertEquals(tokens, store.tokens())
        down = false
        // The call runs on IO so the runBlocking thread stays free to await the refresh and then
        // cancel the call while it is suspended inside it.
        val call = launch(Dispatchers.IO) { client.get("/api/auth/me") }
        refreshing.await()
        // A cancelled refresh must not count as a refused token: the tokens stay and the sign-out
        // callback never runs.
        call.cancelAndJoin()
        assertEquals(tokens, store.tokens())
        assertFalse(signedOut)
    }

    @Test
    fun refusedRefreshTokenReturnsToSignInWithAnEmptyBackStack() {
        launchSignedIn()
        waitFor("Open menu")
        compose.onNodeWithContentDescription("Open menu").performClick()
        waitFor("Settings")
        compose.onNodeWithText("Settings").performClick()
        waitFor("Edit name")
        // Replaces the stored pair with tokens the server refuses, so the next authorised call's
        // refresh fails.
        runBlocking { koin<SecureStore>().saveTokens(TokenPair("revoked", "revoked")) }
        compose.onNodeWithText("Edit name").performClick()
        field.performTextReplacement("Sara")
        compose.onNodeWithText("Save").performClick()
        // Saving the name makes that call, and the refused refresh sends the app back to the
        // sign-in screen.
        waitFor("Send code")
        // The session is removed from storage, not just hidden in the UI.
        assertTrue(runBlocking { koin<SecureStore>().tokens() } == null)
        onActivity {
            // Back on the sign-in screen finishes the activity, which shows that no earlier screen
            // was left on the back stack.
            it.onBackPressedDispatcher.onBackPressed()
            assertTrue(it.isFinishing)
        }
    }
}
