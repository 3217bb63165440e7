/*
 * Matches the system bar icon colors to the theme by finding the Activity behind the current view
 * and setting light or dark appearance on its window's insets controller.
 */
package com.dorribex.app.presentation.theme

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Sets the status- and navigation-bar icon appearance to match the theme:
 * light bars when [darkTheme] is false, dark bars otherwise.
 */
@Composable
fun SystemBarsAppearance(darkTheme: Boolean) {
    val view = LocalView.current
    // Previews have no real window, so nothing is done there.
    if (view.isInEditMode) return

    SideEffect {
        // Without an Activity, the bars are left as they are.
        val window = findActivity(view.context)?.window ?: return@SideEffect
        val insetsController = WindowCompat.getInsetsController(window, view)
        insetsController.isAppearanceLightStatusBars = !darkTheme
        insetsController.isAppearanceLightNavigationBars = !darkTheme
    }
}

private fun findActivity(context: Context): Activity? {
    var current: Context? = context
    while (current !is Activity) {
        // Unwraps one ContextWrapper layer per pass; a context that is neither an Activity nor a
        // wrapper ends the search with null.
        current = (current as? ContextWrapper)?.baseContext ?: return null
    }
    return current
}
