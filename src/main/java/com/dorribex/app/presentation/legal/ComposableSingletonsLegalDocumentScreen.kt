/*
 * Stores the legal screen's back-button icon as one lambda passed to its IconButton. Unlike the
 * drawer's close icon it has a spoken label, so screen readers announce the button as the back
 * action.
 */
package com.dorribex.app.presentation.legal

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.composables.icons.lucide.ChevronRight
import com.composables.icons.lucide.Lucide
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.action_back
import org.jetbrains.compose.resources.stringResource

internal object ComposableSingletonsLegalDocumentScreen {
    val backIcon: @Composable () -> Unit = @Composable {
        // A right-pointing chevron that screen readers announce with the back action label.
        Icon(
            imageVector = Lucide.ChevronRight,
            contentDescription = stringResource(Res.string.action_back),
        )
    }
}
