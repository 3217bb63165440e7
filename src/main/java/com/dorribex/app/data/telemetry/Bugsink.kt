package com.dorribex.app.data.telemetry

import io.sentry.kotlin.multiplatform.Sentry
import io.sentry.kotlin.multiplatform.protocol.Breadcrumb

/**
 * Bugsink (Sentry-compatible) error capture for the KMP client.
 *
 * Non-fatal app errors are captured explicitly via [captureException]. Privacy is enforced twice:
 * `beforeSend` strips the user block, and every breadcrumb / message is run through the client
 * [redactPii] first. No-ops when the DSN is blank.
 */
object Bugsink {
    private var initialized = false

    fun init(
        platform: String,
        version: String,
        isDebug: Boolean,
        dsn: String,
    ) {
        // A blank DSN skips init, so initialized stays false and capture and breadcrumb calls do
        // nothing.
        if (dsn.isBlank()) return

        Sentry.init {
            it.dsn = dsn
            it.debug = isDebug
            it.environment = if (isDebug) "debug" else "release"
            it.release = "dorribex-app@$version+$platform"
            // Zero sample rate sends no performance traces, only errors and messages.
            it.tracesSampleRate = 0.0
            it.attachStackTrace = true
            it.enableAutoSessionTracking = true
            // Last-line PII defense: never ship the user block; redact message bodies too.
            it.beforeSend = { event ->
                event.user = null
                event.message?.let { m ->
                    m.message = m.message?.let(::redactPii)
                    m.formatted = m.formatted?.let(::redactPii)
                }
                event
            }
        }
        Sentry.configureScope { it.setTag("platform", platform) }
        initialized = true
    }

    fun captureException(
        t: Throwable,
        message: String? = null,
    ) {
        if (!initialized) return
        // The message goes out as its own event, before and separate from the exception event.
        if (message != null) Sentry.captureMessage(redactPii(message))
        Sentry.captureException(t)
    }

    fun breadcrumb(
        category: String,
        message: String,
    ) {
        if (!initialized) return
        val crumb = Breadcrumb()
        crumb.category = category
        crumb.message = redactPii(message)
        Sentry.addBreadcrumb(crumb)
    }
}
