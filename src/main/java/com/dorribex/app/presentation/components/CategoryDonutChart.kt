package com.dorribex.app.presentation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dorribex.app.presentation.theme.Spacing

/**
 * In Compose, 0° points right and angles grow clockwise, so -90° is the top.
 */
private const val START_ANGLE = -90f

/**
 * A donut chart showing expense distribution by category.
 *
 * - Center displays [centerPrimary] on a single line, and [centerLabel] below in a
 *   muted smaller style.
 * - Arcs are drawn with flat (butt) caps; adjacent slices are separated by a thin
 *   [gapDegrees] gap.
 * - [gapDegrees] only separates slices when there are 2 or more.
 * - Slices are fraction-weighted (0.0–1.0) and drawn clockwise starting from the top.
 * - A full circle is drawn in [trackColor] as a background ring.
 * - Entry animation: arcs sweep clockwise from the top on first composition / data change.
 */
@Composable
fun CategoryDonutChart(
    slices: List<DonutSlice>,
    centerPrimary: String,
    centerLabel: String,
    modifier: Modifier = Modifier,
    diameter: Dp = 200.dp,
    strokeWidth: Dp = 22.dp,
    gapDegrees: Float = 2f,
    trackColor: Color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.12f),
) {
    // Entry animation — restarts whenever slices change or on first composition.
    val sweepProgress = remember { Animatable(0f) }
    LaunchedEffect(slices) {
        // Resets to empty so new data sweeps in from the top; a running animation is cancelled
        // when slices change.
        sweepProgress.snapTo(0f)
        sweepProgress.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = 700, easing = FastOutSlowInEasing),
        )
    }

    // The progress value is read inside the draw lambda, so each animation frame only redraws and
    // does not recompose.
    val drawArcs: DrawScope.() -> Unit = remember(sweepProgress, slices, strokeWidth, gapDegrees, trackColor) {
        {
            // The stroke is centered on the arc path, so inset by half its width to keep the ring
            // inside the canvas. At 200dp with 22dp, the arc box is 178dp at offset 11dp.
            val strokePx = strokeWidth.toPx()
            val inset = strokePx / 2f
            val topLeft = Offset(inset, inset)
            val arcSize = Size(size.width - strokePx, size.height - strokePx)
            val stroke = Stroke(width = strokePx, cap = StrokeCap.Butt)

            // Background track (full circle), always visible.
            drawArc(
                color = trackColor,
                startAngle = 0f,
                sweepAngle = 360f,
                useCenter = false,
                topLeft = topLeft,
                size = arcSize,
                style = stroke,
            )

            val progress = sweepProgress.value
            val singleSlice = slices.size == 1
            var currentStart = START_ANGLE
            for (slice in slices) {
                // Fractions are clamped but not normalized; if they sum above 1, later slices wrap
                // past the top.
                val rawSweep = slice.fraction.coerceIn(0f, 1f) * 360f
                // Only subtract the gap when there are multiple slices so a single
                // full-ring slice reaches 100% without a small empty seam at the start.
                val effectiveSweep = if (singleSlice) rawSweep else (rawSweep - gapDegrees).coerceAtLeast(0f)
                val animatedSweep = effectiveSweep * progress
                // Skips empty arcs: fraction 0, or a slice narrower than the gap (0.005 × 360 =
                // 1.8° < 2°).
                if (animatedSweep > 0f) {
                    drawArc(
                        color = slice.color,
                        startAngle = currentStart,
                        sweepAngle = animatedSweep,
                        useCenter = false,
                        topLeft = topLeft,
                        size = arcSize,
                        style = stroke,
                    )
                }
                // Advance by the raw sweep, not the gapped one, so each gap trails its slice and
                // later slices keep their place. Scaling by progress makes all arcs grow together.
                // With fractions 0.25 and 0.75 and a 2° gap, the first arc covers -90°..-2° and
                // the second starts at 0°.
                currentStart += rawSweep * progress
            }
        }
    }

    Box(modifier = modifier.size(diameter), contentAlignment = Alignment.Center) {
        Canvas(modifier = Modifier.fillMaxSize(), onDraw = drawArcs)
        // Center labels — primary value above, muted label below.
        Column(
            modifier = Modifier
                .widthIn(max = diameter - (strokeWidth * 2))
                .padding(horizontal = Spacing.xxs, vertical = 0.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = centerPrimary,
                style = MaterialTheme.typography.titleMedium
                    .copy(textDirection = TextDirection.Ltr),
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
            Text(
                text = centerLabel,
                style = MaterialTheme.typography.labelMedium,
                color = LocalContentColor.current.copy(alpha = 0.7f),
            )
        }
    }
}
