/*
 * Converts between ASCII and Persian digits and adds thousands separators to whole numbers.
 */
package com.dorribex.app.domain

/** Digit conversion and thousands grouping for amounts. */
object PersianNumberFormatter {
    /**
     * Persian digits are contiguous from '۰', so adding the digit value maps '7' to '۷'. Other
     * characters pass through unchanged.
     */
    fun toPersianDigits(text: String): String =
        buildString { text.forEach { append(if (it in '0'..'9') '۰' + (it - '0') else it) } }

    /** Grouped with Persian digits and the Arabic thousands separator, e.g. ۱۲٬۵۰۰. */
    fun formatGrouped(value: Long): String = toPersianDigits(group(value, '٬'))

    /** "" for null; Persian digits when [isFa], otherwise ASCII with commas. */
    fun formatGroupedOrEmpty(value: Long?, isFa: Boolean): String = when {
        value == null -> ""
        isFa -> formatGrouped(value)
        else -> group(value, ',')
    }

    /** Keeps only digits (ASCII, Persian or Arabic-Indic), returned as ASCII digits. */
    fun extractDigits(text: String): String = buildString {
        // Anything that is not a digit, including minus signs and separators, is dropped.
        text.forEach {
            when (it) {
                in '0'..'9' -> append(it)
                in '۰'..'۹' -> append('0' + (it - '۰'))
                in '٠'..'٩' -> append('0' + (it - '٠'))
            }
        }
    }

    private fun group(value: Long, separator: Char): String {
        // Groups from the right: 1234567 reversed is 7654321, chunked gives 765,432,1, and
        // reversed again gives 1,234,567. The minus sign is removed first so it is never grouped.
        val grouped = value.toString().removePrefix("-").reversed().chunked(3)
            .joinToString(separator.toString()).reversed()
        return if (value < 0) "-$grouped" else grouped
    }
}
