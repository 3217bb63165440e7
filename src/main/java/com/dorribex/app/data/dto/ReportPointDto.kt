/*
 * Serializable chart point; every field has a default, so absent keys still decode.
 */
package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class ReportPointDto(
    val label: String = "",
    val value: Long = 0,
    val colorHex: String? = null,
)
