/*
 * Names the chart style a Report carries in its chartType field.
 */
package com.dorribex.app.domain.model

enum class ReportChartType { PIE, BAR, LINE, NONE }
