/*
 * Keeps the categories screen's fixed icons and text labels as composable lambdas in one object,
 * so every call site passes the same lambda into slots such as top bar titles, button contents,
 * dialog titles and icon buttons. Each label reads its text through stringResource when it is
 * composed, so it follows the current language. Lambdas that take a RowScope receiver go into
 * button content slots, and the others go into plain slots. The top-level functions at the end let
 * callers invoke some of these lambdas as ordinary composable calls. One TrashIcon overload
 * instead builds its icon directly, with a tint the caller chooses.
 */
package com.dorribex.app.presentation.categories

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.composables.icons.lucide.ChevronRight
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Pencil
import com.composables.icons.lucide.Plus
import com.composables.icons.lucide.Trash2
import com.composables.icons.lucide.X

import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.action_cancel
import dorribex.composeapp.generated.resources.action_close
import dorribex.composeapp.generated.resources.action_delete
import dorribex.composeapp.generated.resources.action_delete_expenses
import dorribex.composeapp.generated.resources.action_edit
import dorribex.composeapp.generated.resources.action_move_to_category
import dorribex.composeapp.generated.resources.categories_delete_confirm_title
import dorribex.composeapp.generated.resources.categories_title

import org.jetbrains.compose.resources.stringResource

// Shared composable lambdas used by the categories screen.
object ComposableSingletonsCategoriesScreen {
  /**
   * The label comes from resources, so screen readers announce the close action in the current
   * language.
   */
  internal val closeIcon: @Composable () -> Unit = {
    Icon(Lucide.X, stringResource(Res.string.action_close))
  }

  /**
   * The error tint marks deletion as destructive. The label still names the action for
   * accessibility services.
   */
  internal val deleteSelectedIcon: @Composable () -> Unit = {
    Icon(
      Lucide.Trash2,
      stringResource(Res.string.action_delete),
      tint = MaterialTheme.colorScheme.error
    )
  }

  /**
   * The screen's top app bar title, read from the categories_title resource.
   */
  internal val topBarTitle: @Composable () -> Unit = {
    Text(stringResource(Res.string.categories_title))
  }

  /**
   * A null description makes this chevron decorative, so accessibility services skip it.
   */
  internal val backIcon: @Composable () -> Unit = {
    Icon(Lucide.ChevronRight, null)
  }

  /**
   * A null description means this plus icon is not announced on its own.
   */
  internal val addIcon: @Composable () -> Unit = {
    Icon(Lucide.Plus, null)
  }

  // Renders nothing.
  internal val emptyContent: @Composable () -> Unit = {}

  /**
   * The RowScope receiver fits button content slots, which lay out their children in a row.
   */
  internal val strategyCancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(Res.string.action_cancel))
  }

  /**
   * The title of the dialog that offers what to do with a category's expenses; it uses the same
   * categories_delete_confirm_title string as deleteDialogTitle.
   */
  internal val strategyDialogTitle: @Composable () -> Unit = {
    Text(stringResource(Res.string.categories_delete_confirm_title))
  }

  /**
   * The content of the button that keeps a category's expenses by moving them elsewhere, in the
   * default text colour next to the red delete-expenses option.
   */
  internal val moveToCategoryLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(Res.string.action_move_to_category))
  }

  /**
   * The error colour sets deleting the expenses apart from the neutral option of moving them to
   * another category.
   */
  internal val deleteExpensesLabel: @Composable RowScope.() -> Unit = {
    Text(
      stringResource(Res.string.action_delete_expenses),
      color = MaterialTheme.colorScheme.error
    )
  }

  /**
   * The confirm button content of the delete dialog, in the error colour to match the other
   * destructive labels.
   */
  internal val deleteConfirmLabel: @Composable RowScope.() -> Unit = {
    Text(
      stringResource(Res.string.action_delete),
      color = MaterialTheme.colorScheme.error
    )
  }

  /**
   * The dismiss button content of the delete dialog; its text is the same action_cancel string
   * that strategyCancelLabel uses.
   */
  internal val deleteCancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(Res.string.action_cancel))
  }

  /**
   * The title slot of the delete confirmation dialog.
   */
  internal val deleteDialogTitle: @Composable () -> Unit = {
    Text(stringResource(Res.string.categories_delete_confirm_title))
  }

  /**
   * At 18.dp the icon is drawn smaller than the 24.dp Material default.
   */
  internal val editIcon: @Composable () -> Unit = {
    Icon(
      Lucide.Pencil,
      stringResource(Res.string.action_edit),
      Modifier.size(18.dp)
    )
  }

  /**
   * This matches the 18.dp edit icon so the two line up, with an error tint for the destructive
   * action.
   */
  internal val deleteIcon: @Composable () -> Unit = {
    Icon(
      Lucide.Trash2,
      stringResource(Res.string.action_delete),
      Modifier.size(18.dp),
      tint = MaterialTheme.colorScheme.error
    )
  }
}

/**
 * Invoking the stored lambda composes its icon in place, so CloseIcon() renders exactly what the
 * closeIcon slot value would.
 */
@Composable internal fun CloseIcon() = ComposableSingletonsCategoriesScreen.closeIcon()
/**
 * This overload keeps the default icon size and the fixed error tint of deleteSelectedIcon.
 */
@Composable internal fun TrashIcon() = ComposableSingletonsCategoriesScreen.deleteSelectedIcon()
/**
 * This overload is built directly rather than through a stored lambda, because the tint comes from
 * the caller; it uses the 18.dp size of the list-row icons.
 */
@Composable internal fun TrashIcon(tint: Color) = Icon(Lucide.Trash2, stringResource(Res.string.action_delete), Modifier.size(18.dp), tint = tint)
/**
 * Both wrappers below render icons with a null description, so only the surrounding control's
 * semantics are announced.
 */
@Composable internal fun BackIcon() = ComposableSingletonsCategoriesScreen.backIcon()
@Composable internal fun PlusIcon() = ComposableSingletonsCategoriesScreen.addIcon()
