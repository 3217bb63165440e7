/*
 * Provides the shared full-screen placeholders for loading, empty and error states. The empty and
 * error states share a padded, centred column so that both lay out their content the same way.
 */
package com.dorribex.app.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.dorribex.app.presentation.theme.Spacing

/** A progress indicator centred in the available space. */
@Composable
fun LoadingState(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

/** A centred [title] with an optional [body] beneath it. */
@Composable
fun EmptyState(title: String, body: String? = null, modifier: Modifier = Modifier) {
    // The title is always shown. The body is added only when it is not null, with the same centred
    // alignment in a muted colour.
    CenteredColumn(modifier) {
        Text(title, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        body?.let {
            Text(it, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center)
        }
    }
}

/** The error [message] with a button that calls [onRetry]. */
@Composable
fun ErrorState(message: String, onRetry: () -> Unit, retryLabel: String, modifier: Modifier = Modifier) {
    CenteredColumn(modifier) {
        // The message uses the error colour; the button label is passed in rather than read from
        // resources here.
        Text(message, color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center)
        Button(onClick = onRetry) { Text(retryLabel) }
    }
}

/**
 * A fillMaxSize column padded by Spacing.lg. Using spacedBy with CenterVertically keeps Spacing.sm
 * between the children and centres the group as a whole vertically.
 */
@Composable
private fun CenteredColumn(modifier: Modifier, content: @Composable () -> Unit) {
    Column(
        modifier.fillMaxSize().padding(Spacing.lg),
        verticalArrangement = Arrangement.spacedBy(Spacing.sm, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) { content() }
}
