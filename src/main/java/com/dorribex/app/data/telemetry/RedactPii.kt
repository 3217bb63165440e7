/*
 * Replaces substrings that look like email addresses, and then phone numbers written with Latin or
 * Persian digits, with placeholder tags.
 */
package com.dorribex.app.data.telemetry

private val EMAIL = Regex("""[^@\s]+@[^@\s]+\.[^@\s]+""")
private val PHONE = Regex("""(?:\+|00)[0-9۰-۹]{8,15}|[0۰]?[9۹][0-9۰-۹]{9}""")

/** Masks email addresses and phone numbers (the app's sign-in identifiers) before text goes to Bugsink. */
fun redactPii(text: String): String = text.replace(EMAIL, "[email]").replace(PHONE, "[phone]")
