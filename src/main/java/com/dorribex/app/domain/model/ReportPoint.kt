package com.dorribex.app.domain.model

/** One chart data point. */
data class ReportPoint(
    val label: String,
    val value: Long,
    val colorHex: String?,
)
