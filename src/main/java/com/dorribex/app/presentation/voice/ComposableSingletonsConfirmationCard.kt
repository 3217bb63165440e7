package com.dorribex.app.presentation.voice

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.action_edit
import dorribex.composeapp.generated.resources.action_retry
import dorribex.composeapp.generated.resources.voice_action_accept
import dorribex.composeapp.generated.resources.voice_action_discard
import org.jetbrains.compose.resources.stringResource

/** Button labels matching those the confirmation card builds inline; nothing references them. */
internal object ComposableSingletonsConfirmationCard {
    /**
     * Each label is a single lambda instance. The RowScope
     * receiver fits a Material3 Button content slot.
     */
    internal val retryButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.action_retry))
    }

    /**
     * The label is looked up during composition, so it follows the current locale.
     */
    internal val acceptButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.voice_action_accept))
    }

    internal val editButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.action_edit))
    }

    internal val discardButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.voice_action_discard))
    }
}
