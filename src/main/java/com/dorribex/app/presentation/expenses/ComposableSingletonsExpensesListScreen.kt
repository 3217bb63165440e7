/*
 * Holds the expenses list screen's fixed slot content (toolbar icons, delete dialog labels, filter
 * action labels and a loading indicator row) as composable lambdas stored once in an object, and
 * exposes all but the loading row through small top-level composable wrappers. Each wrapper simply
 * invokes its lambda, so callers write BackIcon() or ApplyLabel() instead of reaching into the
 * object. Labels resolve localized strings through stringResource when composed.
 */
package com.dorribex.app.presentation.expenses

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.composables.icons.lucide.ChevronRight
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Plus
import com.composables.icons.lucide.SlidersHorizontal
import com.dorribex.app.presentation.theme.Spacing
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.action_apply
import dorribex.composeapp.generated.resources.action_cancel
import dorribex.composeapp.generated.resources.action_clear
import dorribex.composeapp.generated.resources.action_delete
import dorribex.composeapp.generated.resources.expense_delete_confirm_title
import org.jetbrains.compose.resources.stringResource

// Shared composable lambdas used by the expenses list screen.
object ComposableSingletonsExpensesListScreen {

    internal val backIcon: @Composable () -> Unit = {
        Icon(Lucide.ChevronRight, null)
    }

    internal val filterIcon: @Composable () -> Unit = {
        Icon(Lucide.SlidersHorizontal, null)
    }

    internal val addIcon: @Composable () -> Unit = {
        Icon(Lucide.Plus, null)
    }

    /**
     * RowScope receivers match the content slot type of Material 3 buttons, so these labels can be
     * passed directly as button content.
     */
    internal val deleteConfirmLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.action_delete))
    }

    internal val deleteCancelLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.action_cancel))
    }

    internal val deleteDialogTitle: @Composable () -> Unit = {
        Text(stringResource(Res.string.expense_delete_confirm_title))
    }

    // A loading-more list item; unused, as ExpensesListScreen builds its own row.
    internal val loadingMoreItem: @Composable LazyItemScope.() -> Unit = {
        Box(
          modifier = Modifier.fillMaxWidth().padding(Spacing.md),
          contentAlignment = Alignment.Center,
        ) {
          // The Box fills the row width and centers the spinner, whose fixed 24.dp size keeps it
          // small within the Spacing.md padding.
          CircularProgressIndicator(modifier = Modifier.size(24.dp))
        }
    }

    internal val clearLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.action_clear))
    }

    internal val applyLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.action_apply))
    }
}

/**
 * Each wrapper returns Unit from the lambda call, so it emits exactly what the stored lambda
 * emits.
 */
@Composable internal fun BackIcon() = ComposableSingletonsExpensesListScreen.backIcon()
@Composable internal fun FilterIcon() = ComposableSingletonsExpensesListScreen.filterIcon()
@Composable internal fun AddIcon() = ComposableSingletonsExpensesListScreen.addIcon()
/**
 * A lambda with a receiver is invoked with the receiver as its first argument, so these RowScope
 * extensions forward their own scope as this.
 */
@Composable internal fun RowScope.DeleteConfirmLabel() = ComposableSingletonsExpensesListScreen.deleteConfirmLabel(this)
/**
 * CancelLabel forwards to deleteCancelLabel, so it shows the generic cancel string wherever it is
 * used.
 */
@Composable internal fun RowScope.CancelLabel() = ComposableSingletonsExpensesListScreen.deleteCancelLabel(this)
@Composable internal fun DeleteDialogTitle() = ComposableSingletonsExpensesListScreen.deleteDialogTitle()
@Composable internal fun RowScope.ClearLabel() = ComposableSingletonsExpensesListScreen.clearLabel(this)
@Composable internal fun RowScope.ApplyLabel() = ComposableSingletonsExpensesListScreen.applyLabel(this)
