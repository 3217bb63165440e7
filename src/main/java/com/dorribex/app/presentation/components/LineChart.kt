/*
 * Plots a series of values as a line with dots on a 120.dp canvas, mirrored in right-to-left
 * layouts, with the first and last labels in a row beneath.
 */
package com.dorribex.app.presentation.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * The points joined in the order given, from the start edge to the end edge, on a scale from
 * zero (or the lowest negative value) to the highest value; the first and last labels sit beneath.
 */
@Composable
fun LineChart(points: List<LinePoint>, modifier: Modifier = Modifier) {
    val color = MaterialTheme.colorScheme.primary
    // The baseline always includes zero, so an all-positive series is measured from the bottom
    // edge; a negative minimum lowers the baseline.
    val low = minOf(0L, points.minOfOrNull { it.value } ?: 0L)
    // The floor of 1 avoids dividing by zero. For example, values 10 and 30 give low 0 and span
    // 30, so 10 is drawn at a height of 1 − 10/30, which is two thirds of the way down.
    val span = ((points.maxOfOrNull { it.value } ?: 0L) - low).coerceAtLeast(1L).toFloat()
    Column(modifier.fillMaxWidth()) {
        Canvas(Modifier.fillMaxWidth().height(120.dp)) {
            // A single point gets a step of 0 and sits at the start edge: x is 0 in left-to-right
            // layouts and the full width in right-to-left ones.
            val step = if (points.size > 1) size.width / (points.size - 1) else 0f
            val offsets = points.mapIndexed { i, p ->
                val x = if (layoutDirection == LayoutDirection.Rtl) size.width - i * step else i * step
                Offset(x, size.height * (1f - (p.value - low) / span))
            }
            // zipWithNext draws one segment per neighbouring pair, so fewer than two points
            // produce dots only.
            offsets.zipWithNext { a, b -> drawLine(color, a, b, strokeWidth = 2.dp.toPx(), cap = StrokeCap.Round) }
            offsets.forEach { drawCircle(color, radius = 3.dp.toPx(), center = it) }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            points.firstOrNull()?.let { Text(it.label, style = MaterialTheme.typography.labelSmall) }
            // The size check stops a lone point's label from appearing twice.
            points.lastOrNull()?.takeIf { points.size > 1 }?.let { Text(it.label, style = MaterialTheme.typography.labelSmall) }
        }
    }
}
