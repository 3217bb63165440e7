/*
 * Serializable data holder pairing a label with a Long value and an optional color string.
 */
package com.dorribex.app.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StreamReportPointDto(
    val label: String = "",
    val value: Long = 0L,
    @SerialName("color_hex")
    val colorHex: String? = null,
)
