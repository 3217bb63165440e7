/*
 * Keeps the expense detail screen's fixed slot content (the top bar title, icons, delete menu text
 * and delete dialog pieces) as composable lambdas stored once in an object, so every use hands
 * over the same lambda instance. Text slots resolve localized strings through stringResource when
 * composed, so they follow the current resources, and each icon slot passes a null content
 * description.
 */
package com.dorribex.app.presentation.expenses

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.composables.icons.lucide.ChevronRight
import com.composables.icons.lucide.EllipsisVertical
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Pencil
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.action_cancel
import dorribex.composeapp.generated.resources.action_delete
import dorribex.composeapp.generated.resources.expense_delete_confirm_title
import dorribex.composeapp.generated.resources.expense_detail_title
import org.jetbrains.compose.resources.stringResource

// Shared composable lambdas used by the expense detail screen.
object ComposableSingletonsExpenseDetailScreen {

    internal val topBarTitle: @Composable () -> Unit = {
        Text(stringResource(Res.string.expense_detail_title))
    }

    /**
     * A null content description gives the icon no label of its own for accessibility services.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(Lucide.ChevronRight, null)
    }

    internal val editIcon: @Composable () -> Unit = {
        Icon(Lucide.Pencil, null)
    }

    internal val moreIcon: @Composable () -> Unit = {
        Icon(Lucide.EllipsisVertical, null)
    }

    /**
     * The error color is read from the theme at composition, so the delete item follows the active
     * color scheme.
     */
    internal val deleteMenuItemText: @Composable () -> Unit = {
        Text(text = stringResource(Res.string.action_delete), color = MaterialTheme.colorScheme.error)
    }

    internal val deleteConfirmLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.action_delete))
    }

    internal val deleteCancelLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.action_cancel))
    }

    internal val deleteDialogTitle: @Composable () -> Unit = {
        Text(stringResource(Res.string.expense_delete_confirm_title))
    }
}
