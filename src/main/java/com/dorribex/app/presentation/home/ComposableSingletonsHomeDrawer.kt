/*
 * Keeps the home drawer's close-button icon as one stored lambda, which HomeDrawer passes to its
 * IconButton as the button's content.
 */
package com.dorribex.app.presentation.home

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.X

internal object ComposableSingletonsHomeDrawer {
    val closeIcon: @Composable () -> Unit = @Composable {
        // A null contentDescription marks this close icon as decorative, so screen readers skip
        // it.
        Icon(
            imageVector = Lucide.X,
            contentDescription = null,
        )
    }
}
