/*
 * Shows a one-field display-name form and tells the caller when it is finished. The typed name is
 * saveable local state and reaches the view model only when Save is pressed. The view model
 * exposes saving and done flows. Both buttons are disabled while saving. When done becomes true, a
 * LaunchedEffect calls onDone.
 */
package com.dorribex.app.presentation.auth

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dorribex.app.presentation.theme.Spacing
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.name_entry_placeholder
import dorribex.composeapp.generated.resources.name_entry_save
import dorribex.composeapp.generated.resources.name_entry_subtitle
import dorribex.composeapp.generated.resources.name_entry_title
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/** Asks a new user for a display name; [onDone] runs once it is saved or skipped. */
@Composable
fun NameEntryScreen(
    onDone: () -> Unit,
    viewModel: NameEntryViewModel = koinViewModel(),
) {
    // Collected with lifecycle awareness, so collection pauses while the screen is below STARTED.
    val saving by viewModel.saving.collectAsStateWithLifecycle()
    val done by viewModel.done.collectAsStateWithLifecycle()
    // rememberSaveable keeps the typed text across configuration changes and process recreation.
    var name by rememberSaveable { mutableStateOf("") }

    // Keyed on done, so onDone fires when done turns true, not on every recomposition. If the
    // effect re-enters composition with done still true, it fires again.
    LaunchedEffect(done) { if (done) onDone() }

    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(modifier = Modifier.padding(Spacing.lg)) {
            Spacer(Modifier.height(Spacing.xl))
            Text(
                stringResource(Res.string.name_entry_title),
                style = MaterialTheme.typography.headlineLarge,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(Spacing.sm))
            Text(
                stringResource(Res.string.name_entry_subtitle),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(Spacing.lg))
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                placeholder = { Text(stringResource(Res.string.name_entry_placeholder)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(Modifier.height(Spacing.lg))
            // The name is sent exactly as typed, and this button does not check for blank input.
            Button(onClick = { viewModel.save(name) }, enabled = !saving, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(Res.string.name_entry_save))
            }
            // Skip is wired as a method reference, so no name is passed to the view model.
            TextButton(
                onClick = viewModel::skip,
                enabled = !saving,
                modifier = Modifier.fillMaxWidth(),
                content = ComposableSingletonsNameEntryScreen.skipLabel,
            )
        }
    }
}
