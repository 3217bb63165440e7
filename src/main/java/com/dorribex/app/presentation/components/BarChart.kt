/*
 * Draws a horizontal bar chart in which each row shows a fixed-width label, a rounded bar scaled
 * against the largest entry, and the value as grouped digits from PersianNumberFormatter.
 */
package com.dorribex.app.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dorribex.app.domain.PersianNumberFormatter
import com.dorribex.app.presentation.theme.Spacing

/** One horizontal bar per entry, in the order given, its length relative to the largest value. */
@Composable
fun BarChart(entries: List<BarEntry>, modifier: Modifier = Modifier) {
    // The floor of 1 keeps the division below from dividing by zero when the list is empty or
    // every value is zero or less. For example, values 50 and 200 give a max of 200, so the first
    // bar fills 0.25 of its track.
    val max = (entries.maxOfOrNull { it.value } ?: 0L).coerceAtLeast(1L)
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(Spacing.xs)) {
        entries.forEach { entry ->
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(Spacing.xs)) {
                // A fixed width and a single line for the label make every bar track start at the
                // same place.
                Text(entry.label, style = MaterialTheme.typography.bodySmall, maxLines = 1, modifier = Modifier.width(72.dp))
                // weight(1f) gives the track whatever width the label and the value text leave
                // over, at a height of 12.dp.
                Box(Modifier.weight(1f).height(12.dp)) {
                    // coerceIn turns negative values into an empty bar and caps the fraction at a
                    // full track.
                    Box(
                        Modifier.fillMaxWidth((entry.value.toFloat() / max).coerceIn(0f, 1f)).fillMaxHeight()
                            .background(entry.color, RoundedCornerShape(50)),
                    )
                }
                Text(PersianNumberFormatter.formatGrouped(entry.value), style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
