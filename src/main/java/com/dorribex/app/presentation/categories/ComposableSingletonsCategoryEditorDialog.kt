/*
 * Keeps two composable lambdas as single instances in an object, so every caller reuses the same
 * lambda, each showing a localized string.
 */
package com.dorribex.app.presentation.categories

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.action_cancel
import dorribex.composeapp.generated.resources.categories_name_hint

import org.jetbrains.compose.resources.stringResource

// Shared composable lambdas used by the category editor dialog.
object ComposableSingletonsCategoryEditorDialog {
  /**
   * The RowScope receiver means this runs only in a row-scoped content slot.
   */
  internal val cancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(Res.string.action_cancel))
  }

  /**
   * Has no receiver, so it fits a plain composable slot.
   */
  internal val nameHint: @Composable () -> Unit = {
    Text(stringResource(Res.string.categories_name_hint))
  }
}
