/*
 * Observes the update view model and draws an alert only while the state is Available. Every exit
 * calls dismiss, whether the dialog is dismissed or the user taps "later" or "update", so the
 * state returns to None and the dialog is removed.
 */
package com.dorribex.app.presentation.update

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.update_action_later
import dorribex.composeapp.generated.resources.update_action_update
import dorribex.composeapp.generated.resources.update_available_message
import dorribex.composeapp.generated.resources.update_available_title
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/** Shows [UpdateUiState.Available]: "update" opens the app's store page, "later" hides the prompt. */
@Composable
fun UpdatePrompt(viewModel: UpdateCheckViewModel = koinViewModel()) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Returns early and draws nothing for any state other than Available.
    val available = state as? UpdateUiState.Available ?: return
    val uriHandler = LocalUriHandler.current
    // A market: URI built from this app's package name. openUri is wrapped in runCatching so that
    // a device with nothing to open it doesn't crash, and the prompt is dismissed in either case.
    val storePage = "market://details?id=" + LocalContext.current.packageName
    AlertDialog(
        onDismissRequest = viewModel::dismiss,
        title = { Text(stringResource(Res.string.update_available_title)) },
        text = { Text(stringResource(Res.string.update_available_message, available.latestVersionName)) },
        confirmButton = {
            TextButton(onClick = {
                runCatching { uriHandler.openUri(storePage) }
                viewModel.dismiss()
            }) { Text(stringResource(Res.string.update_action_update)) }
        },
        dismissButton = { TextButton(onClick = viewModel::dismiss) { Text(stringResource(Res.string.update_action_later)) } },
    )
}
