/*
 * Bundles a report's period, currency and Long total with the ReportPoint series it charts.
 */
package com.dorribex.app.domain.model

data class Report(
    val title: String,
    val chartType: ReportChartType,
    val currency: String,
    val periodFrom: String,
    val periodTo: String,
    val total: Long,
    val series: List<ReportPoint>,
)
