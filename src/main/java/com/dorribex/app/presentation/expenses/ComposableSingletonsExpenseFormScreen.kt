package com.dorribex.app.presentation.expenses

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.X

// Shared composable lambdas used by the expense form screen.
object ComposableSingletonsExpenseFormScreen {

    /**
     * A null content description keeps the icon decorative, so screen readers do not announce it.
     */
    internal val closeIcon: @Composable () -> Unit = {
        Icon(Lucide.X, null)
    }
}
