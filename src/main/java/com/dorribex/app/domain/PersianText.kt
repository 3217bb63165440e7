/*
 * Normalizes Persian text so that names typed with Arabic letter forms, diacritics or different
 * spacing compare equal.
 */
package com.dorribex.app.domain

/** Text normalization for comparing Persian names. */
object PersianText {
    private val marks = Regex("[\u064B-\u065F\u0670\u0640]")
    private val spaces = Regex("\\s+")

    /**
     * Arabic yeh and kaf become Persian ones, diacritics and tatweel are dropped, ZWNJ becomes a
     * space, whitespace is collapsed and trimmed, and the result is lowercased.
     */
    fun normalize(text: String): String = text
        .replace('\u064A', '\u06CC').replace('\u0649', '\u06CC').replace('\u0643', '\u06A9')
        .replace(marks, "")
        .replace('\u200C', ' ')
        .replace(spaces, " ")
        .trim()
        .lowercase()
}
