/*
 * Renders an assistant reply as a chat-style bubble that holds an optional text line and, when the
 * report carries data, a titled pie, bar or line chart. ReportCard picks the chart from the
 * report's chart type and passes each point to a shared chart component, giving points colors
 * through colorOf: the point's own hex color, or the palette entry at its index modulo the palette
 * size. The pie path goes through PieSection, which turns values into fractions of the series sum,
 * labels the center with the report total and currency, and lists LegendRow entries for the first
 * six points.
 */
package com.dorribex.app.presentation.voice.conversation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.dorribex.app.domain.model.Report
import com.dorribex.app.domain.model.ReportChartType
import com.dorribex.app.domain.model.ReportPoint
import com.dorribex.app.domain.PersianNumberFormatter
import com.dorribex.app.presentation.components.BarChart
import com.dorribex.app.presentation.components.BarEntry
import com.dorribex.app.presentation.components.CategoryDonutChart
import com.dorribex.app.presentation.components.DonutSlice
import com.dorribex.app.presentation.components.LineChart
import com.dorribex.app.presentation.components.LinePoint
import com.dorribex.app.presentation.components.parseHexColor
import com.dorribex.app.presentation.theme.Elevation
import com.dorribex.app.presentation.theme.Spacing

/** Fallback palette for report points that carry no color of their own. */
private val ReportPalette = listOf(
    Color(0xFF4C6FFF), // blue
    Color(0xFF34C759), // green
    Color(0xFFFF9F0A), // orange
    Color(0xFFFF375F), // pink
    Color(0xFFAF52DE), // purple
    Color(0xFF5AC8FA), // light blue
    Color(0xFFFFD60A), // yellow
    Color(0xFF8E8E93), // gray
)

/** Uses the [point]'s own hex color, falling back to the palette. */
private fun colorOf(point: ReportPoint, index: Int): Color =
    parseHexColor(point.colorHex) ?: ReportPalette[index % ReportPalette.size]

/**
 * Matching ignores case, so "TOMAN" and "toman" both map to the Persian label; any unknown code is
 * returned unchanged, keeping its original casing.
 */
private fun reportCurrencyLabel(code: String): String = when (code.lowercase()) {
    "usd" -> "USD"
    "eur" -> "EUR"
    "toman" -> "تومان"
    "rial" -> "ریال"
    else -> code
}

/**
 * Renders a report: an optional narrative line plus an optional chart (pie / bar / line),
 * built on the shared `presentation/components` chart primitives.
 */
@Composable
fun ReportCard(replyText: String, report: Report, modifier: Modifier = Modifier) {
    // Arrangement.Start follows the layout direction, so the bubble hugs the leading edge, which
    // is the right edge in a right-to-left layout.
    Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // The bubble is capped at 340dp wide but can shrink to fit short replies.
        Surface(
            shape = RoundedCornerShape(20.dp),
            color = MaterialTheme.colorScheme.surfaceVariant,
            tonalElevation = Elevation.none,
            shadowElevation = Elevation.xs,
            modifier = Modifier.widthIn(max = 340.dp),
        ) {
            Column(Modifier.padding(Spacing.md)) {
                // A blank reply skips the text entirely, so a card may show only a chart.
                if (replyText.isNotBlank()) {
                    Text(replyText, style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurface)
                }
                // The title and chart appear together only when there is something to plot; an
                // empty series hides both, even when a chart type is set.
                if (report.chartType != ReportChartType.NONE && report.series.isNotEmpty()) {
                    Spacer(Modifier.height(Spacing.sm))
                    // The title is optional, and its small spacer goes with it so there is no gap
                    // when it is absent.
                    if (report.title.isNotBlank()) {
                        Text(report.title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        Spacer(Modifier.height(Spacing.xs))
                    }
                    when (report.chartType) {
                        ReportChartType.PIE -> PieSection(report)
                        // Bars get the same index-based colors as pie slices, while line points
                        // carry no color.
                        ReportChartType.BAR -> BarChart(
                            report.series.mapIndexed { index, p -> BarEntry(label = p.label, value = p.value, color = colorOf(p, index)) },
                        )
                        ReportChartType.LINE -> LineChart(
                            report.series.map { p -> LinePoint(label = p.label, value = p.value) },
                        )
                        // Draws nothing; the outer check already keeps NONE from reaching this
                        // branch.
                        ReportChartType.NONE -> Unit
                    }
                }
            }
        }
    }
}

@Composable
private fun PieSection(report: Report) {
    // Clamping to at least 1 avoids dividing by zero when all values are zero. For example, values
    // 300 and 100 give a total of 400, slice fractions of 0.75 and 0.25, and legend percents of 75
    // and 25.
    val total = report.series.sumOf { it.value }.coerceAtLeast(1L)
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // The donut chart doubles as a pie: each slice is the point's share of the series sum,
        // while report.total is shown in the center.
        CategoryDonutChart(
            slices = report.series.mapIndexed { index, p ->
                DonutSlice(color = colorOf(p, index), fraction = p.value.toFloat() / total)
            },
            centerPrimary = PersianNumberFormatter.formatGrouped(report.total),
            centerLabel = reportCurrencyLabel(report.currency),
            diameter = 160.dp,
            strokeWidth = 20.dp,
        )
        // The legend keeps each point's original index, so every dot matches its slice color.
        // Points past the sixth still get slices but no legend row. Percents use integer division,
        // so 1 out of 3 shows as 33.
        Spacer(Modifier.height(Spacing.sm))
        // Compact legend for the first six points: dot + label + amount + percent.
        report.series.take(6).forEachIndexed { index, p ->
            LegendRow(colorOf(p, index), p.label, p.value, percent = (p.value * 100 / total).toInt())
        }
    }
}

@Composable
private fun LegendRow(color: Color, label: String, value: Long, percent: Int) {
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(10.dp).clip(RoundedCornerShape(3.dp)).background(color))
        Spacer(Modifier.size(Spacing.xs))
        // weight(1f) lets the label take the remaining width and cuts it to one line, which keeps
        // amounts and percents pinned to the row's end.
        Text(label, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurface, modifier = Modifier.weight(1f), maxLines = 1)
        Spacer(Modifier.size(Spacing.xs))
        Text(PersianNumberFormatter.formatGrouped(value), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurface)
        Spacer(Modifier.size(Spacing.xs))
        // The percent is converted to Persian digits before the Arabic percent sign is appended.
        Text(PersianNumberFormatter.toPersianDigits("$percent")  + "٪", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
