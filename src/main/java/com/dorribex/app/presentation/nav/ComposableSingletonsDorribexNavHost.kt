/*
 * Holds one shared destination lambda that renders HealthScreen and ignores its back stack entry.
 * It is created once as an object property rather than per navigation.
 */
package com.dorribex.app.presentation.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.dorribex.app.presentation.health.HealthScreen

internal object ComposableSingletonsDorribexNavHost {
  /** Destination content that shows the health screen. */
  internal val healthDestination: (
    @Composable
    (AnimatedContentScope.(NavBackStackEntry) -> Unit)
  ) = { _ ->
    HealthScreen()
  }
}
