/*
 * Holds the chat screen's voice-launch button and a centred loading row as stored composable
 * lambdas. The button lambda takes the launch action as its only parameter and passes the shared
 * voiceIcon lambda as the IconButton's content, so the icon's tint and description are set in one
 * place. The loading row is typed for use as a lazy list item.
 */
package com.dorribex.app.presentation.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.composables.icons.lucide.AudioLines
import com.composables.icons.lucide.Lucide
import com.dorribex.app.presentation.theme.Spacing

import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.cd_voice_orb

import org.jetbrains.compose.resources.stringResource

/** Composable lambdas for the chat screen's voice button, and a loading row that ChatScreen does not use. */
internal object ComposableSingletonsChatScreen {
  /**
   * Kept as a single property so every use shares one icon lambda; the description comes from the
   * cd_voice_orb string resource.
   */
  val voiceIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Lucide.AudioLines,
      contentDescription = stringResource(Res.string.cd_voice_orb),
      tint = MaterialTheme.colorScheme.primary,
    )
  }

  /**
   * The caller supplies the click action; only the icon and the small bottom padding are fixed
   * here.
   */
  val voiceLaunchButton: @Composable (launch: () -> Unit) -> Unit = {
        launch ->

        IconButton(
            onClick = launch,
            modifier = Modifier.padding(bottom = Spacing.xxs),
            content = voiceIcon,
        )
    }

    /**
     * Typed with LazyItemScope as receiver so it can be passed directly as a lazy list item's
     * content, a full-width centred spinner.
     */
    val loadingItem: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Spacing.sm),
            contentAlignment = Alignment.Center,
        ) {
            // Called with no progress value, the indicator spins indefinitely. The Box's centre
            // alignment places it in the middle of the full-width, padded row.
            CircularProgressIndicator()
        }
    }
}
