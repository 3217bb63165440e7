/*
 * Holds one shared composable lambda that draws the name entry screen's skip label as localized
 * text in the theme's onSurfaceVariant color.
 */
package com.dorribex.app.presentation.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.name_entry_skip
import org.jetbrains.compose.resources.stringResource

/**
 * Since skipLabel is a val in an object, every caller gets the same lambda instance.
 */
internal object ComposableSingletonsNameEntryScreen {
    /** Label of the skip button on the name entry screen. */
    val skipLabel: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(Res.string.name_entry_skip),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
