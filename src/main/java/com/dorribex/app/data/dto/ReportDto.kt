/*
 * Serializable report shape holding a title, chart settings, an optional period, a total and
 * labelled series points.
 */
package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class ReportDto(
    val title: String = "",
    val chartType: String = "none",
    val currency: String = "toman",
    val periodFrom: String? = null,
    val periodTo: String? = null,
    val total: Long = 0,
    val series: List<ReportPointDto> = emptyList(),
)
