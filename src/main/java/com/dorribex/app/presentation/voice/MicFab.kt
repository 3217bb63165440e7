package com.dorribex.app.presentation.voice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.dorribex.app.data.platform.PermissionGate
import com.dorribex.app.data.platform.PermissionResult
import com.dorribex.app.domain.repository.VoiceFlowResult
import com.dorribex.app.domain.repository.VoiceState
import com.dorribex.app.presentation.expenses.ExpenseFormSheet
import com.dorribex.app.presentation.theme.Spacing
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.action_dismiss
import dorribex.composeapp.generated.resources.action_open_settings
import dorribex.composeapp.generated.resources.voice_mic_perm_body
import dorribex.composeapp.generated.resources.voice_mic_perm_title
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Runs the whole voice flow: permission prompt, explainer after a denial, the
 * recording / confirmation sheet, and the handoff to the prefilled expense editor
 * when the user wants to tweak before saving.
 *
 * @param trigger draws whatever starts the flow; it receives the `launch` callback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VoiceLauncher(
    locale: String = "fa",
    permissionGate: PermissionGate = koinInject(),
    voiceViewModel: VoiceViewModel = koinViewModel(),
    trigger: @Composable (launch: () -> Unit) -> Unit,
) {
    val scope = rememberCoroutineScope()

    var ui by remember { mutableStateOf(FlowUi.Idle) }
    // After a plain denial the explainer is shown only once, so repeated denials
    // don't become recurring friction.
    var explainerShown by rememberSaveable { mutableStateOf(false) }
    // Holds the draft for the editor; it is cleared on both editor exits so a later edit never
    // starts from a stale result.
    var pending by remember { mutableStateOf<VoiceFlowResult?>(null) }

    val voiceState by voiceViewModel.state.collectAsState()
    val rms by voiceViewModel.rms.collectAsState()
    val elapsedMs by voiceViewModel.elapsedMs.collectAsState()

    // Set by Re-record until its discard has returned the session to Idle.
    var retrying by remember { mutableStateOf(false) }

    // The session finished on its own -> close the sheet; after a Re-record's discard, start the new take instead.
    LaunchedEffect(voiceState) {
        // Only an Active flow is closed here: a session that returns to Idle never touches Editing
        // or Explainer, and an already Idle flow is left alone.
        if (ui == FlowUi.Active && voiceState is VoiceState.Idle) {
            if (retrying) voiceViewModel.start() else ui = FlowUi.Idle
            retrying = false
        }
    }

    // Runs in the composition scope, so a permission check still pending is cancelled when
    // VoiceLauncher leaves composition.
    val startCapture: () -> Unit = {
        scope.launch {
            when (permissionGate.microphoneStatus()) {
                PermissionResult.Granted, PermissionResult.NotApplicable -> {
                    ui = FlowUi.Active
                    voiceViewModel.start()
                }
                // A permanently denied user goes straight to the explainer → Settings
                // (no second prompt).
                PermissionResult.PermanentlyDenied -> ui = FlowUi.Explainer
                // Only a plain denial gets the system prompt. A grant or permanent denial in its
                // answer is handled as in the first status check.
                PermissionResult.Denied -> when (permissionGate.requestMicrophone()) {
                    PermissionResult.Granted, PermissionResult.NotApplicable -> {
                        ui = FlowUi.Active
                        voiceViewModel.start()
                    }
                    PermissionResult.PermanentlyDenied -> ui = FlowUi.Explainer
                    // Once the explainer has been shown, a further plain denial leaves ui at Idle
                    // with no sheet.
                    PermissionResult.Denied -> {
                        // Explain right after the dismissed dialog — only once.
                        if (!explainerShown) {
                            explainerShown = true
                            ui = FlowUi.Explainer
                        }
                    }
                }
            }
        }
    }

    // The trigger is composed in every ui state, so the button stays visible while a sheet is
    // open.
    trigger(startCapture)

    when (ui) {
        FlowUi.Active -> {
            // A local copy lets the Confirming check smart-cast, which a delegated property such
            // as voiceState does not allow.
            val state = voiceState
            if (state is VoiceState.Confirming) {
                // Dismissing the card keeps the result, the same as Save; only Discard and
                // Re-record drop it.
                ConfirmationCard(
                    locale = locale,
                    result = state.result,
                    onAccept = { voiceViewModel.accept(state.result); ui = FlowUi.Idle },
                    onDiscard = { voiceViewModel.discard(state.result); ui = FlowUi.Idle },
                    onEdit = {
                        // Hand off to the standard prefilled editor — you can correct
                        // anything before saving. The session accepts the draft first.
                        pending = state.result
                        voiceViewModel.accept(state.result)
                        ui = FlowUi.Editing
                    },
                    onRetry = {
                        retrying = true
                        voiceViewModel.discard(state.result) // stays in Active for the new take
                    },
                    onDismiss = { voiceViewModel.accept(state.result); ui = FlowUi.Idle },
                )
            } else {
                // Every state other than Confirming shows the recording sheet, including Idle for
                // the frame before the effect above resets ui.
                RecordingSheet(
                    state = state,
                    rms = rms,
                    elapsedMs = elapsedMs,
                    onStop = { voiceViewModel.stop() },
                    onCancel = { voiceViewModel.cancel(); ui = FlowUi.Idle },
                )
            }
        }

        // The session already accepted this result before the editor opens, so closing the editor
        // does not undo that.
        FlowUi.Editing -> ExpenseFormSheet(
            locale = locale,
            prefill = pending?.expense,
            onDismiss = { pending = null; ui = FlowUi.Idle },
            onSaved = { pending = null; ui = FlowUi.Idle },
        )

        FlowUi.Explainer -> {
            // The explainer opens fully expanded, never at half height.
            val sheet = rememberModalBottomSheetState(skipPartiallyExpanded = true)
            ModalBottomSheet(
                onDismissRequest = { ui = FlowUi.Idle },
                sheetState = sheet,
            ) {
                MicPermissionExplainer(
                    onOpenSettings = { permissionGate.openAppSettings(); ui = FlowUi.Idle },
                    onDismiss = { ui = FlowUi.Idle },
                )
            }
        }

        FlowUi.Idle -> Unit
    }
}

/**
 * The floating mic button; one tap starts the voice flow of [VoiceLauncher].
 */
@Composable
fun MicFab(
    locale: String = "fa",
    modifier: Modifier = Modifier,
) {
    // The modifier goes to the button, not to the launcher, so layout placement applies to what is
    // drawn.
    VoiceLauncher(locale) { launch ->
        FloatingActionButton(onClick = launch, modifier = modifier) {
            Icon(Icons.Filled.Mic, contentDescription = null)
        }
    }
}

@Composable
private fun MicPermissionExplainer(
    onOpenSettings: () -> Unit,
    onDismiss: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(Spacing.lg),
        verticalArrangement = Arrangement.spacedBy(Spacing.md),
    ) {
        Text(
            stringResource(Res.string.voice_mic_perm_title),
            style = MaterialTheme.typography.titleMedium,
        )
        Text(
            stringResource(Res.string.voice_mic_perm_body),
            style = MaterialTheme.typography.bodyMedium,
        )
        OutlinedButton(onOpenSettings, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(Res.string.action_open_settings))
        }
        TextButton(onDismiss, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(Res.string.action_dismiss))
        }
    }
}
