/*
 * Shares one StubServer per JVM across the Robolectric app tests and gives them helpers to launch
 * MainActivity, sign in, wait for text, take the server down and set network capabilities. The
 * server starts lazily on first access, which also writes the system properties the Application
 * reads, so the @BeforeClass hook touches it before any test creates the app. Each test gets an
 * online network in @Before; @After closes its activity and stops Koin, so the next Application
 * start can start Koin afresh.
 */
package com.dorribex.app

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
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
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.StubServer

/**
 * The stand-in server that every test's app talks to, started once per JVM on 127.0.0.1; the app's
 * base URL and error tracker DSN settings point at it.
 */
object TestServer {
    /**
     * lazy makes the start and the property writes happen once per JVM, however many test classes
     * use it.
     */
    val server: StubServer by lazy {
        // Port 0 lets the OS pick a free port; the value start returns is used as the base URL.
        StubServer(port = 0).also {
            val base = it.start()
            System.setProperty("dorribex.api.baseUrl", base)
            System.setProperty("dorribex.bugsink.dsn", base.replace("://", "://stub@") + "/1")
        }
    }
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

    /**
     * Reads the global Koin context, so it works only while Koin is started.
     */
    protected inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** Launches MainActivity as the launcher would, closing one launched before. */
    protected fun launch() {
        // Closing the earlier scenario keeps at most one activity per test.
        scenario?.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    /** Signs [phone] in through the app's own repository with the code the stand-in logged. */
    protected fun signInAs(phone: String = "+98912" + (1000000..9999999).random()) = runBlocking {
        val auth = koin<AuthRepository>()
        // check throws IllegalStateException unless both steps are Ok; the !! fails the test if
        // the server logged no code for this phone.
        check(auth.requestPhoneCode(phone) is Result.Ok)
        check(auth.verifyPhoneCode(phone, server.lastCode(phone)!!) is Result.Ok)
    }

    /** Signs [phone] in, then launches the app. */
    protected fun launchSignedIn(phone: String = "+98912" + (1000000..9999999).random()) {
        // Signing in before launch means the app starts with a stored session.
        signInAs(phone)
        launch()
    }

    /** Waits until some node's text or content description contains [text]. */
    protected fun waitFor(text: String, timeoutMs: Long = 10_000) = compose.waitUntil(timeoutMs) {
        // Matches a substring of any node's text or content description; waitUntil throws once the
        // timeout, 10 seconds by default, passes.
        compose.onAllNodes(hasText(text, substring = true) or hasContentDescription(text, substring = true))
            .fetchSemanticsNodes().isNotEmpty()
    }

    /** Runs [block] with the stand-in server stopped, and starts it again afterwards. */
    protected fun whileServerDown(block: () -> Unit) {
        server.stop()
        try {
            block()
        } finally {
            // finally restarts the server even when block fails; the restart's returned URL is
            // ignored and the base URL property is not rewritten.
            server.start()
        }
    }

    /** Runs [block] on the launched activity, on the main thread. */
    protected fun onActivity(block: (MainActivity) -> Unit) {
        // The !! fails if launch was not called first.
        scenario!!.onActivity(block)
    }

    /** Robolectric's active network has no capabilities: give it those of a phone that is online. */
    @Before
    fun goOnline() = network(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED)

    /** Gives the active network only [capabilities]; none takes the network away. */
    protected fun network(vararg capabilities: Int) {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // Replaces the capabilities of the current active network only.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities(*capabilities))
    }

    protected fun capabilities(vararg capabilities: Int): NetworkCapabilities =
        ShadowNetworkCapabilities.newInstance().also { caps -> capabilities.forEach { shadowOf(caps).addCapability(it) } }

    @After
    fun tearDownApp() {
        // The activity closes first, so its teardown runs while Koin is still started.
        scenario?.close()
        stopKoin()
    }

    protected val app: Application get() = ApplicationProvider.getApplicationContext()

    companion object {
        /** The Application reads the settings before a test starts: the server is up before a class's first one. */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Reading the lazy property is enough to start the server and write the properties.
            TestServer.server
        }
    }
}
