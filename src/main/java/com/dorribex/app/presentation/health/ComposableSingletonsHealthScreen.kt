/*
 * Holds the health screen's two button labels, refresh and the test-crash trigger, as RowScope
 * composables that a button's content slot accepts directly. Each one looks up its localized
 * string when it is composed.
 */
package com.dorribex.app.presentation.health

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.health_refresh
import dorribex.composeapp.generated.resources.health_trigger_test_crash
import org.jetbrains.compose.resources.stringResource

// Button contents used by the health screen.
object ComposableSingletonsHealthScreen {
  /**
   * Held as object properties so each recomposition reuses one lambda instance instead of creating
   * a new one.
   */
  internal val refreshLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(Res.string.health_refresh))
  }

  internal val testCrashLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(Res.string.health_trigger_test_crash))
  }
}
