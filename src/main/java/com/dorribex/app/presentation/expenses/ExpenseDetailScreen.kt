/*
 * Shows one expense read-only, and lets the user edit it or delete it after confirmation. The view
 * model receives the id, and its state flow drives a three-way when: loading, not found, or the
 * loaded details. Delete goes through a dropdown menu, then a confirmation dialog, then
 * viewModel.delete(). The deleted flag turning true sends the screen back through onBack, and any
 * error value is shown as text under the details. The menu and dialog flags are local, remembered
 * UI state, separate from the view model.
 */
package com.dorribex.app.presentation.expenses

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextDirection
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dorribex.app.domain.CurrencyFormatter
import com.dorribex.app.domain.DateFormatter
import com.dorribex.app.domain.model.Expense
import com.dorribex.app.domain.model.enums.ExpenseKind
import com.dorribex.app.presentation.components.CategoryIconBadge
import com.dorribex.app.presentation.components.EmptyState
import com.dorribex.app.presentation.components.LoadingState
import com.dorribex.app.presentation.locale.LocalAppLocale
import com.dorribex.app.presentation.locale.LocalCalendar
import com.dorribex.app.presentation.theme.Spacing
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.action_back
import dorribex.composeapp.generated.resources.action_edit
import dorribex.composeapp.generated.resources.expense_detail_not_found_body
import dorribex.composeapp.generated.resources.expense_detail_not_found_title
import dorribex.composeapp.generated.resources.expense_kind_expense
import dorribex.composeapp.generated.resources.expense_kind_income
import dorribex.composeapp.generated.resources.expense_label_beneficiary
import dorribex.composeapp.generated.resources.expense_label_category
import dorribex.composeapp.generated.resources.expense_label_date
import dorribex.composeapp.generated.resources.expense_label_kind
import dorribex.composeapp.generated.resources.expense_label_notes
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * One expense's fields, with edit and (after confirmation) delete in the top bar; returns through
 * [onBack] once the delete succeeds. An id missing from the cache shows the not-found state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExpenseDetailScreen(
    expenseId: String,
    onBack: () -> Unit,
    onEdit: (String) -> Unit,
    viewModel: ExpenseDetailViewModel = koinViewModel(),
) {
    // Keyed on expenseId, so setId runs again if the screen is recomposed with a different id.
    LaunchedEffect(expenseId) { viewModel.setId(expenseId) }
    val state by viewModel.state.collectAsStateWithLifecycle()
    val deleted by viewModel.deleted.collectAsStateWithLifecycle()
    // The error is passed down as text, so it only appears while an expense is loaded.
    val error by viewModel.error.collectAsStateWithLifecycle()
    var menuOpen by remember { mutableStateOf(false) }
    var confirmingDelete by remember { mutableStateOf(false) }
    // The effect restarts whenever deleted changes and navigates back only on true; the initial
    // false does nothing.
    LaunchedEffect(deleted) { if (deleted) onBack() }
    // The labels are read here because the semantics blocks below are not composable and cannot
    // call stringResource.
    val backLabel = stringResource(Res.string.action_back)
    val editLabel = stringResource(Res.string.action_edit)

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = ComposableSingletonsExpenseDetailScreen.topBarTitle,
                navigationIcon = {
                    IconButton(
                        onClick = onBack,
                        modifier = Modifier.semantics { contentDescription = backLabel },
                        content = ComposableSingletonsExpenseDetailScreen.backIcon,
                    )
                },
                actions = {
                    if (state is ExpenseDetailState.Loaded) {
                        // The edit and more actions appear only once the expense has loaded, so
                        // edit and delete never act on a missing expense. Edit passes the screen's
                        // own expenseId.
                        IconButton(
                            onClick = { onEdit(expenseId) },
                            modifier = Modifier.semantics { contentDescription = editLabel },
                            content = ComposableSingletonsExpenseDetailScreen.editIcon,
                        )
                        // The Box anchors the dropdown menu to the more button's position.
                        Box {
                            IconButton(onClick = { menuOpen = true }, content = ComposableSingletonsExpenseDetailScreen.moreIcon)
                            DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                                // Choosing the item closes the menu before raising the
                                // confirmation dialog, so the two never show together.
                                DropdownMenuItem(
                                    text = ComposableSingletonsExpenseDetailScreen.deleteMenuItemText,
                                    onClick = { menuOpen = false; confirmingDelete = true },
                                )
                            }
                        }
                    }
                },
            )
        },
    ) { padding ->
        Box(Modifier.padding(padding)) {
            // Binding the state to s allows the smart cast to Loaded needed to read s.expense.
            when (val s = state) {
                ExpenseDetailState.Loading -> LoadingState()
                ExpenseDetailState.NotFound -> EmptyState(
                    title = stringResource(Res.string.expense_detail_not_found_title),
                    body = stringResource(Res.string.expense_detail_not_found_body),
                )
                is ExpenseDetailState.Loaded -> ExpenseDetails(s.expense, error?.toString())
            }
        }
    }

    // The dialog is composed outside the Scaffold and overlays it. Confirm clears the flag before
    // calling delete, so the dialog closes while the deletion runs.
    if (confirmingDelete) {
        AlertDialog(
            onDismissRequest = { confirmingDelete = false },
            confirmButton = {
                TextButton(
                    onClick = { confirmingDelete = false; viewModel.delete() },
                    content = ComposableSingletonsExpenseDetailScreen.deleteConfirmLabel,
                )
            },
            dismissButton = {
                TextButton(onClick = { confirmingDelete = false }, content = ComposableSingletonsExpenseDetailScreen.deleteCancelLabel)
            },
            title = ComposableSingletonsExpenseDetailScreen.deleteDialogTitle,
        )
    }
}

/**
 * Lays out the header with badge, product and signed amount, then one row per field that has a
 * value, and any error at the bottom.
 */
@Composable
private fun ExpenseDetails(expense: Expense, error: String?) {
    val locale = LocalAppLocale.current
    // Every kind other than Income is shown as an expense, with a minus sign.
    val isIncome = expense.kind == ExpenseKind.Income
    Column(
        Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(Spacing.md),
        verticalArrangement = Arrangement.spacedBy(Spacing.sm),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(Spacing.md), verticalAlignment = Alignment.CenterVertically) {
            CategoryIconBadge(expense.category)
            Column(Modifier.weight(1f)) {
                Text(expense.product, style = MaterialTheme.typography.titleLarge)
                // The text direction is forced to left-to-right so the sign stays before the
                // amount even in right-to-left layouts.
                Text(
                    (if (isIncome) "+ " else "\u2212 ") + CurrencyFormatter.format(expense.money, locale),
                    style = MaterialTheme.typography.titleMedium.copy(textDirection = TextDirection.Ltr),
                )
            }
        }
        HorizontalDivider()
        DetailRow(
            stringResource(Res.string.expense_label_kind),
            stringResource(if (isIncome) Res.string.expense_kind_income else Res.string.expense_kind_expense),
        )
        // A null category or beneficiary hides its row, because DetailRow skips missing values.
        DetailRow(stringResource(Res.string.expense_label_category), expense.category?.name)
        DetailRow(stringResource(Res.string.expense_label_date), DateFormatter.format(expense.date, LocalCalendar.current, locale))
        DetailRow(stringResource(Res.string.expense_label_beneficiary), expense.beneficiary?.name)
        // The notes row shows the expense's originalTranscript field.
        DetailRow(stringResource(Res.string.expense_label_notes), expense.originalTranscript)
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
}

/** A label and its value on one line; nothing when the value is missing or blank. */
@Composable
private fun DetailRow(label: String, value: String?) {
    // Returning early emits nothing, so the Column's spacing is not taken up by empty rows.
    if (value.isNullOrBlank()) return
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value)
    }
}
