/*
 * Stores the stop-and-submit button label as one composable lambda, so the same instance is reused
 * rather than recreated.
 */
package com.dorribex.app.presentation.voice

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.voice_stop_and_submit
import org.jetbrains.compose.resources.stringResource

/** Button label shared by the recording sheet. */
internal object ComposableSingletonsRecordingSheet {
    /**
     * RowScope receiver fits a Material3 Button content slot.
     */
    internal val stopAndSubmitButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.voice_stop_and_submit))
    }
}
