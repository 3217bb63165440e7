/*
 * A bottom sheet that reflects a VoiceState supplied by the caller, along with the input level and
 * the elapsed time. It keeps no state of its own beyond the sheet's state. Stop is enabled only
 * while recording, and both the cancel button and dismissing the sheet call onCancel.
 */
package com.dorribex.app.presentation.voice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dorribex.app.domain.repository.VoiceState
import com.dorribex.app.presentation.theme.Spacing
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.action_cancel
import dorribex.composeapp.generated.resources.voice_preparing
import dorribex.composeapp.generated.resources.voice_recording
import dorribex.composeapp.generated.resources.voice_uploading
import org.jetbrains.compose.resources.stringResource

/**
 * The one-shot recorder's sheet: what the capture is doing, the input level and elapsed time while
 * recording, stop-and-send and cancel.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecordingSheet(
    state: VoiceState,
    rms: Float,
    elapsedMs: Long,
    onStop: () -> Unit,
    onCancel: () -> Unit,
) {
    // skipPartiallyExpanded opens the sheet fully at once. Swiping the sheet away counts as
    // cancel, because onDismissRequest is onCancel.
    ModalBottomSheet(onDismissRequest = onCancel, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
        Column(Modifier.fillMaxWidth().padding(Spacing.lg), verticalArrangement = Arrangement.spacedBy(Spacing.md)) {
            Row(horizontalArrangement = Arrangement.spacedBy(Spacing.xs), verticalAlignment = Alignment.CenterVertically) {
                // The recording dot comes from the mic button's stored lambdas, so both places
                // show the same indicator.
                if (state is VoiceState.Recording) ComposableSingletonsMicFab.recordingDot()
                // Recording and Uploading are matched as single objects. Error shows its error's
                // toString, and any other state reads as preparing.
                Text(
                    when (state) {
                        VoiceState.Recording -> stringResource(Res.string.voice_recording)
                        VoiceState.Uploading -> stringResource(Res.string.voice_uploading)
                        is VoiceState.Error -> state.error.toString()
                        else -> stringResource(Res.string.voice_preparing)
                    },
                    style = MaterialTheme.typography.titleMedium,
                )
                if (state is VoiceState.Recording) {
                    val seconds = elapsedMs / 1000
                    // Shows minutes and zero-padded seconds, truncated. For example, 75,400 ms
                    // gives 75 s, shown as 1:15. Minutes are neither padded nor capped, so one
                    // hour shows as 60:00.
                    Text("${seconds / 60}:${(seconds % 60).toString().padStart(2, '0')}", style = MaterialTheme.typography.bodyMedium)
                }
            }
            // The level is clamped to 0..1, so louder or negative values sit at the ends of the
            // bar.
            LinearProgressIndicator(progress = { rms.coerceIn(0f, 1f) }, modifier = Modifier.fillMaxWidth())
            // Stop is disabled before recording starts and after it ends, so it can only send a
            // capture that is in progress.
            Button(
                onClick = onStop,
                enabled = state is VoiceState.Recording,
                modifier = Modifier.fillMaxWidth(),
                content = ComposableSingletonsRecordingSheet.stopAndSubmitButtonLabel,
            )
            TextButton(onClick = onCancel, modifier = Modifier.fillMaxWidth()) { Text(stringResource(Res.string.action_cancel)) }
        }
    }
}
