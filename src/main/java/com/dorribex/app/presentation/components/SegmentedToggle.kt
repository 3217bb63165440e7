/*
 * Draws a rounded track of choices from a generic list, highlighting the option equal to the
 * selected value and reporting taps through onSelect. It keeps no selection state: the caller must
 * pass the new value back as selected for the highlight to move, and each pill's background
 * animates toward its new color.
 */
package com.dorribex.app.presentation.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign

import com.dorribex.app.presentation.theme.Spacing

@Composable
fun <T> SegmentedToggle(
    options: List<T>,
    selected: T,
    label: @Composable (T) -> String,
    onSelect: (T) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The clipped surfaceVariant background forms the track, and Spacing.xxs is used for both its
    // padding and the gap between pills.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .padding(Spacing.xxs),
        horizontalArrangement = Arrangement.spacedBy(Spacing.xxs),
        verticalAlignment = Alignment.Top,
    ) {
        options.forEach { option ->
            val isSelected = option == selected
            val pillColor by animateColorAsState(
                targetValue = if (isSelected) {
                    MaterialTheme.colorScheme.inverseSurface
                } else {
                    Color.Transparent
                },
            )
            val labelColor = if (isSelected) {
                MaterialTheme.colorScheme.inverseOnSurface
            } else {
                MaterialTheme.colorScheme.onSurfaceVariant
            }

            // Clipping before selectable keeps the touch ripple inside the rounded pill, while
            // softWrap false and maxLines 1 keep each label on one line.
            Text(
                text = label(option),
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .selectable(
                        selected = isSelected,
                        onClick = { onSelect(option) },
                    )
                    .background(pillColor)
                    .padding(horizontal = Spacing.md, vertical = Spacing.xs),
                textAlign = TextAlign.Center,
                color = labelColor,
                softWrap = false,
                maxLines = 1,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}
