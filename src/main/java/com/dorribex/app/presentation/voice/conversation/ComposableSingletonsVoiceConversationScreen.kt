/*
 * Composable content lambdas held as top-level values for the voice conversation screen: a
 * delete-turn dialog's title, body and buttons, two icons, an offline banner line and a settings
 * label. Each lambda is created once when the file's values initialize and can be passed as slot
 * content. Text comes from generated string resources, so it follows the current locale.
 */
package com.dorribex.app.presentation.voice.conversation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Menu
import com.composables.icons.lucide.Pencil
import com.dorribex.app.presentation.theme.Spacing
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.action_cancel
import dorribex.composeapp.generated.resources.cd_open_drawer
import dorribex.composeapp.generated.resources.chat_delete_turn_body
import dorribex.composeapp.generated.resources.chat_delete_turn_confirm
import dorribex.composeapp.generated.resources.chat_delete_turn_title
import dorribex.composeapp.generated.resources.network_offline_banner
import dorribex.composeapp.generated.resources.voice_conv_open_settings
import org.jetbrains.compose.resources.stringResource

// Intentionally renders nothing.
internal val emptyContent: @Composable () -> Unit = {}

internal val deleteTurnTitle: @Composable () -> Unit = {
    Text(stringResource(Res.string.chat_delete_turn_title))
}

internal val deleteTurnBody: @Composable () -> Unit = {
    Text(stringResource(Res.string.chat_delete_turn_body))
}

/**
 * The RowScope receiver matches Material 3 button content slots, and the error color marks the
 * confirm action as destructive.
 */
internal val deleteTurnConfirmLabel: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(Res.string.chat_delete_turn_confirm),
        color = MaterialTheme.colorScheme.error,
    )
}

internal val cancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(Res.string.action_cancel))
}

/**
 * A content description is supplied here so screen readers announce the drawer button, unlike the
 * decorative pencil below.
 */
internal val openDrawerIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Lucide.Menu,
        contentDescription = stringResource(Res.string.cd_open_drawer),
        tint = MaterialTheme.colorScheme.onSurface,
    )
}

/**
 * Positional arguments are image, content description, modifier and tint. The null description
 * makes the icon decorative, and the 0.7 alpha dims the tint.
 */
internal val editPencilIcon: @Composable () -> Unit = {
    Icon(
        Lucide.Pencil, null,
        Modifier.size(16.dp),
        MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f)
    )
}

/**
 * Positional arguments are text, modifier and color. The onErrorContainer color is meant for text
 * on an errorContainer background.
 */
internal val offlineBannerText: @Composable () -> Unit = {
    Text(
        stringResource(Res.string.network_offline_banner),
        Modifier.padding(horizontal = Spacing.lg, vertical = Spacing.sm),
        MaterialTheme.colorScheme.onErrorContainer, style = MaterialTheme.typography.bodySmall
    )
}

internal val openSettingsLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(Res.string.voice_conv_open_settings))
}
