/*
 * Keeps composable lambdas as fields of one object, so each is built once and reused instead of
 * recreated per call.
 */
package com.dorribex.app.presentation.voice

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.action_dismiss
import dorribex.composeapp.generated.resources.action_open_settings
import org.jetbrains.compose.resources.stringResource

/** The recording dot shown by RecordingSheet, and permission-prompt labels that MicFab builds inline. */
internal object ComposableSingletonsMicFab {
    /**
     * Unlike the labels it has no RowScope receiver, and its text is a literal rather than a
     * localized resource.
     */
    internal val recordingDot: @Composable () -> Unit = {
        Text("\u25cf", style = MaterialTheme.typography.titleLarge)
    }

    /**
     * The RowScope receiver fits a Material3 Button content slot.
     */
    internal val openSettingsButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.action_open_settings))
    }

    internal val dismissButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.action_dismiss))
    }
}
