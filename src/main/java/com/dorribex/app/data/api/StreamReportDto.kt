package com.dorribex.app.data.api

import com.dorribex.app.domain.model.Report
import com.dorribex.app.domain.model.ReportChartType
import com.dorribex.app.domain.model.ReportPoint
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StreamReportDto(
    val title: String = "",
    @SerialName("chart_type") val chartType: String = "none",
    val currency: String = "toman",
    @SerialName("period_from") val periodFrom: String? = null,
    @SerialName("period_to") val periodTo: String? = null,
    val total: Long = 0,
    val series: List<StreamReportPointDto> = emptyList()
) {
    /**
     * Chart type matches case-insensitively, so "Bar" gives BAR and "donut" gives NONE; null
     * periods become empty strings, and each series point maps field for field.
     */
    fun toDomain(): Report = Report(
        title,
        when (chartType.lowercase()) {
            "pie" -> ReportChartType.PIE
            "bar" -> ReportChartType.BAR
            "line" -> ReportChartType.LINE
            else -> ReportChartType.NONE
        },
        currency,
        periodFrom.orEmpty(),
        periodTo.orEmpty(),
        total,
        series.map { ReportPoint(it.label, it.value, it.colorHex) }
    )
}
