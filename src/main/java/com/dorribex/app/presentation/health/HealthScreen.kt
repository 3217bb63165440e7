/*
 * Shows a full-screen health check that collects the view model's state, renders it as a status
 * line, and offers one button to refresh and one to trigger a test crash. The view model owns all
 * state changes, and this screen only reads its state and forwards clicks.
 */
package com.dorribex.app.presentation.health

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dorribex.app.presentation.theme.Spacing
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun HealthScreen(viewModel: HealthViewModel = koinViewModel()) {
    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // the screen.
    val state by viewModel.state.collectAsStateWithLifecycle()

    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(Spacing.lg),
            verticalArrangement = Arrangement.spacedBy(Spacing.md, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            StatusRow(state)
            // The method references mean each click calls the view model directly, and the screen
            // keeps no local state.
            Button(onClick = viewModel::refresh, content = ComposableSingletonsHealthScreen.refreshLabel)
            OutlinedButton(onClick = viewModel::triggerTestCrash, content = ComposableSingletonsHealthScreen.testCrashLabel)
        }
    }
}

@Composable
private fun StatusRow(state: HealthState) {
    // The when covers every case of the sealed interface, so adding a new HealthState fails to
    // compile until a branch is added here.
    when (state) {
        // Idle and Loading share the spinner, so before the first result the screen looks the same
        // as during a refresh.
        HealthState.Idle, HealthState.Loading -> CircularProgressIndicator()
        is HealthState.Connected -> Text(
            "Connected ✓  (${state.status})",
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.titleMedium,
        )
        is HealthState.Disconnected -> Text(
            "Disconnected ✗  (${state.error})",
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
