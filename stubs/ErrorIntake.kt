// Stand-in for Bugsink, the Sentry-compatible error tracker the app reports to (not part of the app): the envelope
// endpoint that the Sentry SDK posts to, POST /api/{project}/envelope/, served by the stand-in server. It keeps each
// event it receives (exception type and value, and whether a user block came with it) for a run to read.
package stubs.server

import java.io.ByteArrayInputStream
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPInputStream
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** One received error event: its (last) exception's type and value, and whether it carried a user block. */
data class ErrorEvent(val type: String?, val value: String?, val hasUser: Boolean)

class ErrorIntake {
    private val received = CopyOnWriteArrayList<ErrorEvent>()
    /** Events received, oldest first. */
    val events: List<ErrorEvent> get() = received

    /**
     * Reads one envelope: a header line, then items, each an item header line and a payload of its
     * `length` bytes (or up to the end of the line without one). Only `event` items are kept.
     */
    fun accept(body: ByteArray, gzip: Boolean) {
        val bytes = if (gzip) GZIPInputStream(ByteArrayInputStream(body)).readBytes() else body
        var at = lineEnd(bytes, 0) + 1
        while (at < bytes.size) {
            val headerEnd = lineEnd(bytes, at)
            val header = stubJson.parseToJsonElement(String(bytes, at, headerEnd - at, Charsets.UTF_8)).jsonObject
            val start = headerEnd + 1
            val end = header["length"]?.jsonPrimitive?.intOrNull?.let { start + it } ?: lineEnd(bytes, start)
            if (header["type"]?.jsonPrimitive?.content == "event") keep(stubJson.parseToJsonElement(String(bytes, start, end - start, Charsets.UTF_8)).jsonObject)
            at = end + 1
        }
    }

    private fun keep(event: JsonObject) {
        val exception = (event["exception"] as? JsonObject)?.get("values")?.jsonArray?.lastOrNull()?.jsonObject
        // Stores only the exception's type and value and whether a user object is present. Stack
        // frames, tags, contexts and the rest of the event are dropped, whereas a real error
        // tracker keeps the whole event.
        received += ErrorEvent(exception?.opt("type"), exception?.opt("value"), event["user"] is JsonObject)
    }

    private fun lineEnd(bytes: ByteArray, from: Int): Int {
        var i = from
        while (i < bytes.size && bytes[i] != '\n'.code.toByte()) i++
        return i
    }
}
