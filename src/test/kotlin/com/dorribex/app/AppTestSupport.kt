package com.dorribex.app

import android.app.Application
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dorribex.app.domain.Result
import com.dorribex.app.domain.repository.AuthRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import stubs.server.StubServer

/** The stand-in server that every test's app talks to, started once per JVM on 127.0.0.1. */
object TestServer {
    val server: StubServer by lazy { StubServer(port = 0).also { System.setProperty("dorribex.api.baseUrl", it.start()) } }
}

/**
 * Base of the tests that drive the app from MainActivity: the manifest's Application starts Koin for each test,
 * so it is stopped after each one; the app's base URL setting points at [TestServer].
 */
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    protected val server: StubServer = TestServer.server
    private var scenario: ActivityScenario<MainActivity>? = null

    protected inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** Launches MainActivity as the launcher would, closing one launched before. */
    protected fun launch() {
        scenario?.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    /** Signs [phone] in through the app's own repository with the code the stand-in logged, then launches the app. */
    protected fun launchSignedIn(phone: String = "+98912" + (1000000..9999999).random()) {
        runBlocking {
            val auth = koin<AuthRepository>()
            check(auth.requestPhoneCode(phone) is Result.Ok)
            check(auth.verifyPhoneCode(phone, server.lastCode(phone)!!) is Result.Ok)
        }
        launch()
    }

    /** Waits until some node's text or content description contains [text]. */
    protected fun waitFor(text: String, timeoutMs: Long = 10_000) = compose.waitUntil(timeoutMs) {
        compose.onAllNodes(hasText(text, substring = true) or hasContentDescription(text, substring = true))
            .fetchSemanticsNodes().isNotEmpty()
    }

    /** Runs [block] on the launched activity, on the main thread. */
    protected fun onActivity(block: (MainActivity) -> Unit) {
        scenario!!.onActivity(block)
    }

    @After
    fun tearDownApp() {
        scenario?.close()
        stopKoin()
    }

    protected val app: Application get() = ApplicationProvider.getApplicationContext()
}
