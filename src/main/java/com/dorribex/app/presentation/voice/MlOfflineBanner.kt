/*
 * Shows a full-width, error-coloured strip with a localized offline message whenever the voice
 * service monitor reports offline or the voice repository holds an ML-offline error. Both
 * dependencies default to Koin injection and are collected as Compose state, so the banner appears
 * or disappears as either flow changes.
 */
package com.dorribex.app.presentation.voice

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.dorribex.app.data.voice.VoiceServiceMonitor
import com.dorribex.app.domain.repository.VoiceRepository
import com.dorribex.app.domain.repository.VoiceState
import com.dorribex.app.domain.AppError
import com.dorribex.app.presentation.theme.Spacing

import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.voice_offline_banner

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

@Composable
fun MlOfflineBanner(
    modifier: Modifier = Modifier,
    monitor: VoiceServiceMonitor = koinInject(),
    voiceRepository: VoiceRepository = koinInject(),
) {
    val online by monitor.online.collectAsState()
    val voiceState by voiceRepository.voiceState.collectAsState()

    // Keyed on Unit, so the stale check runs once when the banner enters composition, not on each
    // recomposition triggered by the collected flows.
    LaunchedEffect(Unit) {
        monitor.refreshIfStale()
    }

    // The safe cast gives null for any non-Error state, so this is true only for an Error carrying
    // AppError.MlOffline.
    val isMlOffline = (voiceState as? VoiceState.Error)?.error is AppError.MlOffline

    // Show the banner when the voice service is offline or reported an ML-offline error.
    if (online && !isMlOffline) return

    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.errorContainer)
            .padding(horizontal = Spacing.md, vertical = Spacing.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The text uses onErrorContainer so it contrasts with the errorContainer background set on
        // the row.
        Text(
            text = stringResource(Res.string.voice_offline_banner),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onErrorContainer,
        )
    }
}
