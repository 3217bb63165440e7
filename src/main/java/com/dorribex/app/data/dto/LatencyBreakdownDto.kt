/*
 * Carries five integer timing fields, including a total, in a data class that
 * kotlinx.serialization can encode and decode.
 */
package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class LatencyBreakdownDto(
    val decode: Int,
    val vadTrim: Int,
    val asr: Int,
    val nlu: Int,
    val total: Int,
)
