/*
 * Checks the generated Compose resources in English and Persian. Each string and string-array
 * accessor's path, offset and size, read from the resource item's text form, must slice exactly
 * one record of the right type and key from its file, and every value must be non-blank. It also
 * checks that each font file starts with the TrueType version tag, that the VAD model file is
 * large, and that composable lookups work inside the launched activity.
 */
package com.dorribex.app

import androidx.activity.compose.setContent
import androidx.compose.ui.text.font.Font
import androidx.test.ext.junit.runners.AndroidJUnit4
import dorribex.composeapp.generated.resources.beneficiary_type_labels
import dorribex.composeapp.generated.resources.vazirmatn_bold
import org.jetbrains.compose.resources.Font as resourceFont
import org.jetbrains.compose.resources.stringArrayResource
import org.junit.Assert.assertNotNull
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.allFontResources
import dorribex.composeapp.generated.resources.allStringArrayResources
import dorribex.composeapp.generated.resources.allStringResources
import dorribex.composeapp.generated.resources.app_name
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceEnvironment
import org.jetbrains.compose.resources.ScriptQualifier
import org.jetbrains.compose.resources.ThemeQualifier
import org.jetbrains.compose.resources.getResourceItemByEnvironment
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.getStringArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The generated accessors' offsets and lengths against the resource files, read through the library as the app reads them. */
@RunWith(AndroidJUnit4::class)
class ResourcesTest : AppTest() {
    /**
     * Empty script and region, light theme and mdpi density; only the language varies between
     * calls.
     */
    private fun env(language: String) =
        ResourceEnvironment(LanguageQualifier(language), ScriptQualifier(""), RegionQualifier(""), ThemeQualifier.LIGHT, DensityQualifier.MDPI)

    @Test
    fun everyAccessorReadsItsOwnRecordInBothLanguages() = runBlocking {
        for (language in listOf("en", "fa")) {
            val env = env(language)
            // Pairs each accessor with its key and the record tag it must start with.
            val resources = Res.allStringResources.values.map { Triple(it, it.key, "string") } +
                Res.allStringArrayResources.values.map { Triple(it, it.key, "string-array") }
            for ((resource, key, type) in resources) {
                // Relies on the resource item's toString format; if that format changes, find
                // returns null and the !! fails.
                val item = Regex("path=composeResources/dorribex.composeapp.generated.resources/(.*?), offset=(\\d+), size=(\\d+)")
                    .find(resource.getResourceItemByEnvironment(env).toString())!!.groupValues
                // Takes size bytes from offset: offset 120 with size 30 takes bytes 120 to 149.
                val record = Res.readBytes(item[1]).copyOfRange(item[2].toInt(), item[2].toInt() + item[3].toInt()).decodeToString()
                // Starting with type|key| and holding no newline shows the slice neither starts
                // inside another record nor runs into the next.
                assertTrue(record, record.startsWith("$type|$key|") && '\n' !in record)
            }
            Res.allStringResources.values.forEach { assertTrue(it.key, getString(env, it).isNotBlank()) }
            Res.allStringArrayResources.values.forEach { assertTrue(it.key, getStringArray(env, it).all(String::isNotBlank)) }
        }
        // Pins one known value per language, beyond the non-blank checks.
        assertEquals("Dorribex", getString(env("en"), Res.string.app_name))
        assertEquals("دوریبِکس", getString(env("fa"), Res.string.app_name))
    }

    @Test
    fun fontsAndTheVadModelAreReadable() = runBlocking {
        for (font in Res.allFontResources.values) {
            val path = Regex("path=composeResources/dorribex.composeapp.generated.resources/(.*?),")
                .find(font.getResourceItemByEnvironment(env("en")).toString())!!.groupValues[1]
            val bytes = Res.readBytes(path)
            // ByteBuffer reads big-endian by default, matching the font file's byte order.
            assertEquals(0x00010000, java.nio.ByteBuffer.wrap(bytes, 0, 4).int)
        }
        val model = Res.readBytes("files/silero_vad.onnx")
        // Only a size floor is checked; the model's content is not parsed.
        assertTrue(model.size > 1_000_000)
    }

    @Test
    fun composableLookupsReturnTheirContent() {
        // The launched activity gives the composable lookups an Android context; setContent
        // replaces the app's UI.
        launch()
        var labels = emptyList<String>()
        var font: Font? = null
        // The lambdas assign the captured vars during composition; they are read after
        // waitForIdle.
        onActivity { it.setContent { labels = stringArrayResource(Res.array.beneficiary_type_labels); font = resourceFont(Res.font.vazirmatn_bold) } }
        compose.waitForIdle()
        // Expects the English labels, the language the app composes in here.
        assertEquals(listOf("Person", "Merchant", "Company"), labels)
        assertNotNull(font)
    }
}
