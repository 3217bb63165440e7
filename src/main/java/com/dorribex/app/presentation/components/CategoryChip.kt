package com.dorribex.app.presentation.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.dorribex.app.domain.model.Category

/**
 * Reusable category chip component.
 *
 * Displays category name with optional icon.
 * Can be selected/deselected by tapping.
 *
 * @param category The category to display
 * @param selected Whether this chip is currently selected
 * @param onSelectedChange Callback when selection changes
 * @param modifier Modifier for styling
 */
@Composable
fun CategoryChip(
    category: Category,
    selected: Boolean,
    onSelectedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    showIcon: Boolean = false
) {
    // Keyed on both inputs so the lambda is rebuilt when either changes; a stale capture of
    // selected would report the wrong toggled value.
    val onClick = remember(selected, onSelectedChange) { { onSelectedChange(!selected) } }

    // The chip keeps no state of its own and changes only when the caller passes a new selected
    // value.
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = {
            Text(text = category.name)
        },
        modifier = modifier,
        leadingIcon = if (showIcon) ({
            // No content description because the label already shows the category name.
            Icon(
                imageVector = categoryIcon(category),
                contentDescription = null,
                modifier = Modifier.size(FilterChipDefaults.IconSize)
            )
        }) else null
    )
}
