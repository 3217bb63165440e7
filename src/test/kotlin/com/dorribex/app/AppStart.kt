/*
 * Runs the app once under Robolectric against the StubServer and records what ends up on screen.
 * AppTest supplies the server and the activity launch; the test advances the compose clock by a
 * fixed time, walks every semantics root level by level collecting Text values into a file, and
 * saves a PNG of the first root only under native graphics mode.
 */
package com.dorribex.app

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.isRoot
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The start example (README): the host's part only. It starts the stand-in server, launches the Application and MainActivity,
 * lets the app run for [RUN_MILLIS], then leaves the visible texts (and, where native graphics load, a screenshot) in target/.
 */
@RunWith(AndroidJUnit4::class)
class AppStart : AppTest() {
    @Test
    fun start() {
        // The base URL comes from the system property TestServer set when the server started.
        println("stand-in server: ${server.log.size} log lines; base URL ${System.getProperty("dorribex.api.baseUrl")}")
        launch()
        // Moves the test's main clock 3 seconds ahead; waitForIdle then lets pending work settle.
        compose.mainClock.advanceTimeBy(RUN_MILLIS)
        compose.waitForIdle()
        // The activity's window and any dialog over it (the update prompt) are separate roots.
        val roots = compose.onAllNodes(isRoot()).fetchSemanticsNodes()
        // Each step replaces the node list with all their children and stops at an empty level;
        // flatten joins levels, so texts come shallowest first.
        val texts = generateSequence(roots) { nodes -> nodes.flatMap(SemanticsNode::children).ifEmpty { null } }
            .flatten().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }.toList()
        // target/ is resolved against the test JVM's working directory.
        File("target/start-texts.txt").writeText(texts.joinToString("\n"))
        println("visible texts:\n" + texts.joinToString("\n"))
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") {
            File("target/start-screen.png").outputStream().use {
                // Only the first root is captured; PNG is lossless, so the quality argument 100 is
                // ignored.
                compose.onAllNodes(isRoot())[0].captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            println("screenshot: target/start-screen.png")
        }
    }

    private companion object {
        const val RUN_MILLIS = 3_000L
    }
}
